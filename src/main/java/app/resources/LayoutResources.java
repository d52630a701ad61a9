package app.resources;

import net.zenlario.android.R;

/**
 * Layouts of the check capture host.
 */
public final class LayoutResources {

    public static final int activity_main = R.layout.rdc_renbedex_activity;

    private LayoutResources() {
    }
}
