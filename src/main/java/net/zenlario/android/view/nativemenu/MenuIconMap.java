/*
 * Maps menu keys to drawable resource ids. The map is built on the first call to iconResIdFor and
 * reused after that, and any key without an entry falls back to the "default" icon.
 */
package net.zenlario.android.view.nativemenu;

import java.util.HashMap;
import java.util.Map;

import net.zenlario.android.R;

abstract class MenuIconMap
{
    private static Map iconIds;

    private static void populateIcons()
    {
        iconIds = new HashMap();

        iconIds.put("alerts", R.drawable.ic_shop_home);
        iconIds.put("support", R.drawable.ic_settings_chat);
        iconIds.put("settings", R.drawable.ic_user_settings);
        iconIds.put("locations", R.drawable.ic_directions);
        iconIds.put("fullsite", R.drawable.ic_desktop);
        iconIds.put("signOut", R.drawable.ic_log_out2);
        iconIds.put("feedback", R.drawable.ic_thumbs_up);
        iconIds.put("referAFriend", R.drawable.ic_recommended);
        iconIds.put("default", R.drawable.ic_help);
    }

    static int iconResIdFor(String mapKey)
    {
        // The map is built on first use
        if(iconIds == null)
            populateIcons();

        Integer id = (Integer) iconIds.get( mapKey );
        // A key with no entry, including null, gives the "default" icon. For example, "signOut"
        // yields ic_log_out2, while "inbox" yields ic_help.
        return id != null ? id : (Integer) iconIds.get("default");
    }
}
