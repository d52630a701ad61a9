// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow;

/** The error a workflow ended with; a() is the error. */
public final class RenbeDexErrorResult {
    private final RenbeDexWorkflowError error;

    public RenbeDexErrorResult(RenbeDexWorkflowError error) {
        this.error = error;
    }

    public final RenbeDexWorkflowError a() {
        return error;
    }
}
