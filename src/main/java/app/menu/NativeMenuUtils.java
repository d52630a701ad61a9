/*
 * Turns JSON menu definitions into a tree of MenuItemData objects, then answers questions about
 * that tree: finding items by key, key suffix or URI, choosing the native fragment or logout
 * intent for an item, and mapping web URIs to native events or settings screens. parseItems builds
 * the tree by recursing into submenus and attaching navigation lists. It also records resolved
 * URLs as aliases, so later URI matching can hit either form. The lookup methods walk the children
 * and navigation items of that tree. Many decisions compare against configuration properties read
 * through MobilePropUtils, and two of those values are cached in static fields shared by every
 * caller.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.broker.service.ServiceLookup;
import app.core.AppUtils;
import app.deposit.DepositFragment;
import app.facilities.map.FacilityMapFragment;
import app.login.LogoutTask;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.R;
import roundup.ContentBinding;
import app.support.ui.SupportMenuFragment;
import app.ui2.BaseActivity;
import app.webfragment.AbstractAppFragment;
import app.webfragment.TabbedWebFragment;
import app.webfragment.WebViewFragment;
import app.locator.FeedbackFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.zenlario.android.LogUtils;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;
import net.zenlario.android.view.card.CardManagementFragment;
import net.zenlario.android.view.card.CardUiHelper;
import net.zenlario.android.view.nativemenu.NavDrawerPresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities to support the processing of native menu items.
 */
public abstract class NativeMenuUtils {

    private static final String TAG = "NativeMenuUtils";

    /**
     * Cached path of the balance transfer page, filled lazily by resolveSettingsLink from the
     * broker. It stays null until a lookup succeeds, so a failed lookup is retried on the next
     * call.
     */
    private static String balanceTransferLink;
    /**
     * Cached "override-rdc" property, read by isRdcItem on first use. Once it is non-null it is
     * reused for every later call, even when a different BankProps is passed.
     */
    private static String rdcOverride;

    //this is a hardcoded list of pages that can be loaded as native fragment pages
    private static final List nativePages = Collections.unmodifiableList(Arrays.asList(
        "settings.settingsNative",
        "alerts.alertsManage",
        "support",
        "depositCheck",
        "manageCards",
        "referAFriend"
    ));

    /**
     * Appends a URI form to the item's alias list, creating the list when the item has none.
     * matchesItem later compares each alias for exact equality.
     */
    private static void addAlias(MenuItem2 item, String value) {
        List list = item.getAliases();
        if (list == null) {
            list = new ArrayList();
            ((MenuItemData) item).setItems(list);
        }
        list.add(value);
    }

    /**
     * Sets the count on the item that findByKey returns. An unknown or null key leaves the menu
     * unchanged.
     */
    public static void setItemCount(List items, String key, int count) {
        MenuItem2 item = findByKey(items, key);
        if (item == null) {
            return;
        }

        ((MenuItemData) item).setCount(count);
    }

    /**
     * Blanks the item's label. For main items only, it then recurses into every child so the whole
     * subtree is cleared; a non-main item stops after itself.
     */
    public static void clearLinks(MenuItem2 item) {
        ((MenuItemData) item).setLabel("");
        if (!item.getType().isMain() || item.getChildren() == null) {
            return;
        }

        List submenus = item.getChildren();
        for (Object sub : submenus) {
            clearLinks((MenuItem2) sub);
        }
    }

    /**
     * Chooses a native fragment for a menu item. Fixed keys are mapped first, and only when none
     * of them matches is the item tested with isRdcItem. The result is null when neither applies,
     * so the caller must handle the item another way.
     */
    public static AbstractAppFragment buildScreen(BankProps props, MenuItem2 item,
                                               NavDrawerPresenter presenter) {
        String key = item.getKey();
        AbstractAppFragment fragment = null;
        switch (key) {
            case "support":
                fragment = SupportMenuFragment.newInstance(item.getTitle());
                break;

            case "alerts":
                // The first child supplies the starting tab. When the alerts item has no children,
                // no fragment is built and the method falls through to the isRdcItem check.
                List navItems = item.getChildren();
                if (navItems != null) {
                    MenuItem2 startNavItem = (MenuItem2) navItems.get(0);
                    fragment = TabbedWebFragment.newInstance(key,
                        startNavItem.getKey(), "Alerts", true, presenter.isOverrideLocked(),
                        null); // no status message: the item's subtitle is a title, not a SuccessMessage name

                    // Clears the value stored through setCountLink once the alerts screen has been
                    // built.
                    NativeMenuUtils.setCountLink(item, null);
                }
                break;

            case "settings":
                fragment = TabbedWebFragment.newInstance(key, "settings.settingsNative",
                    item.getUrl(), true, presenter.isOverrideLocked());

                break;

            case "locations":
                fragment = FacilityMapFragment.newInstance(key, item.getUrl());
                break;

            case "feedback":
                fragment = app.locator.FeedbackFragment.newInstance(item.getUrl());
                break;

            case "manageCards":
                fragment = CardManagementFragment.newInstance("manageCards");
                break;
        }

        // This early return keeps a key-mapped screen from being replaced by the deposit screen,
        // even when the item's link also contains the override.
        if (fragment != null) {
            return fragment;
        }

        if (isRdcItem(props, item)) {
            fragment = DepositFragment.newInstance(item.getKey(), item.getUrl());
        }
        return fragment;
    }

