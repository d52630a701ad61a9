/*
 * Hosts a banking screen's web content pane beside a navigation drawer. Events raised by web pages
 * come in through onEventMessage, sendEventMessage or onEvent and are moved to the UI thread,
 * where handleEvent maps each one to native work: loading content, opening menu cards, or
 * forwarding the event to the attached fragments. Every content fragment replaces the previous one
 * in R.id.fragment_container_view and is pushed on the back stack, and each back-stack change
 * reselects the drawer item for the current tag. URLs pass through handleUri before they are
 * loaded internally or in the browser. setContentView creates the drawer presenter, a counter
 * pairs spinner shows with hides, and subclasses supply prepareContent.
 */
package net.zenlario.android.view.nativemenu;

import app.broker.BrokerProvider;
import app.core.AppUtils;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.rallenia.PropsErrorListener;

import app.menu.MenuItem2;
import app.menu.NativeEvent;
import app.menu.NativeMenuUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;
import app.webfragment.FragmentHostListener;
import app.webfragment.RefreshListener;
import app.webfragment.WebNavigationListener;
import app.webfragment.WebViewActions;
import app.webfragment.WebViewFragment;

import app.ui2.AvatarMenuProvider;
import app.alerts.AlertsFragment;
import alerts.AlertBrokerProvider;
import app.support.ui.CallUsFragment;
import app.files.DisplayUtils;
import app.login.BaseLoginActivity;
import app.login.LoginUtils;
import app.bank.pages.BankLinks;
import web.PermissionCallback;
import device.broker.Device;
import app.investor.DigitalInvestorFragment;

import drawer.NavDrawerEvents;

import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessageWithIntent;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.network.NetworkRequestConfig;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.view.ActivityBackCallback;
import net.zenlario.android.view.PDFActivity;
import net.zenlario.android.view.onboarding.OnboardingHelper;

/**
 * <p/>
 * NativeMenuActivity
 *         <p/>
 *         Base activity hosting a web content pane together with a navigation drawer.
 */
