/*
 * Converts a RenbeDexController.d_2 value into a RenbeDexFinalResult. It checks which of three
 * subtypes the value is and copies that subtype's accessor values, plus a byte array given by the
 * caller, into the matching session type.
 */
package renbedex.ui;

import com.lanlazo.renbedex.controller.RenbeDexController;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public abstract class RenbeDexResults {
    /**
     * Each branch passes the accessor values in a fixed constructor order. A d_2 of any other
     * subtype ends in NoWhenBranchMatchedException, and bytes is passed through unchanged, null
     * included.
     */
    public static final RenbeDexFinalResult toFinalResult(RenbeDexController.d_2 controllerResult, byte[] bytes) {
        Intrinsics.checkNotNullParameter(controllerResult, "controllerResult");
        if (controllerResult instanceof RenbeDexController.d_2.a_2) {
            RenbeDexController.d_2.a_2 it = (RenbeDexController.d_2.a_2)controllerResult;
            return new RenbeDexFinalResult.BarcodeSession(it.b(), bytes, it.a(), it.f(), it.d(),
                    it.c(), it.e());
        } else if (controllerResult instanceof RenbeDexController.d_2.b_2) {
            RenbeDexController.d_2.b_2 it = (RenbeDexController.d_2.b_2)controllerResult;
            return new RenbeDexFinalResult.DocumentSession(it.d(), bytes, it.c(), it.b(), it.a(), it.h(), it.f(),
                    it.e(), it.g());
        } else if (controllerResult instanceof RenbeDexController.d_2.c_2) {
            RenbeDexController.d_2.c_2 it = (RenbeDexController.d_2.c_2)controllerResult;
            return new RenbeDexFinalResult.FaceSession(it.b(), bytes, it.f(), it.d(), it.c(), it.e(), it.a());
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * When the bit of value 2 is set in mask, bytes is replaced by null. For example, mask 2 gives
     * null and mask 0 keeps bytes; marker is not read.
     */
    public static RenbeDexFinalResult toFinalResult$default(RenbeDexController.d_2 controllerResult, byte[] bytes, int mask, Object marker) {
        return toFinalResult(controllerResult, (mask & 2) != 0 ? null : bytes);
    }
}