    //returns a logout intent when the item links to the logout override, otherwise null
    public static Intent buildLogoutIntent(Context ctx, MenuItem2 item) {
        String link = item.getLink();
        Intent logoutTask = null;
        if (link != null) {
            String logoutUrl = MobilePropUtils.getPropFromContext(ctx, "override-logout");
            // Exact string equality is required here. A link that only shares a prefix with the
            // "override-logout" property gives null.
            if (logoutUrl != null && logoutUrl.equals(link)) {
                logoutTask = (new LogoutTask()).createLogoutIntent(ctx, false, false, true);
            }
        }
        return logoutTask;
    }

    /**
     * Maps a web URI to a native event by trying four configured patterns in a fixed order and
     * returning the first hit, or null. The override-event path uses contains. The call-us URL
     * must be a prefix of the full URI string. The send-secure-mail path must be a prefix of the
     * path. The view-secure-mail link is compared against the path minus its first character. A
     * missing property simply skips its test.
     */
    public static EventMessage resolveEvent(BankProps props, Uri uri) {
        //try override event path first
        String urlPath = uri.getPath();
        String overrideEventPath = MobilePropUtils.getProp(props, "override-event");
        if (overrideEventPath != null && urlPath != null) {
            if (urlPath.contains(overrideEventPath)) {
                ArrayMap params = parseEventParams(uri);
                // parseEventParams returns either a single-entry map or null. The event takes its
                // name from that entry's key and its payload from the entry's value.
                if (params != null) {
                    return EventMessages.createEvent((String) params.keyAt(0),
                        (String) params.valueAt(0));
                }
            }
        }

        //try override call us url next
        String callUsUrl = MobilePropUtils.getProp(props, "override-url-call-us");
        if (callUsUrl != null) {
            String fullUrl = uri.toString();
            if (fullUrl.startsWith(callUsUrl)) {
                return EventMessages.createEventFromSource(NativeEvent.CALL_US, null);
            }
        }

        //try override secure email path next
        String emailPath = MobilePropUtils.getProp(props, "override-path-securemail-send");
        if (urlPath != null && emailPath != null) {
            if (urlPath.startsWith(emailPath)) {
                return EventMessages.createEventFromSource(NativeEvent.SEND_SECURE_EMAIL, null);
            }
        }

        //try view secure email link last
        String viewSecureEmailLink = MobilePropUtils.getProp(props,
            "custService.viewSecureEmail.link");
        if (urlPath != null && viewSecureEmailLink != null) {
            // Dropping the first character means a path such as "/inbox/view" is compared as
            // "inbox/view" against the property value.
            if (urlPath.substring(1).startsWith(viewSecureEmailLink)) {
                // Unlike the other events, this one carries the full URI string as its payload.
                return EventMessages.createEventFromSource(NativeEvent.VIEW_SECURE_EMAIL,
                    uri.toString());
            }
        }

        return null;
    }

