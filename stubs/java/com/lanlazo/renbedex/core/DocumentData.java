// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

/** Text fields read from a document. */
public final class DocumentData {
    private final java.util.Map<String, String> fields;

    public DocumentData(java.util.Map<String, String> fields) {
        this.fields = fields;
    }

    public final java.util.Map<String, String> getFields() {
        return fields;
    }
}
