/*
 * Copies the R.id values used by the check capture host and its screen into public static final
 * constants, so that code can refer to those ids through this one class.
 */
package app.resources;

import net.zenlario.android.R;

/**
 * View and destination ids of the check capture host (RenbeDexManagerActivity) and of the capture screen it hosts.
 */
public final class IdResources {

    public static final int documentAnalysisFragment = R.id.documentAnalysisFragment;
    public static final int helpButton = R.id.helpButton;
    public static final int manualButton = R.id.manualButton;
    public static final int nav_host_fragment = R.id.nav_host_fragment;
    public static final int rdcRenbeDexActivityPadded = R.id.rdcRenbeDexActivityPadded;
    public static final int rdcRenbeDexCapDirections = R.id.rdcRenbeDexCapDirections;
    public static final int rdcRenbeDexCapInstructions1 = R.id.rdcRenbeDexCapInstructions1;
    public static final int rdcRenbeDexCapInstructions2 = R.id.rdcRenbeDexCapInstructions2;
    public static final int rdcRenbeDexCapTitle = R.id.rdcRenbeDexCapTitle;
    public static final int rdcRenbeDexClose = R.id.rdcRenbeDexClose;
    public static final int rdcRenbeDexPadded = R.id.rdcRenbeDexPadded;
    public static final int rdcRenbeDexSwitch = R.id.rdcRenbeDexSwitch;
    public static final int rdcRenbeDexSwitchLabel = R.id.rdcRenbeDexSwitchLabel;

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private IdResources() {
    }
}