    /**
     * Scans the query parameters for an eventKey equal to the close-fullscreen event's web name.
     * Other eventKey values and other parameters are skipped, and the result is null when nothing
     * matches.
     */
    private static ArrayMap parseEventParams(Uri uri) {
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(uri.toString());
        List params = sanitizer.getParameterList();
        for (int i = 0, maxLen = params.size(); i < maxLen; i++) {
            UrlQuerySanitizer.ParameterValuePair paramPair =
                    (UrlQuerySanitizer.ParameterValuePair) params.get(i);
            if (!"eventKey".equals(paramPair.mParameter)) {
                continue;
            }

            if (!NativeEvent.CLOSE_FULLSCREEN.getWebName().equals(paramPair.mValue)) {
                continue;
            }

            ArrayMap ret = new ArrayMap();
            //event key matches, now find the path (from the nested url)
            String path = uri.getQueryParameter("path");
            List subList = params.subList(i, params.size());
            for (Object pathObj : subList) {
                UrlQuerySanitizer.ParameterValuePair pathPair =
                        (UrlQuerySanitizer.ParameterValuePair) pathObj;
                if ("path".equals(pathPair.mParameter)) {
                    path = pathPair.mValue; //we will use last value
                }
            }

            // The value is the raw query text from where the path first appears to the end of the
            // query, so any parameters after the nested path stay attached. For example, if the
            // path text starts at index 20 of the query, the value is everything from index 20 on.
            String value = null;
            if (path != null) {
                String fullUrl = uri.getQuery();
                if (fullUrl != null) {
                    int startIndex = fullUrl.indexOf(path);
                    value = fullUrl.substring(startIndex);
                }
            }

            // The map key is the matched event web name, and the value may be null when no path
            // was found or the URI has no query.
            ret.put(paramPair.mValue, value);
            return ret;
        }

        return null;
    }