public abstract class NativeMenuActivity2 extends BaseLoginActivity
                    implements NavDrawerEvents, MenuItem.OnMenuItemClickListener, FragmentHostListener,
                                PropsErrorListener, FragmentManager.OnBackStackChangedListener, ActivityBackCallback.OnBackRequestListener, PermissionCallback
{
    /**
     * Holds the setProgressVisible calls not yet matched by hideProgress. It can drop below zero
     * when hides outnumber shows while the dialog is hidden, and it is reset to 0 whenever the
     * dialog is dismissed.
     */
    private int spinnerDepth = 0;
    /**
     * True until the first internal or external load. While it is true, loadExternalUrl first
     * resets home, mobileBanking or secureMail content. openNewWindow sets it back to true when
     * the destination is unknown.
     */
    private boolean initialLoad = true;

    /**
     * Set by initNativeMenu, which setContentView calls. Many methods here, such as
     * onOptionsItemSelected, setToolbarTitle and handleUri, use it without a null check, so they
     * need a layout to have been set first.
     */
    protected NavDrawerPresenter nativeMenu;

    /**
     * Id of the view that shows page-load progress in this screen's layout.
     */
    protected int progressViewId;

    protected void log(String message)
    {
        LogUtils.log(getClass().getSimpleName(), message);
    }

    protected BankProps getProps()
    {
        return getStorage();
    }

    /**
     * True for the logged-in screens (those that require a login).
     */
    protected boolean isLoggedIn()
    {
        return requiresLogin();
    }

    /**
     * The props are loaded and, for a logged-in screen, the session is still held.
     */
    protected boolean isSessionActive()
    {
        return isAppReady();
    }

    public FragmentManager getActiveFragmentManager()
    {
        return getSupportFragmentManager();
    }

    /**
     * Pops the top content entry off the back stack, if there is one. The pop runs at once (unless
     * the state is already saved), so callers see the new top right after.
     */
    protected void popContent()
    {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            // Once the state is saved, an immediate pop throws IllegalStateException. The pop is
            // therefore queued instead, and the old fragment stays on top until the queue runs.
            if (getSupportFragmentManager().isStateSaved())
                getSupportFragmentManager().popBackStack();
            else
                getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void sendEventMessage(EventMessage message)
    {
        onEventMessage(message);
    }

    @Override
    public void closeContainer()
    {
        onClose();
    }

    /**
     * The page asked for a file upload: the chooser result comes back under request code 21007,
     * registered in BaseActivity's onCreate.
     */
    @Override
    public void startFileChooser(Intent chooserIntent)
    {
        getResultRegistry().launch(chooserIntent, 21007);
    }

    /**
     * The page went to the bank's login: the native login screen takes over.
     */
    @Override
    public void showLogin()
    {
        AppUtils.redirectToPreCheck(this, "web");
    }

    @Override
    public void onBackStackChanged()
    {
        // Registered in onCreate, so every push or pop reselects the drawer item that matches the
        // new top.
        refreshMenuState();
    }

    @Override
    public void openMenuCard(MenuItem2 menuItem2)
    {
        launchCard(menuItem2);
    }

    public Fragment getContentFragment()
    {
        // Null while the container is empty. Callers mostly test it with instanceof, which is
        // false for null.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    protected NavDrawerPresenter getNativeMenu()
    {
        return nativeMenu;
    }

    protected void resetContent()
    {
        // With an empty back stack nothing pops, and the current content is simply refreshed. If
        // the pop was only queued because the state is saved, the refresh reaches the fragment
        // that is still shown.
        popContentStep();

        if(getContentFragment() instanceof RefreshListener)
            ((RefreshListener)getContentFragment()).refresh();
    }

    /**
     * Handle event. Dispatches an event raised by the web container to its native handling.
     *
     * @param eventMessage  the event action name and optional data passed to action
     */
    protected boolean handleEvent( EventMessage eventMessage )
    {
        // Every branch returns true except CLOSE_FULLSCREEN with data, which returns handleUri's
        // answer. handleUri therefore counts any resolved event as handled, even one that the
        // default branch only logs.
        NativeEvent event = NativeEvent.fromWebName(eventMessage.getEventName());

        switch(event)
        {
            case OPEN_FULLSCREEN:
                String data = eventMessage.getEventData();
                // The data is a path appended as-is to the "bank-url" prop: "/accounts" becomes
                // bank-url + "/accounts". It loads in a new web fragment with allowExternal false.
                if(data == null)
                    log("EVENT " + eventMessage.getEventName() + " no path to open!" );
                else
                    loadContent(Uri.parse( MobilePropUtils.getProp(getProps(), "bank-url") + data ), null, false);
                break;

            case CLOSE_FULLSCREEN:
                // The fullscreen entry is popped first, so any follow-up path in the data is
                // handled against the content beneath it.
                resetContent();
                if(eventMessage.getEventData() != null)
                    return handleUri(Uri.parse( MobilePropUtils.getProp(getProps(), "bank-url") + eventMessage.getEventData() ));
                break;

            case REFRESH:
                // Broker data and alerts are reloaded at once. Web fragments are only marked to
                // reload later, not reloaded here.
                BrokerProvider.getBrokerClient(application).clearCache();
                AlertBrokerProvider.getInstance(application).reload();
                for (Fragment fragment : getSupportFragmentManager().getFragments())
                {
                    if (fragment instanceof WebNavigationListener)
                        ((WebNavigationListener) fragment).setReloadPending();
                }
                break;

            case MODAL_OPENED:
                // Every attached web fragment stops swiping while a page modal is open, and
                // MODAL_CLOSED undoes this for the same set.
                for (Fragment fragment : getSupportFragmentManager().getFragments())
                {
                    if (fragment instanceof WebViewActions)
                        ((WebViewActions)fragment).lockSwipe();
                }
                break;

            case MODAL_CLOSED:
                for (Fragment fragment : getSupportFragmentManager().getFragments())
                {
                    if (fragment instanceof WebViewActions)
                        ((WebViewActions)fragment).unlockSwipe();
                }
                break;

            case CALL_US:
                // The event data carries the dialog's options, and "custServCall" tags the dialog
                // in the fragment manager.
                CallUsFragment fragment = CallUsFragment.createWithOptions(eventMessage.getEventData());
                fragment.show(getSupportFragmentManager(), "custServCall");
                break;

            case OPEN_MENU_ITEM:
                String eventData = eventMessage.getEventData();
                // The "alerts" hint is passed when alerts are on screen, but openMenuKey in this
                // class ignores its second argument.
                if(getContentFragment() instanceof AlertsFragment)
                {
                    openMenuKey(eventData, "alerts");
                }
                else {
                    openMenuKey(eventData, null);
                }
                break;

            case OPEN_HSA_APP:
                // ret tells the web fragments whether the app was found and launched. It stays
                // false when the prop is missing or the app is not installed.
                String hsaPackage = MobilePropUtils.getProp(getProps(), "thirdPartyPackage.hsa");
                boolean ret = false;
                if(hsaPackage != null)
                {
                    ret = DisplayUtils.isAppInstalled(application, hsaPackage );
                    if( ret)
                    {
                        DisplayUtils.launchApp(this, hsaPackage );
                    }
                }
                dispatchToFragments( eventMessage, ret, false );
                break;

            case OPEN_EXTERNAL_APP:
                // eventData and ret were declared in earlier cases; they share the switch's scope
                // and are reassigned here. Empty or null data skips the launch and reports false.
                eventData = eventMessage.getEventData();
                ret = false;
                if( !TextUtils.isEmpty(eventData) )
                {
                    ret = DisplayUtils.isAppInstalled(application, eventData );
                    if( ret )
                    {
                        DisplayUtils.launchApp( this, eventData);
                    }
                }
                dispatchToFragments(eventMessage, ret, false);
                break;

            case HIDE_SPINNER:
                // The data is run as a script in every attached web fragment. spinnerDepth and the
                // native progress dialog are not touched.
                eventData = eventMessage.getEventData();
                for (Fragment attached : getSupportFragmentManager().getFragments())
                {
                    if (attached instanceof WebViewActions)
                        ((WebViewActions) attached).evaluateScript(eventData);
                }
                break;

            case LOGIN_SECURITY_CHECK:
                // The code is stored on the application, and RESULT_OK is set so the caller sees
                // success when this screen finishes. The security-check content is then popped.
                String authcode = LoginUtils.getOobaCode(eventMessage.getEventData());
                application.setOobaCode( authcode );
                setResult(RESULT_OK);
                resetContent();
                break;

            case LAUNCH_ACTIVITY_FOR_RESULT:
                // The data must be a decimal request code, since null or non-numeric data throws
                // NumberFormatException. Nothing launches when the message carries no intent.
                int requestCode = Integer.parseInt( eventMessage.getEventData() );
                if( eventMessage instanceof EventMessageWithIntent )
                {
                    Intent it = ((EventMessageWithIntent)eventMessage).getIntent();
                    if( it != null )
                    {
                        getResultRegistry().launch(it, requestCode);
                    }
                }
                break;

            case CROSSBANK_LINK_START:
            case CROSSBANK_LINK_FAQ:
            case OPEN_NATIVE_WEB_VIEW:
                // All three events build a web fragment straight from the message and push it as
                // new content.
                onNewFragment(WebViewFragment.fromEventMessage(eventMessage));
                break;

            case START_WILD_CHAT:
                // The data is resolved against the bank url and opened through BankLinks.openUrl,
                // not in this screen's web pane.
                BankLinks.openUrl(this, NetworkUtils.resolveBankUrl(getProps(), eventMessage.getEventData()));
                break;

            case LOAD_URL:
                // Goes through loadUrl, so the path can still be handled natively before anything
                // loads.
                loadUrl( eventMessage.getEventData() );
                break;

            default:
                // An unknown event is only logged, and handleEvent still reports it as handled.
                log("EVENT " + eventMessage.getEventName() + " not understood!" );
                break;
        }
        return true;
    }

    /**
     * Opens the given menu item in a new activity.
     *
     * @param menuItem the menu item to open
     */
    protected void launchCard(MenuItem2 menuItem)
    {
        // The card opens in a separate NativeMenuActivity, not in this screen's container. The
        // menu key is passed again as "shortcut-key", and overridePendingTransition(0, 0) turns
        // off the switch animation.
        Intent intent = NativeMenuActivity.createLaunchIntent(application, isLoggedIn(), menuItem.getKey(), menuItem.getTitle(), menuItem.getLink(), true);
        intent.putExtra("intent-source", "card");
        intent.putExtra( "shortcut-key", menuItem.getKey() );
        startActivity(intent);
        overridePendingTransition( 0, 0 );
    }

    /**
     * Resolves the path against the bank url and loads it natively, internally or in the external browser.
     *
     * @param urlPath the url injected in the container
     */
    protected void loadUrl(final String urlPath)
    {
        // The order matters: native handling comes first, then shouldOverrideUrl picks the web
        // pane (true) or the external browser (false).
        Uri aUri = Uri.parse(NetworkUtils.resolveBankUrl(getProps(), urlPath));
        if(!handleUri(aUri))
        {
            if(NetworkUtils.shouldOverrideUrl(getProps(), aUri))
                loadInternalUrl(aUri);
            else
                loadExternalUrl(aUri);
        }
    }

    void dispatchToFragments(EventMessage eventMessage, Object response, boolean errored)
    {
        // Every attached fragment that implements WebViewActions gets the event with the same
        // response, not only the current content fragment.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if( fragment instanceof WebViewActions )
                ((WebViewActions) fragment).handleEvent( eventMessage, response, errored );
        }
    }

    /**
     * Creates the navigation drawer presenter.
     */
    protected void initNativeMenu()
    {
        // The avatar menu is tied to this activity's lifecycle from the CREATED state on. The same
        // provider goes to the presenter together with the drawer scrim colour.
        AvatarMenuProvider avatarMenuProvider = new AvatarMenuProvider(this);
        addMenuProvider(avatarMenuProvider, this, Lifecycle.State.CREATED);

        nativeMenu = new NavDrawerPresenter(this, false, ContextCompat.getColor(this, R.color.nav_drawer_scrim), avatarMenuProvider);
    }

    // Shows the progress spinner; each call is counted and undone by hideProgress().
    @Override
    public void setProgressVisible( boolean cancelable )
    {
        // The count goes up even while finishing, so the matching hideProgress is still needed.
        // The dialog is shown only if it is not already visible.
        progressDialog.setCancelable( cancelable );
        spinnerDepth++;

        if(!isFinishing())
        {
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }
    }

    void loadContent(Uri url, Message msg, boolean allowExternal)
    {
        // Content loaded this way is keyed "mobileBanking" and has no label.
        loadContentFragment( url, msg, allowExternal, "mobileBanking",null);
    }

    @Override
    public void onNewFragment(AbstractAppFragment frag)
    {
        // Each new fragment replaces the content and adds a back-stack entry, so back returns to
        // the previous content. The fragment's key becomes its tag, which getCurrentTag reads.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_view, frag, frag.getKey())
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .commit();

        // commit() runs later, so getContentFragment still returns the old fragment at this point.
        // The drawer is therefore updated from frag directly and not from the current tag.
        if(getNativeMenu() != null)
        {
            getNativeMenu().showPage(frag);
            getNativeMenu().selectItem(frag.getKey());
        }
    }

    @Override
    public void loadExternalUrl(Uri url)
    {
        if(initialLoad)
        {
            // Only the first load can clear a start page here. After that, external links leave
            // the content as it is.
            if ("home".equals(getCurrentTag()) || "mobileBanking".equals(getCurrentTag()) || "secureMail".equals(getCurrentTag()))
                resetContent();
        }

        initialLoad = false;

        log("EVENT REC IN ACTIVITY=loadExternalUrl...start external browser");
        BankLinks.openInBrowser( this, url );
    }

    void loadContentFragment(Uri url, Message message, boolean allowExternal, String  securedKey, String urlLabel)
    {
        // A fragment is reused only when isInternalPage says so and no window message is pending;
        // it always says false here. The cast assumes the content is then a WebViewFragment.
        if(isInternalPage(url) && message == null)
        {
            log("                   ...reuse existing content frag.");
            ((WebViewFragment)getContentFragment()).loadUri(url);
        }
        else
        {
            log("                   ...create new content frag.");

            WebViewFragment wvFrag;
            // A null url gives the fragment an empty url string, and its content then comes from
            // the pending message.
            if(url == null)
            {
                wvFrag = WebViewFragment.newInstance(securedKey, "", urlLabel, allowExternal, false, false);
            }
            else
            {
                wvFrag = WebViewFragment.newInstance(securedKey, url.toString(), urlLabel, allowExternal, false, false);
            }

            // The message, which may be null, goes to the new fragment together with the url.
            wvFrag.setPendingMessage(message);
            onNewFragment(wvFrag);
        }
    }

    @Override
    public void loadInternalUrl(Uri url)
    {
        // Internal loads always allow external links, unlike OPEN_FULLSCREEN.
        initialLoad = false;
        log("EVENT REC IN ACTIVITY=loadInternalUrl...");
        loadContent(url, null, true);
    }

    @Override
    public void showAlertDialog(String dialogKey, String titleRef, String messageRef, boolean cancelable)
    {
        if(!isFinishing())
        {
            // Nothing is shown while finishing. The last argument is the negation of cancelable.
            super.onError("dialog.key.activity.generic", dialogKey, titleRef, messageRef, null, cancelable, !cancelable);
        }
    }

    public void onContentCancelled()
    {
        // Cancelling the "ooba" content marks the result as cancelled for the caller before the
        // content is popped.
        if("ooba".equals(getCurrentTag()))
            setResult(RESULT_CANCELED);

        resetContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stops here when the base setup failed, so no layout or drawer is made.
        if (createFailed)
            return;

        progressViewId = R.id.indeterminateProgress;

        setContentView(R.layout.activity_native_menu);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.black));

        // setContentView above ran initNativeMenu, so the presenter is normally set by now. The
        // check guards against it still being null.
        if(getNativeMenu() != null)
        {
            getNativeMenu().setFooterView(findViewById(R.id.footer));
            getNativeMenu().setSettingsView(findViewById(R.id.settings));
            getNativeMenu().setRoundUpView(findViewById(R.id.round_ups));
            getNativeMenu().setLocationsView(findViewById(R.id.locations));
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Spinners start out non-cancelable, and setProgressVisible changes this on each call.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDrawerOpenSlideStarted(View drawerView) { hideKeyboard(drawerView); }

    @Override
    public boolean onMenuItemClick(MenuItem item) { return false; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // With a locked drawer, the home button acts as back; otherwise it closes the drawer.
            if (getNativeMenu().isDrawerLocked())
                goBack();
            else
                getNativeMenu().closeDrawer();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (isFinishing())
            return;

        // This re-shows a spinner that was hidden while paused without changing the count. For
        // example, a depth of 2 rises to 3 in setProgressVisible and drops back to 2.
        if (!progressDialog.isShowing() && spinnerDepth > 0)
        {
            setProgressVisible(false);
            spinnerDepth--;
        }

        // A visible dialog with no outstanding shows is dismissed, and a negative count is cleared
        // to 0.
        if(progressDialog.isShowing() && spinnerDepth <= 0)
        {
            spinnerDepth = 0;
            progressDialog.dismiss();
        }

        // The subclass gets prepareContent before the screen finishes. Execution still goes on to
        // requestProps.
        if (!isSessionActive())
        {
            prepareContent();
            finish();
        }

        // Props are requested again on every resume, and this activity receives their errors as
        // the PropsErrorListener.
        application.requestProps(application.getBank(), this);
    }

    @Override
    public boolean openNewWindow(Message msg, Uri destUri)
    {
        // Returns false only when the destination goes to the external browser. An unknown
        // destination or internal content returns true.
        log("EVENT REC IN ACTIVITY=newWindow...");
        if(destUri == null)
        {
            log("                   ...unknown content...");
            this.initialLoad = true;
            loadContent(null, msg, true);
        }
        else if(!NetworkUtils.shouldOverrideUrl(getProps(), destUri))
        {
            log("                   ...start external browser.");
            BankLinks.openInBrowser( this, destUri );
            return false;
        }
        else
        {
            log("                   ...internal content...");
            if(!handleUri(destUri))
            {
                loadContent(destUri, msg, true);
            }
        }

        return true;
    }

    @Override
    public void startPushSetup(boolean settingsOnStart, boolean enableOnResume) { }

    @Override
    public void setContentView(int layoutResID)
    {
        // Setting any layout recreates the drawer presenter and adds another avatar menu provider.
        super.setContentView(layoutResID);

        initNativeMenu();
    }

    @Override
    public String getCurrentTag()
    {
        // The fragment's key is preferred, then its fragment tag, then the fixed "null-frag-tag".
        // The result is never null.
        if (getContentFragment() instanceof AbstractAppFragment)
            return ((AbstractAppFragment) getContentFragment()).getKey();
        else if(getContentFragment() != null && getContentFragment().getTag() != null)
            return getContentFragment().getTag();

        return "null-frag-tag";
    }

    @Override
    public void setToolbarTitle(String title)
    {
        getNativeMenu().setToolbarTitle(title);
    }

    @Override
    protected void onInsetsApplied(Insets insets)
    {
        getNativeMenu().applyInsets(insets);
    }

    @Override
    public boolean isInternalPage(Uri url)
    {
        // Always false here, so loadContentFragment always makes a new fragment.
        return false;
    }

    public void refreshMenuState()
    {
        // Selection follows the current tag, and the page view is refreshed only for app
        // fragments.
        if(getNativeMenu() != null)
            getNativeMenu().selectItem(getCurrentTag());

        if(getContentFragment() instanceof AbstractAppFragment)
            getNativeMenu().showPage((AbstractAppFragment) getContentFragment());
    }

    @Override
    public void onEventMessage(EventMessage event)
    {
        // Events may come from other threads. runOnUiThread runs the handler at once when already
        // on the UI thread, and the handler's result is dropped.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                handleEvent(event);
            }
        });
    }

    protected void goBack()
    {
        // The fragment gets first chance at back; otherwise one content entry is popped and the
        // new top is refreshed.
        if(getContentFragment() instanceof BackListener)
        {
            ((BackListener)getContentFragment()).goBack();
        }
        else
            clearContent();
    }

    public void clearContent()
    {
        resetContent();
    }

    @Override
    public void onClose()
    {
        // An inactive session ends the screen; otherwise closing just pops one content entry.
        if(!isSessionActive())
            finish();
        else
            clearContent();
    }

    public void popUntil(String key)
    {
        // Keeps resetting while the current tag starts with key. Each pass pops one content entry
        // (or leaves the screen) and checks again, as long as the reset changed the content.
        if(getCurrentTag().startsWith(key))
        {
            // For example, tags "settings-profile" over "settings" over "home" with key "settings"
            // take two resets and stop at "home". If a reset leaves the top unchanged, for
            // instance with a queued pop, the recursion stops.
            Fragment content = getContentFragment();
            resetContent();
            if (getContentFragment() != content)
                popUntil(key);
        }
    }

    final void popContentStep()
    {
        popContent();
    }

    @Override
    public void onDownloadRequested( NetworkRequestConfig nrc )
    {
        // A null config makes the web content step back instead of opening a viewer.
        if(nrc == null )
        {
            if (getContentFragment() instanceof WebNavigationListener)
                ((WebNavigationListener)getContentFragment()).goBack();

            return;
        }

        // The viewer is given the window's current width and returns under request code 21005.
        Intent it = PDFActivity.createIntent( application, nrc.getUrl(), getWindow().getDecorView().getWidth(), nrc.getFileName(), nrc.getUserAgent(), nrc.getMimeType(), isLoggedIn());
        getResultRegistry().launch( it, 21005);
    }

    @Override
    public MenuItem2 findMenuItem(String key)
    {
        // Looks up the drawer's menu items by key, so the presenter must exist.
        return NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), key);
    }

    @Override
    public void hideProgress()
    {
        // The count drops even while finishing. The dialog closes only once the count is at zero
        // or below, so shows 2 then hides 2 goes 2→1, keeping it open, then 1→0, closing it.
        spinnerDepth--;

        if(!isFinishing() && progressDialog.isShowing() && spinnerDepth <= 0)
        {
            progressDialog.dismiss();
            spinnerDepth = 0;
        }
    }

    @Override
    public void openMenuKey(String menuKey, String popToTag)
    {
        // A key with no matching menu item does nothing.
        MenuItem2 item = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), menuKey);
        if (item != null)
            launchCard(item);
    }

    @Override
    public Device getCurrentDevice()
    {
        return null;
    }

    @Override
    public void onEmptyHook()
    {
    }

    @Override
    public void layoutDrawn(View view)
    {

    }

    @Override
    public void onBackRequested(ActivityBackCallback cb)
    {
        // With the drawer open, back goes to selectNavItem(null) instead of the content.
        if (getNativeMenu().isDrawerOpen())
            getNativeMenu().selectNavItem(null);
        else
            goBack();
    }

    /**
     * Checks whether a url is handled natively instead of being loaded in the web container.
     *
     * @param uri the url to check
     * @return true if the url was handled
     */
    @Override
    public boolean handleUri(Uri uri)
    {
        // The checks run in order and the first match wins. An opaque URI such as "mailto:" has a
        // null path and is never handled natively.
        String href = uri.getPath();
        log("Activity is checking for overrides for url " + uri);
        if(href == null)
            return false;

        // A URI that resolves to an event is handled as that event.
        EventMessage message = NativeMenuUtils.resolveEvent(getProps(), uri);
        if(message != null)
            return handleEvent(message);

        // A secure-mail logout link pops the content instead of loading.
        if(NativeMenuUtils.isSecureMailLogout(uri, getCurrentTag(), getProps()))
        {
            resetContent();
            return true;
        }

        // A settings link becomes a native fragment pushed as content.
        AbstractAppFragment result = NativeMenuUtils.resolveSettingsLink(uri, this);
        if(result != null)
        {
            onNewFragment(result);
            return true;
        }

        String onboardPath = MobilePropUtils.getProp(getProps(), "override-onboarding");
        // The onboarding prefix is matched against the path. If no onboarding event exists, the
        // URI falls through to the later checks.
        if(onboardPath != null && href.startsWith(onboardPath))
        {
            boolean loggedIn = isLoggedIn();

            String context = loggedIn ? "post-login" : "pre-login";
            message = OnboardingHelper.getOnboardingEvent( application, context );

            if( message != null )
            {
                return handleEvent(message);
            }
        }

        MenuItem2 menuItem = NativeMenuUtils.findByUri(getNativeMenu().getMenuItems(), uri);
        if(menuItem != null)
        {
            log("web page load found menu match at " + menuItem.getKey());

            // An open digital investor page loads the URI itself. Any other match stores the URI
            // as the item's link before opening it as a card.
            if(getContentFragment() instanceof DigitalInvestorFragment && menuItem.getKey().equals("digitalInvestor"))
                ((DigitalInvestorFragment)getContentFragment()).loadUri(uri);
            else
            {
                NativeMenuUtils.setLink( menuItem, uri.toString() );
                launchCard(menuItem);
            }

            return true;
        }

        String chatPath = MobilePropUtils.getProp(getProps(), "override-path-chat" );
        // The chat path may appear anywhere in the path. Logged-in screens start the select chat,
        // and others send the full URI to the wild chat.
        if(chatPath != null && href.contains(chatPath))
        {
            if(isLoggedIn())
            {
                this.onEventMessage(EventMessages.createEventFromSource( NativeEvent.START_SELECT_CHAT, null));
            }
            else
                this.onEventMessage(EventMessages.createEventFromSource( NativeEvent.START_WILD_CHAT, uri.toString() ));

            return true;
        }

        return false;
    }

    @Override
    public void onError(Exception x)
    {
        // A 503 or an inactive session ends the screen; other errors are ignored.
        if( x instanceof Cts503Exception )
            finish();

        if(!isSessionActive())
            finish();
    }

    @Override
    public void refreshMenuTitle()
    {
        // Reselects the drawer item without refreshing the page view, unlike refreshMenuState.
        if(getNativeMenu() != null)
            getNativeMenu().selectItem(getCurrentTag());
    }

    public void onEvent( EventMessage eventMessage )
    {
        // Same entry point as sendEventMessage: the event is handled on the UI thread.
        this.onEventMessage(eventMessage);
    }

    @Override
    public void onFragmentDetached(Fragment fragment)
    {

    }

    @Override
    public void onResumeHook()
    {

    }

    /**
     * Called from onResume when the session check fails, right before the activity finishes.
     */
    @Override
    public abstract void prepareContent();
}
