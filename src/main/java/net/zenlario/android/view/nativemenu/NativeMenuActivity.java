/*
 * Base for drawer-style menu activities: it turns a chosen menu item into a content fragment, a
 * logout intent, an asynchronous URL resolution or an external load, and places the fragment on
 * the back stack. Navigation compares the new fragment's key with the current tag, reusing,
 * reloading or popping before replacing. A static weak reference to the newest instance is read by
 * getNativeMenu and getActiveFragmentManager, so those calls can reach a different live instance.
 * The action-required flag and current tag are saved and restored across recreation, and a
 * launcher result can defer a web refresh until onPostResume.
 */
package net.zenlario.android.view.nativemenu;

import app.menu.MenuItem2;
import app.menu.NativeEvent;
import app.menu.NativeMenuUtils;
import app.core.AppUtils;
import app.files.DownloadUtil;
import app.facilities.map.FacilityMapFragment;
import app.facilities.map.LocationCallback;
import app.rallenia.MobilePropUtils;
import links.UrlResolveListener;
import web.PageListener;
import app.settings.PushSettingsFragment;
import app.transfer.TransferFragment;
import app.ui2.AvatarMenuProvider;
import app.webfragment.AbstractAppFragment;
import app.webfragment.TabbedWebFragment;
import app.webfragment.WebNavigationListener;
import app.webfragment.WebViewActions;
import app.webfragment.WebViewFragment;
import deposit.DepositFinishFragment;
import roundup.RoundUpEditSuccessFragment;
import roundup.RoundUpSuccessFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.NetworkRequestConfig;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.pushnotifications.UrlResolveTask;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.views.ViewUtils;

/**
 * Superclass for activities that behave like nav drawers.
 */
public abstract class NativeMenuActivity extends NativeMenuActivity2 implements PageListener, UrlResolveListener, LocationCallback {
    /**
     * Set in onCreate when a saved state exists; onPostResume reads it once to sync the menu with
     * the restored fragment, then clears it.
     */
    private boolean restored = false;
    /**
     * Set by onLauncherResult for request 21005 with a non-cancelled result; consumed and cleared
     * by the next onPostResume once the app is ready.
     */
    private boolean pendingRefresh = false;
    /** True if the currently loaded item indicates action is required. */
    protected boolean actionRequired = true;
    /** The drawer presenter of this activity. */
    protected NavDrawerPresenter menuPresenter;

    /**
     * Holds the most recently created instance; onCreate assigns it before super.onCreate so
     * currentActivity() has a referent for calls made during creation.
     */
    private static WeakReference selfRef;