    /**
     * Depth-first search that returns the first match in list order. For each item, its children
     * are searched first (unless the item is a nav item), then its navigation items (main items
     * only), then the item itself. As a result, a matching descendant wins over a matching parent.
     */
    public static MenuItem2 findByUri(List collection, Uri uri) {
        for (Object itemObj : collection) {
            MenuItem2 item = (MenuItem2) itemObj;
            //check children of non-nav items
            if (!item.getType().isNav() && item.getChildren() != null) {
                MenuItem2 subItem = findByUri(item.getChildren(), uri);
                if (subItem != null) {
                    return subItem;
                }
            }

            if (item.getType().isMain() && item.getNavigationItems() != null) {
                //if this is a main nav, check all nav children
                MenuItem2 subItem = findByUri(item.getNavigationItems(), uri);
                if (subItem != null) {
                    return subItem;
                }
            }

            if (matchesUri(item, uri)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Looks for an exact key among the top-level items, their direct children, their navigation
     * items and those navigation items' children; deeper levels are not searched. Because
     * parseItem prefixes child keys with their parent key, a child must be looked up by its full
     * dotted key. A null key or list gives null.
     */
    public static MenuItem2 findByKey(List collection, String key) {
        if (key == null || collection == null) {
            return null;
        }

        for (Object listObj : collection) {
            MenuItem2 item = (MenuItem2) listObj;
            if (item.getKey().equals(key)) {
                return item;
            }

            if (item.getChildren() != null) {
                List children = item.getChildren();
                for (Object subObj : children) {
                    MenuItem2 subItem = (MenuItem2) subObj;
                    if (subItem.getKey().equals(key)) {
                        return subItem;
                    }
                }
            }

            if (item.getNavigationItems() != null) {
                List navs = item.getNavigationItems();
                for (Object navObj : navs) {
                    MenuItem2 navItem = (MenuItem2) navObj;
                    if (navItem.getKey().equals(key)) {
                        return navItem;
                    }

                    if (navItem.getChildren() == null) {
                        continue;
                    }

                    List navChildren = navItem.getChildren();
                    for (Object navSubObj : navChildren) {
                        MenuItem2 navSubItem = (MenuItem2) navSubObj;
                        if (navSubItem.getKey().equals(key)) {
                            return navSubItem;
                        }
                    }
                }
            }

        }

        return null;
    }

    /**
     * Unlike findByKey, this checks only direct children and the children of navigation items;
     * top-level items and navigation items themselves are never compared. For example, suffix
     * "billPaySingle" matches the key "payments.billPay.billPaySingle".
     */
    public static MenuItem2 findByKeySuffix(List collection, String suffix) {
        for (Object listObj : collection) {
            MenuItem2 item = (MenuItem2) listObj;
            if (item.getChildren() != null) {
                List children = item.getChildren();
                for (Object subObj : children) {
                    MenuItem2 subItem = (MenuItem2) subObj;
                    if (subItem.getKey().endsWith(suffix)) {
                        return subItem;
                    }
                }
            }

            if (item.getNavigationItems() != null) {
                List navs = item.getNavigationItems();
                for (Object navObj : navs) {
                    MenuItem2 navItem = (MenuItem2) navObj;
                    if (navItem.getChildren() == null) {
                        continue;
                    }

                    List navChildren = navItem.getChildren();
                    for (Object navSubObj : navChildren) {
                        MenuItem2 navSubItem = (MenuItem2) navSubObj;
                        if (navSubItem.getKey().endsWith(suffix)) {
                            return navSubItem;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Tries the URI path first, then the whole URI string. Either form counts if it equals the
     * item's link, alternate URL or an alias, and empty forms are skipped.
     */
    private static boolean matchesUri(MenuItem2 item, Uri uri) {
        String attempt = uri.getPath();
        if (!TextUtils.isEmpty(attempt) && matchesItem(item, attempt)) {
            LogUtils.log(TAG, "match found on path");
            return true;
        }

        attempt = uri.toString();
        if (!TextUtils.isEmpty(attempt) && matchesItem(item, attempt)) {
            LogUtils.log(TAG, "match found on full url");
            return true;
        }

        return false;
    }

    /**
     * Exact, case-sensitive lookup in the fixed nativePages list, so a child page such as
     * "settings.settingsNative" must be passed in full.
     */
    public static boolean isNativePage(String page) {
        return nativePages.contains(page);
    }

    /**
     * True only for the "secureMail" page, and only when the URI path equals the configured logout
     * path exactly.
     */
    public static boolean isSecureMailLogout(Uri uri, String page, BankProps props) {
        String path = uri.getPath();
        String logoutPath = MobilePropUtils.getProp(props,
            "custService.viewSecureEmail.pathLogout");
        if ("secureMail".equals(page) && logoutPath != null) {
            if (logoutPath.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a settings-related URI to a screen by testing whether the path contains each configured
     * link in turn: login settings, devices, round-up info, then balance transfer. It returns the
     * first hit or null, and a null path returns null at once.
     */
    public static AbstractAppFragment resolveSettingsLink(Uri uri, BaseActivity context) {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }

        String loginSettings = MobilePropUtils.getProp(context.getStorage(),
            "settings.login.link");
        if (loginSettings != null && path.contains(loginSettings)) {
            return WebViewFragment.newDefaultInstance("loginSettings", uri.toString(),
                context.getString(R.string.settings_login_title));
        }

        String myDevices = MobilePropUtils.getProp(context.getStorage(),
            "settings.devices.link");
        if (myDevices != null && path.contains(myDevices)) {
            return WebViewFragment.newDefaultInstance("myDevices", uri.toString(),
                context.getString(R.string.settings_devices_title));
        }

        String roundUps = MobilePropUtils.getProp(context.getStorage(),
            "override-roundup-more-info");
        if (roundUps != null && path.contains(roundUps)) {
            return ContentBinding.getNavigationTarget(context);
        }

        // The balance transfer path comes from the broker service URI rather than from a property.
        // A BrokerException leaves the field null, so the next call tries again.
        if (balanceTransferLink == null) {
            //no pref for path, so resolve the uri against the broker (which has the relative location we need)
            String key = ServiceLookup.findCachedIbnkServiceKey(AppUtils.getCtsApplication(context));
            try {
                balanceTransferLink =
                    NetworkUtils.buildServiceUri(context.getStorage(), "page.cardManage.balanceTransfer.link", key).getPath();
            } catch (BrokerException e) {
                //left unresolved
            }
        }

        if (balanceTransferLink != null && path.contains(balanceTransferLink)) {
            String title = CardUiHelper.getBalanceTransferTitle(context.getStorage());
            return WebViewFragment.newDefaultInstance("page.cardManage.balanceTransfer.link",
                uri.toString(), title);
        }

        return null;
    }

    /**
     * True when the item's link contains the "override-rdc" property. A null item, a null link or
     * a missing property each give false.
     */
    public static boolean isRdcItem(BankProps props, MenuItem2 item) {
        if (item == null) {
            return false;
        }

        String link = item.getLink();
        if (link == null) {
            return false;
        }

        if (rdcOverride == null) {
            rdcOverride = MobilePropUtils.getProp(props, "override-rdc");
        }

        return rdcOverride != null && link.contains(rdcOverride);
    }

    /**
     * Uses exact string equality only, comparing the link first, then the alternate URL, then each
     * alias.
     */
    private static boolean matchesItem(MenuItem2 item, String attempt) {
        String link = item.getLink();
        if (link != null && link.equals(attempt)) {
            return true;
        }

        String alternate = item.getAlternateUrl();
        if (alternate != null && alternate.equals(attempt)) {
            return true;
        }

        List aliases = item.getAliases();
        if (aliases == null) {
            return false;
        }

        for (Object aliasObj : aliases) {
            String alias = (String) aliasObj;
            if (alias.equals(attempt)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds one MenuItemData from a JSON object. A missing "key" or "title" throws JSONException;
     * the other fields are optional.
     */
    private static MenuItemData parseItem(JSONObject item, MenuType type, String parentKey,
                                          String baseUrl)
            throws JSONException {
        MenuItemData data = new MenuItemData();
        data.setType(type);
        // A child key is prefixed with its parent key: for example, parent "payments" and key
        // "billPay" give "payments.billPay". The parent key is also stored through setBadge.
        if (parentKey != null) {
            data.setBadge(parentKey);
            data.setKey(parentKey + "." + item.getString("key"));
        } else {
            data.setKey(item.getString("key"));
        }

        data.setTitle(item.getString("title"));
        // optString gives "" when the field is absent, so an empty or missing headerTitle makes
        // the subtitle fall back to the title.
        String headerTitle = item.optString("headerTitle");
        if (!TextUtils.isEmpty(headerTitle)) {
            data.setSubtitle(headerTitle);
        } else {
            data.setSubtitle(item.getString("title"));
        }
        String link = item.optString("link");
        // An item whose final key is exactly "settings" gets no URL and no alias. Every other item
        // keeps the raw link as its URL. When resolving that link against baseUrl yields a
        // different string, the resolved form is also added as an alias so findByUri can match
        // either form.
        if (!"settings".equals(data.getKey())) {
            data.setUrl(link);
            String parsedUrl = NetworkUtils.resolveAgainstBase(baseUrl, link);
            if (parsedUrl != null && !parsedUrl.equals(link)) {
                addAlias(data, parsedUrl);
            }
        }

        //countLink is nested in the actionItem object if present
        JSONObject actionItem = item.optJSONObject("actionItem");
        if (actionItem != null) {
            data.setCountLink(actionItem.optString("countLink"));
        }

        // Gives bill pay a second URI form: a link "/billpay" also matches "/billpay/multipay".
        if ("payments.billPay.billPaySingle".equals(data.getKey())) {
            addAlias(data, link + "/multipay");
        }

        // Lets the "digitalInvestor" item also match the bare "/sso" URI through its alias list.
        if ("digitalInvestor".equals(data.getKey()) && !data.getKey().contains("/sso")) {
            addAlias(data, "/sso");
        }

        String advertBadge = item.optString("advertBadge");
        if (!TextUtils.isEmpty(advertBadge)) {
            data.setLinkUrl(advertBadge);
        }

        return data;
    }

    /**
     * Parses a JSON array into a list of items in array order. It recurses into "submenus", using
     * the submenu type and the item's full key as parent. Navigation items are parsed only one
     * level deep.
     */
    public static List parseItems(JSONArray items, MenuType type, String parentKey, String baseUrl)
            throws JSONException {
        ArrayList parsed = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            MenuItemData data = parseItem(item, type, parentKey, baseUrl);

            //get child items also
            JSONArray navItems = item.optJSONArray("navigationItems");
            List navList = null;
            // A lone navigation item is dropped, leaving the item's navigation list unset.
            if (navItems != null && navItems.length() > 1) {
                //nav items are only kept when there is more than one
                navList = parseNavigationItems(navItems, type.toNavMenu(), data.getKey(), baseUrl);
                data.setNavMenus(navList);
            }

            JSONArray subArray = item.optJSONArray("submenus");
            if (subArray != null) {
                List subMenus = parseItems(subArray, type.toSubMenu(), data.getKey(), baseUrl);
                data.setSubMenus(subMenus);
            }

            parsed.add(data);
        }

        return parsed;
    }

    /**
     * Parses navigation entries as a flat list: their own "submenus" and "navigationItems" are
     * ignored.
     */
    private static List parseNavigationItems(JSONArray items, MenuType type,
                                                String parentKey, String baseUrl)
            throws JSONException {
        ArrayList parsed = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            MenuItemData data = parseItem(item, type, parentKey, baseUrl);
            parsed.add(data);
        }

        return parsed;
    }

    /**
     * Stores the value through setImage. buildScreen passes null here for alerts.
     */
    public static void setCountLink(MenuItem2 item, String value) {
        ((MenuItemData) item).setImage(value);
    }

    /**
     * Stores the value through setLabel, the same setter that clearLinks calls with an empty
     * string.
     */
    public static void setLink(MenuItem2 item, String value) {
        ((MenuItemData) item).setLabel(value);
    }
}
