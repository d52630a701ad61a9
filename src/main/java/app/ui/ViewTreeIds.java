/*
 * Re-exports R.id.view_tree_lifecycle_owner; because it is set in a static block, it isn't inlined
 * as a constant.
 */
package app.ui;

import net.zenlario.android.R;

public abstract class ViewTreeIds {
    public static final int view_tree_lifecycle_owner;

    static {
        view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;
    }
}
