/*
 * Kotlin function-reference object for System.currentTimeMillis. invoke boxes the wall-clock time
 * in milliseconds as a Long, and DelayedTaskScheduler's no-argument constructor uses INSTANCE as
 * its clock.
 */
package app.feedback;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function0;

final class CurrentTimeProvider extends FunctionReferenceImpl implements Function0 {
    public static final CurrentTimeProvider INSTANCE = new CurrentTimeProvider();

    CurrentTimeProvider() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
