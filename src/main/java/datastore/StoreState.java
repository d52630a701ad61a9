/*
 * Base of store states, each holding one immutable int. The public constructor ignores its marker
 * and forwards to the private one.
 */
package datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class StoreState {
    private final int value;

    public StoreState(int value, DefaultConstructorMarker marker) {
        this(value);
    }

    private StoreState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
