/*
 * Declares a completion flag, an Expirable target and a raw argument List for a call.
 */
package app.api.contracts;

import java.util.List;

public interface Invocation {
    boolean isComplete();
    Expirable getTarget();
    List getArguments();
}
