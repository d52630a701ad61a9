/*
 * A singleton Kotlin function reference with no arguments that returns System.currentTimeMillis()
 * as a boxed Long, used by FaceCaptureAnalyzer as its default clock.
 */
package app.capture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CurrentTimeSupplier extends FunctionReferenceImpl implements Function0 {
    public static final CurrentTimeSupplier instance = new CurrentTimeSupplier();

    CurrentTimeSupplier() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
