/*
 * Public pass-through for menu loading and eviction, delegating to a MenuSource that stays
 * package-private.
 */
package app.menu;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public class MenuFacade
{

    private MenuSource source;

    MenuFacade( MenuSource source ) {
        this.source = source;
    }

    public List getMenus( String type ) throws BrokerException {
        return source.getMenus(type);
    }

    public void evict( String key ) {
        source.evict(key);
    }
}
