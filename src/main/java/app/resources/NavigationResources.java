package app.resources;

import net.zenlario.android.R;

/**
 * Navigation graphs of the check capture host.
 */
public final class NavigationResources {

    public static final int document_session_flow = R.navigation.rdc_document_session_flow;

    private NavigationResources() {
    }
}
