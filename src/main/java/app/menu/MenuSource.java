/*
 * Fetches a menu list by type and drops a cached entry by key.
 */
package app.menu;

import java.util.List;

import net.zenlario.android.service.BrokerException;

interface MenuSource
{

    public List getMenus( String type ) throws BrokerException;

    public void evict( String key );

}
