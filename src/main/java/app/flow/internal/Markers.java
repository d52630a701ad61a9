/*
 * Shared sentinel symbols marking null, not-yet-set and finished values; each is one fixed
 * instance.
 */
package app.flow.internal;

import kotlinx.coroutines.internal.Symbol;

public abstract class Markers {
    public static final Symbol NULL_MARKER = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED");
    public static final Symbol DONE_MARKER = new Symbol("DONE");
}