    /**
     * Builds a Fragment that represents the given menu item.
     * This is general handling for every type of item.
     *
     * @param item The item
     * @return The fragment, or null if the item was handled another way
     */
    private AbstractAppFragment fragmentForItem(MenuItem2 item) {
        // Items are tried in a fixed order: a prebuilt screen first, then a logout intent, then a
        // nav item, then sub-items, and finally a link. The first match decides the result.
        AbstractAppFragment frag = NativeMenuUtils.buildScreen(getStorage(), item, getNativeMenu());
        if (frag != null) {
            return frag;
        }
        Intent logoutIntent = NativeMenuUtils.buildLogoutIntent(application, item);
        if (logoutIntent != null) {
            // Only a logout whose intent-source extra is "logout" clears the bank info; other
            // logout intents are started with it left in place.
            if ("logout".equals(logoutIntent.getStringExtra("intent-source"))) {
                application.setBankInfo(null);
            }
            startActivity(logoutIntent);
            // Null tells launchCard that nothing is to be navigated to, because another activity
            // was started.
            return null;
        }else if (item.getType().isNav()) {
            String key = item.getKey();
            String navFragKey = item.getNavKey();
            // The nav item is looked up by the item's nav key; its title, not the item's own,
            // becomes the tabbed fragment's title.
            MenuItem2 navItem = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), navFragKey);
            // If an item opens a nav item, make it a tabbed fragment
            frag = TabbedWebFragment.newInstance(navFragKey, key, navItem.getTitle(), !item.getType().isMain(), actionRequired);
            logEvent("item was nav item. new fragment will be " + navFragKey + " at " + key);
        } else {
            List<MenuItem2> subItems = item.getSubItems();
            if (subItems != null) {
                String key = item.getKey();
                // The first sub-item's key becomes the initial tab, so a non-null sub-item list
                // must hold at least one entry or get(0) throws.
                String navFragKey = subItems.get(0).getKey();
                frag = TabbedWebFragment.newInstance(key, navFragKey, item.getTitle(), !item.getType().isMain(), actionRequired);
                logEvent("main or sub had nav items. new fragment will be " + key + " at " + navFragKey);
            } else {
                String link = item.getLink();
                // With neither sub-items nor a link, frag stays null and the method ends having
                // only logged the case.
                if (link == null || link.isEmpty()) {
                    logEvent("item did not have nav items or a link");
                } else {
                    Uri uri = Uri.parse(link);
                    Uri.Builder base = MobilePropUtils.getBankUrlBuilder(getStorage());
                    // A link without a scheme, such as "accounts/list", gets the normalized path
                    // on the bank URL builder and becomes an absolute URL. Absolute links, or a
                    // missing builder, leave the parsed URI as it is.
                    if (uri.getScheme() == null && base != null) {
                        base.encodedPath(NetworkUtils.normalizePath(link));
                        uri = base.build();
                    }

                    if ("additionalServices.newAccount".equals(item.getKey())
                            || "additionalServices.newLoan".equals(item.getKey())) {
                        setProgressVisible(false);
                        // These two keys resolve their URL in the background; the answer comes
                        // back through onUrlResolved, which loads it, and frag stays null so
                        // nothing is navigated to now.
                        UrlResolveTask.forUrl(uri.toString(), this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
                    } else if (NetworkUtils.shouldOverrideUrl(getStorage(), uri)) {
                        // Prefer the item's own web URL when it has one
                        if (!TextUtils.isEmpty(item.getWebUrl())) {
                            uri = Uri.parse(item.getWebUrl());
                        }
                        frag = WebViewFragment.newInstance(item.getKey(), uri.toString(),
                                item.getTitle(), true, item.getType().isMain(), false);
                        logEvent("item has a link. new fragment will be " + item.getKey());
                    } else {
                        logEvent("item has a link that will be loaded externally");
                        // The URL is handed to loadExternalUrl and no fragment is returned.
                        loadExternalUrl(uri);
                    }
                }
            }
        }
        return frag;
    }

    /**
     * Don't use the static reference to this activity,
     * use this accessor when setting or retrieving the menu.
     *
     * @return This activity
     */
    private NativeMenuActivity currentActivity() {
        // If the referenced instance has been collected, this instance is re-registered and
        // returned in its place; otherwise the referenced one is returned, even when it is not
        // this.
        NativeMenuActivity act = (NativeMenuActivity) selfRef.get();
        if (act == null) {
            act = new WeakReference<>(this).get();
            selfRef = new WeakReference<>(this);
        }
        return act;
    }

    /**
     * Constructs an intent to start the logged in or logged out native menu activity.
     *
     * @return An intent
     */
    public static Intent createLaunchIntent(Context ctx, boolean actionRequired, String fragKey, String fragTitle, String urlToLoad, boolean actionRequiredFrag) {
        Intent loginIntent = new Intent();
        // The actionRequired argument only chooses which activity class starts; the separate
        // actionRequiredFrag is what onCreate later reads from the "is-action-required" extra.
        if (actionRequired) {
            loginIntent.setClass(ctx, NativeMenuLoggedInActivity.class);
        } else {
            loginIntent.setClass(ctx, NativeMenuLoggedOutActivity.class);
        }
        loginIntent.putExtra("frag-key-to-start", fragKey);
        loginIntent.putExtra("frag-title-to-start", fragTitle);
        loginIntent.putExtra("url-to-load", urlToLoad);
        loginIntent.putExtra("is-action-required", actionRequiredFrag);
        return loginIntent;
    }

    @Override
    protected NavDrawerPresenter getNativeMenu() {
        // Returns the presenter of the instance in selfRef, which may belong to a different
        // instance than this one.
        return currentActivity().menuPresenter;
    }

    @Override
    protected void resetContent() {
        navigateBack(false);
    }

    @Override
    public void onLocationReady() {
        getNativeMenu().setLocationsText(getString(R.string.facilities_loc_fetch_complete));
    }

    @Override
    protected boolean handleEvent(EventMessage event) {
        // Only LOAD_DEEP_LINK is handled here; every other event name goes to the superclass.
        NativeEvent fabric = NativeEvent.fromWebName(event.getEventName());
        switch (fabric) {
            case LOAD_DEEP_LINK:
                setProgressVisible(false);
                // The deep link is resolved off the main thread; onUrlResolved receives the result
                // and hides progress.
                UrlResolveTask.forDeepLink(event.getEventData(), this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
                return true;
            default:
                return super.handleEvent(event);
        }
    }

    @Override
    protected void launchCard(MenuItem2 item) {
        AbstractAppFragment frag = fragmentForItem(item);
        if (frag != null) {
            // A null fragment means the item was handled by an intent, an async resolve or an
            // external load, so no navigation happens.
            navigateToFragment(frag);
        }
    }

    @Override
    public void onUrlResolved(String url) {
        hideProgress();
        // A null URL means the resolution produced nothing; only a log entry is written.
        if (url == null) {
            logEvent("URL DID NOT REDIRECT");
        } else {
            loadUrl(url);
        }
    }

    /**
     * Getter for the current activity's fragment manager.
     *
     * @return Fragment manager for the current activity.
     */
    @Override
    public FragmentManager getActiveFragmentManager() {
        // When another instance is current, the call is forwarded to it, so fragment operations
        // act on that instance's manager.
        if (this == currentActivity()) {
            return super.getActiveFragmentManager();
        }
        return currentActivity().getActiveFragmentManager();
    }

    @Override
    public void onLocationUnavailable() {
        getNativeMenu().setLocationsText(getString(R.string.menu_location_failure));
    }

    @Override
    protected void initNativeMenu() {
        AvatarMenuProvider mbInvalidationState = new AvatarMenuProvider(this);
        this.addMenuProvider(mbInvalidationState, this, Lifecycle.State.CREATED);
        // The null check reads the presenter of currentActivity(), so a presenter is created only
        // when that instance has none yet.
        if (getNativeMenu() == null) {
            menuPresenter = new NavDrawerPresenter(this, actionRequired, ContextCompat.getColor(this, R.color.selected_menu_item), mbInvalidationState);
        }
    }

    @Override
    public void onPageLoadStarted() {
        setProgressVisible(true);
    }

    @Override
    public void onNewFragment(AbstractAppFragment target) {
        navigateToFragment(target);
    }

    /**
     * Replaces the content fragment and adds the transaction to the back stack.
     *
     * @param frag Replacement fragment. required.
     */
    void replaceFragment(AbstractAppFragment frag) {
        FragmentManager fMgr = getActiveFragmentManager();
        // The same enter and exit animations are used for the forward and the pop direction.
        // commitAllowingStateLoss lets the commit proceed after the state has been saved, at the
        // cost of losing it if the activity is then destroyed.
        fMgr.beginTransaction()
                .setCustomAnimations(frag.getEnterAnim(), frag.getExitAnim(),
                frag.getEnterAnim(), frag.getExitAnim())
                .replace(R.id.fragment_container_view, frag, frag.getKey())
                .addToBackStack(null)// add to backstack
                .commitAllowingStateLoss();
    }

    protected abstract void navigateBack(boolean unused);

    @Override
    public void onPageLoadFinished() {
        hideProgress();
    }

    protected void onInitialFragment() {
    }

    /**
     * Executes a fragment replacement via backstack management.
     *
     * @param frag Replacement fragment
     */
    void navigateToFragment(AbstractAppFragment frag) {
        // A round-up checking-account selection that arrives while that screen or the how-it-works
        // screen is on top replaces the top entry instead of stacking a second copy.
        boolean isRoundupSelectFrag = "roundUp.selectChecking".equals(frag.getKey()) &&
                ("roundUp.selectChecking".equals(getCurrentTag()) || "round-up.how-it-works.frag".equals(getCurrentTag()));

        // Each of these checks pops one step before the main decision below, so a quick-balance
        // success does not stack on its info screen and a pay-a-person screen is never kept
        // beneath a new one.
        if ("qBalSuccess".equals(frag.getKey()) && "qBalInfo".equals(getCurrentTag())) {
            navigateBack(false);
        }

        if ("payAPerson".equals(getCurrentTag())) {
            navigateBack(false);
        }

        if (isRoundupSelectFrag) {
            navigateBack(false);
            // Goes back through navigateToFragment with the popped stack, so the key checks run
            // again against the new top.
            onNewFragment(frag);
        } else if (getContentFragment() instanceof AbstractAppFragment && frag.getKey().equals(getCurrentTag())) {
            if (getContentFragment() instanceof TabbedWebFragment) {
                TabbedWebFragment navFrag = (TabbedWebFragment) frag;
                TabbedWebFragment current = (TabbedWebFragment) getContentFragment();
                // The new instance's tab selection is copied into the existing tabbed fragment
                // instead of replacing it.
                current.copyTabState(navFrag);
            } else {
                if (getContentFragment() instanceof TransferFragment) {
                    TransferFragment newFrag = (TransferFragment) frag;
                    String accountNumToRetain = newFrag.getAccountNumber();
                    TransferFragment current = (TransferFragment) getContentFragment();
                    // The account number from the new transfer fragment is carried into the one
                    // already shown.
                    current.setAccountNumber(accountNumToRetain);
                }
                if (getContentFragment() instanceof WebNavigationListener) {
                    WebNavigationListener current = (WebNavigationListener) getContentFragment();
                    current.reloadPage();
                }
            }

        } else if (getActiveFragmentManager().findFragmentByTag(frag.getKey()) != null) {
            navigateBack(false);
            navigateToFragment(frag);
        } else {
            replaceFragment(frag);
        }
    }

    @Override
    public void onEmptyHook() {
        navigateBack(false);
        // After the pop, a tag still starting with "roundUp." means the rest of that flow is
        // popped too.
        if (getCurrentTag().startsWith("roundUp.")) {
            popUntil("roundUp.");
        }
    }

    @Override
    protected void onIntentUnavailable() {
        if (getContentFragment() instanceof WebViewActions) {
            WebViewActions current = (WebViewActions) getContentFragment();
            // deliver a cancelled result
            current.onFilePicked(null);
        }
    }

    /**
     * Finishes without a transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        // Zero resource ids disable the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResumeHook() {
        // The map's location is refreshed on each resume while the map is the content fragment.
        if (getContentFragment() instanceof FacilityMapFragment) {
            ((FacilityMapFragment) getContentFragment()).refreshLocation();
        }
    }

    @Override
    public void openMenuKey(String nextMenuKey, String popToTag) {
        MenuItem2 nextItem = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), nextMenuKey);
        // An unknown key does nothing at all; no pop happens either.
        if (nextItem != null) {
            // A null tag launches without popping; "roundUpSuccess" clears the round-up flow;
            // any other value is treated as a fragment tag.
            if (popToTag != null) {
                if ("roundUpSuccess".equals(popToTag)) {
                    clearContent();
                } else {
                    popFragmentByTag(popToTag);
                }
            }
            launchCard(nextItem);
        }
    }

    private void popFragmentByTag(String popToTag) {
        // Repeats navigateBack while the manager still finds the tag, so the tagged fragment
        // itself is removed too, not just those above it.
        if (getActiveFragmentManager().findFragmentByTag(popToTag) != null) {
            navigateBack(false);
            popFragmentByTag(popToTag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selfRef = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated; its saved flag then wins over
        // the launch intent, whose extra defaults to true.
        restored = savedInstanceState != null;
        if (restored) {
            actionRequired = savedInstanceState.getBoolean("is-action-required");
        } else {
            actionRequired = getIntent().getBooleanExtra("is-action-required", true);
        }

        // A fresh start alone builds the initial fragment, since after recreation the fragment
        // manager restores the previous content.
        if (!restored) {
            onInitialFragment();
        }

        registerDownloadReceiver();
    }

    @Override
    protected void onPostResume() {
        logEvent("onPostResume starting");
        super.onPostResume();
        // Both the restored sync and the pending refresh wait until the app is ready; if it is
        // not, both flags stay set for a later resume.
        if (isAppReady()) {
            // If the fragment for this activity was restored, alert
            // the menu about the current fragment
            if (restored && getContentFragment() instanceof AbstractAppFragment) {
                getNativeMenu().showPage((AbstractAppFragment) getContentFragment());
            }
            restored = false;

            if (pendingRefresh) {
                if (getContentFragment() instanceof WebNavigationListener) {
                    // The secureMail screen is not refreshed, but the flag is still cleared below.
                    if(!TextUtils.equals("secureMail", getCurrentTag())) {
                        ((WebNavigationListener) getContentFragment()).refresh();
                    }
                }
                pendingRefresh = false;
            }
        }
        logEvent("onPostResume finishing");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is forwarded, and only while the map fragment is the content.
        if (requestCode == 0 && getContentFragment() instanceof FacilityMapFragment) {
            ((FacilityMapFragment) getContentFragment()).onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String fragKeyToStart = getCurrentTag();
        // The placeholder tag is not saved, so no fragment key is stored when nothing meaningful
        // is shown.
        if (!fragKeyToStart.equals("null-frag-tag")) {
            outState.putString("frag-key-to-start", fragKeyToStart);
        }

        outState.putBoolean("is-action-required", actionRequired);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean openNewWindow(Message m, Uri uri) {
        logEvent("EVENT REC IN ACTIVITY=newWindow...");
        // A transfer fragment handles the new-window message itself; any other content uses the
        // superclass behaviour.
        if (getContentFragment() instanceof TransferFragment) {
            logEvent("                   ...send back to DI.");
            TransferFragment frag = (TransferFragment) getContentFragment();
            frag.loadNewWindow(m);
            return true;
        }
        return super.openNewWindow(m, uri);
    }

    /**
     * Invoked when a dialog returns. When the missing-location dialog returns,
     * opens the location settings.
     *
     * @param fromDialog Identifier depicting origination from a native dialog.
     */
    @Override
    protected void dismissDialogAndFinish(String fromDialog, boolean showDrawer) {
        // For the no-location dialog, a visible map is popped first, the location settings screen
        // is opened and the screen finished. The superclass call below runs for every dialog, this
        // one included.
        if ("dialog.maps.noLocation".equals(fromDialog)) {
            if (getContentFragment() instanceof FacilityMapFragment) {
                popContentStep();
            }
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            finishScreen();
        }
        super.dismissDialogAndFinish(fromDialog, showDrawer);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Registered before the layout is set. 21005 is handled in onLauncherResult; 21008 falls
        // through to super there.
        getResultRegistry().registerLauncher(21008);
        getResultRegistry().registerLauncher(21005);
        super.setContentView(layoutResID);
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent data) {
        // Request 21005 is handled here; all other codes go to the superclass.
        logEvent("result received from request " + requestCode);
        if (requestCode == 21005) {
            // RESULT_CANCELED with data offers the file as a download; with no data nothing
            // happens. Any other code refreshes a web view on the next post-resume.
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    // the file could not be opened, offer it as a download
                    showPdfDialog(data);
                }
            } else if (getContentFragment() instanceof WebViewActions) {
                // refresh the content on the next resume
                pendingRefresh = true;
            }
        } else {
            super.onLauncherResult(requestCode, resultCode, data);
        }
    }

    private void showPdfDialog(final Intent data) {
        DialogInterface.OnClickListener deleteOnClick = (dialog, which) -> {
            // The extras from the returned intent become the download request, which is queued
            // only through DownloadUtil's permission-checking path.
            String pdfUrl = data.getStringExtra("pdf-url");
            String userAgent = data.getStringExtra("pdf-user-agent");
            String contentDisposition = data.getStringExtra("pdf-filename");
            String mimeType = data.getStringExtra("pdf-mime-type");
            NetworkRequestConfig cfg = new NetworkRequestConfig(pdfUrl, userAgent, contentDisposition, mimeType);
            DownloadUtil.queueWithPermission(NativeMenuActivity.this, cfg);
            dialog.dismiss();
        };

        DialogInterface.OnClickListener cancelOnClick = (dialog, which) -> dialog.dismiss();

        // The dialog title is the file name extra. OK queues the download and Cancel only
        // dismisses.
        AlertDialog dialog = AppUtils.buildAlertDialog(this,
                data.getStringExtra("pdf-filename"),
                getString(R.string.file_download_delete_confirmation),
                getString(android.R.string.ok),
                deleteOnClick,
                getString(android.R.string.cancel),
                cancelOnClick,
                null,
                null,
                true,
                null   ).create();
        dialog.show();
        ViewUtils.styleDialog(dialog);
    }

    @Override
    public boolean isInternalPage(Uri uri) {
        // Without a content fragment, no page counts as internal.
        if (getContentFragment() == null) {
            return false;
        }
        // Because && binds tighter than ||, the mobile-flag check applies only together with the
        // "qbal" tag; the other four tags return true on the tag alone.
        return "home".equals(getCurrentTag()) || "mobileBanking".equals(getCurrentTag()) ||
                "secureMail".equals(getCurrentTag()) || "resetPWSW".equals(getCurrentTag()) ||
                "qbal".equals(getCurrentTag())  && BraraVioHelper.appendMobileFlag(getStorage(), uri) != null;
    }

    @Override
    public void clearContent() {
        // Round-up success screens, feedback screens and the deposit finish screen each pop one
        // step and then call popUntil with their flow's prefix, so the whole flow leaves the
        // stack.
        if (getContentFragment() instanceof RoundUpSuccessFragment || getContentFragment() instanceof RoundUpEditSuccessFragment) {
            navigateBack(false);
            popUntil("roundUp.");
        } else if (getCurrentTag().startsWith("feedback.")) {
            navigateBack(false);
            popUntil("feedback.");
        } else if(getContentFragment() instanceof DepositFinishFragment) {
            navigateBack(false);
            popUntil("depositCheck");
        } else {
            // The flag (push settings or null-valued content) is ignored by both implementations,
            // so this navigates back like the branches above.
            navigateBack(getContentFragment() instanceof PushSettingsFragment ||
                    LogUtils.isNullValue(getContentFragment()));
        }
    }

}
