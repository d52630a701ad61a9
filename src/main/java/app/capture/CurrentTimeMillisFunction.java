/*
 * Kotlin function reference that wraps System.currentTimeMillis as a zero-argument Function0, used
 * as the default clock; invoke returns the current epoch milliseconds as Long.
 */
package app.capture;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;
final class CurrentTimeMillisFunction extends FunctionReferenceImpl implements Function0 {
    public static final CurrentTimeMillisFunction INSTANCE = new CurrentTimeMillisFunction();

    CurrentTimeMillisFunction() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return System.currentTimeMillis();
    }
}
