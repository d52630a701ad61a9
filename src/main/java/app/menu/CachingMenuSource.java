/*
 * Wraps another MenuSource with a per-type cache kept in the application's shared map, and calls
 * the wrapped source only when that map has no entry.
 */
package app.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.service.BrokerException;

class CachingMenuSource implements MenuSource
{

    private MenuSource source;

    private CtsAndroidApplication app;

    CachingMenuSource( CtsAndroidApplication app, MenuSource source ) {
        this.source = source;
        this.app = app;
    }

    @Override
    public List getMenus( String type ) throws BrokerException
    {
        Map cache = app.getCache();
        // The key is "NativeMenu" plus the type, so "native" is stored under "NativeMenunative";
        // evict builds the same key.
        List menus = (List) cache.get("NativeMenu" + type);

        // A failed fetch throws before put, so nothing is cached for that type.
        if (menus == null) {
            menus = source.getMenus(type);
            cache.put("NativeMenu" + type, menus);
        } else {
            LogUtils.log(getClass().getSimpleName(), "cache used");
        }

        // Each caller gets a new list, so changes to it leave the cached list alone.
        return new ArrayList(menus);
    }

    @Override
    public void evict( String key ) {
        app.getCache()
                .remove("NativeMenu" + key);
    }
}
