/*
 * A provider that returns the same fixed value on every get. of() rejects null with a
 * NullPointerException whose message is "instance cannot be null".
 */
package app.di;

import dagger.Lazy;
import dagger.internal.Preconditions;

public final class ConstantProvider implements InstanceProvider, Lazy {
    private static final ConstantProvider NULL_PROVIDER = new ConstantProvider(null);
    private final Object value;

    private ConstantProvider(Object value) {
        this.value = value;
    }

    public static InstanceProvider of(Object value) {
        return new ConstantProvider(Preconditions.checkNotNull(value, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return this.value;
    }
}
