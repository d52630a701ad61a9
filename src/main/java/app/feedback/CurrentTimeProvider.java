package app.feedback;

import O4.p_2;

import kotlin.jvm.functions.Function0;

/**
 * Default clock for DelayedTaskScheduler. Its other constructor accepts any Function0 that returns
 * milliseconds.
 */
final class CurrentTimeProvider extends p_2 implements Function0 {
    public static final CurrentTimeProvider INSTANCE = new CurrentTimeProvider();

    CurrentTimeProvider() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
