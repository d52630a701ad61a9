/*
 * Gives the check capture host its own names for the capture screen's string resource ids, so
 * callers can use these constants in place of the R.string ids.
 */
package app.resources;

import net.zenlario.android.R;

/**
 * Texts the check capture host puts on the capture screen: document title, directions and the auto/manual instructions.
 */
public final class StringResources {

    /**
     * Titles for the two sides of the check, one id per side.
     */
    public static final int checkFront = R.string.rdc_cap_check_front;
    public static final int checkBack = R.string.rdc_cap_check_back;
    public static final int directionsFlattenCheck = R.string.rdc_cap_directions_flatten;
    public static final int directionsEndorse = R.string.rdc_cap_directions_endorse;
    /**
     * The auto and manual instructions are each split into two lines, held as separate ids.
     */
    public static final int instructionsAutoLine1 = R.string.rdc_cap_instructions_auto_1;
    public static final int instructionsAutoLine2 = R.string.rdc_cap_instructions_auto_2;
    public static final int instructionsManualLine1 = R.string.rdc_cap_instructions_manual_1;
    public static final int instructionsManualLine2 = R.string.rdc_cap_instructions_manual_2;

    /**
     * The private constructor keeps the class constant-only.
     */
    private StringResources() {
    }
}
