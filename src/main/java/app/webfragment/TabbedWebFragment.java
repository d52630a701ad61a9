/*
 * Builds a screen of swipeable web pages, one per child of a menu item, with a TabLayout and a
 * lockable ViewPager kept in step. newInstance picks the fragment to use; onCreateView reads the
 * menu item named by key, starts badge fetches and fills the private WebPagerAdapter with one
 * TabPage per child. The adapter inflates a CtsWebView for a page on demand and destroys it when
 * the pager drops that page. Each TabPage carries a loadPending flag that markStale, markAllStale
 * or destruction set; refreshIfStale or refreshTab later load the page and clear it. Several
 * callbacks use the adapter without a null check, so they need onCreateView to have built it
 * first.
 */
package app.webfragment;

import app.alerts.AlertsFragment;
import app.menu.MenuItem2;
import app.menu.NativeMenuUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.nav.PageFetchTask;
import app.settings.SecuritySettingsFragment;
import drawer.NavDrawerCallbacks;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.views.CtsLockableViewPager;
import net.zenlario.android.views.ThemeUtils;

/**
 * Creates a Fragment with web content that is separated
 * into pages, which can be switched using swipe or tabs.
 */
public class TabbedWebFragment extends AbstractAppFragment
    implements PageStateListener, NavDrawerCallbacks, View.OnTouchListener {

    /**
     * Found in the inflated layout, whose tabs must already exist, since onCreateView only
     * relabels tabs by index and removes the surplus.
     */
    private TabLayout tabLayout;
    /**
     * Its current item is the visible page; onTouch switches setLocked so that a gesture held by
     * the web view is not taken as a page swipe.
     */
    private CtsLockableViewPager viewPager;
    /**
     * Created in onCreateView and left null if the fragment returns before that; only two
     * callbacks check it for null, the rest assume it is set.
     */
    private WebPagerAdapter pagerAdapter;
    /**
     * When true at view creation, onCreateView calls lockSwipe; setActive overwrites it.
     */
    private boolean refreshOnStart;
    /**
     * Menu item whose children define the tabs in order: child i matches page i of the adapter and
     * tab i of the layout.
     */
    private MenuItem2 menu;
    /**
     * Key of the child to open first, read from the "tab-to-select" argument.
     */
    private String selectedTabKey;

    /**
     * Same as the six-argument form, with no initial view to load.
     */
    public static TabbedWebFragment newInstance(String key, String preSelectedTab,
                                                String title, boolean isUserLoggedIn,
                                                boolean refreshOnStart) {

        return newInstance(key, preSelectedTab, title, isUserLoggedIn, refreshOnStart, null);
    }

    public static TabbedWebFragment newInstance(String key, String preSelectedTab, String title,
                                                boolean isUserLoggedIn, boolean refreshOnStart, String initialViewToLoad) {
        // The settings and alerts keys get other fragments, which receive only the key, the
        // pre-selected tab, the title and, for alerts, the initial view; the login and refresh
        // flags are not passed to them.
        if ("settings".equals(key)) {
            return SecuritySettingsFragment.newInstance(key, preSelectedTab, title);
        }
        if ("alerts".equals(key)) {
            return AlertsFragment.newInstance(key, preSelectedTab, title, initialViewToLoad);
        }

        TabbedWebFragment fragment = new TabbedWebFragment();
        fragment.key = key;
        // Being logged in sets locked and hides the main toolbar; only the myAccounts key shows
        // the toolbar alert.
        fragment.locked = isUserLoggedIn;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = "myAccounts".equals(key);
        fragment.showToolbarMain = !isUserLoggedIn;
        fragment.refreshOnStart = refreshOnStart;
        fragment.title = title;

        // Only the tab key goes into the arguments Bundle, where onCreate reads it back; every
        // other value is set on fields.
        Bundle args = new Bundle();
        args.putString("tab-to-select", preSelectedTab);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Delegates to the adapter, which hands native pages to onUnsupportedTab and reloads the rest;
     * isTapped picks the reload URL over the home URL when a non-empty one is set.
     */
    protected void reloadTab(int index, boolean isTapped) {
        pagerAdapter.refreshTab(index, isTapped);
    }

    /**
     * Called when a tab whose key NativeMenuUtils reports as native is refreshed; the base class
     * throws, so a fragment whose menu has native tabs has to override it.
     */
    protected void onUnsupportedTab(int index) {
        throw new RuntimeException("needs to be overridden in a child fragment class");
    }

    /**
     * Called from instantiateItem with the page's unused web view stub for native tabs; it throws
     * here just as onUnsupportedTab does.
     */
    protected void onEmptyTabStub(ViewStub emptyTabContentStub) {
        throw new RuntimeException("needs to be overridden in a child fragment class");
    }

    @Override
    public void lockSwipe() {
        // Affects only pages whose web view exists right now; pages bound later are not changed by
        // this call.
        pagerAdapter.setAllPageSwipeLocked(true);
    }

    @Override
    public void setProgress(int percentDone) {
        pagerAdapter.markStale(percentDone);
    }

    @Override
    public void handleEvent(EventMessage eventMsg, Object response, boolean errored) {
        // Delivered to at most one page: the first one whose web view holds a native event of the
        // same name.
        pagerAdapter.dispatchEvent(eventMsg, response, errored);
    }

    @Override
    public void onBadgeCountChanged(String url, int amount) {
        // The string is matched against tab keys; with no adapter or no match the index is -1 and
        // nothing changes.
        int index = pagerAdapter == null ? -1 : pagerAdapter.indexOfTab(url);
        if (0 <= index) {
            // Relies on the tab's custom view containing a badge_count text view.
            TextView badgeText = (TextView) tabLayout.getTabAt(index).getCustomView().findViewById(R.id.badge_count);
            badgeText.setText(String.valueOf(amount));

            // A zero or negative count hides the badge; any positive count shows it with its
            // number.
            if (amount > 0) {
                badgeText.setVisibility(View.VISIBLE);
            }
            else {
                badgeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh() {
        // Loads the selected page only if it is marked stale; a page that is up to date is left
        // alone.
        pagerAdapter.refreshSelected();
    }

    @Override
    public void unlockSwipe() {
        pagerAdapter.setAllPageSwipeLocked(false);
    }

    @Override
    public void goBack() {
        closeFragment();
    }

    @Override
    public void evaluateScript(String script) {
        // Runs the script in every page that currently has a web view, not just the visible one.
        pagerAdapter.broadcastToPages(script);
    }

    public void copyTabState(TabbedWebFragment previousFragment) {
        // Takes over the previous fragment's menu and selected tab key, then updates each page's
        // URLs, marks it stale and reloads the current page. It uses pagerAdapter and viewPager,
        // so it must run after onCreateView. The previous menu must also have no more children
        // than this adapter has pages, because setTabUrls indexes the pages directly.
        this.menu = listener.findMenuItem(previousFragment.getKey());
        selectedTabKey = previousFragment.getArguments().getString("tab-to-select");

        // reload any page that is currently active
        for (int i = 0; i < menu.getChildren().size(); i++) {
            MenuItem2 currentItem = menu.getChildren().get(i);

            // URLs are resolved here with dataStore, whereas onCreateView resolves them with the
            // BankProps of the container's context.
            String url = NetworkUtils.resolveBankUrl(dataStore, currentItem.getUrl());
            String refreshUrl = NetworkUtils.resolveBankUrl(dataStore, currentItem.getReloadUrl());
            pagerAdapter.setTabUrls(url, refreshUrl, i);

            // If no child matches, the pager keeps its current item.
            if (currentItem.getKey().equals(selectedTabKey)) {
                viewPager.setCurrentItem(i);
            }

            pagerAdapter.markStale(i);
        }

        // isTapped is true, so the page's reload URL is preferred when it is non-empty.
        reloadTab(viewPager.getCurrentItem(), true);
    }

    @Override
    public void onFilePicked(Uri[] filePaths) {
        int index = viewPager.getCurrentItem();
        // A null array means no file was chosen, so the current page's pending upload is cancelled
        // instead of answered.
        if (null == filePaths) {
            pagerAdapter.pauseWebView(index);
        }
        else {
            pagerAdapter.deliverFileChooser(index, filePaths);
        }
    }

    @Override
    public void setStatusText(String key) {
        // Unlike onBadgeCountChanged, this leaves the badge view alone and starts a new badge
        // fetch for the tab with this key, using the child's badge URL.
        int index = pagerAdapter == null ? -1 : pagerAdapter.indexOfTab(key);

        if (0 <= index) {
            logEvent("received badge refresh for tab " + index);

            // Assumes menu children and adapter pages share indices, which holds because
            // onCreateView builds both in the same loop.
            MenuItem2 currentItem = menu.getChildren().get(index);

            new PageFetchTask(currentItem.getBadgeUrl(), key, true, this)
                .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    @Override
    public void reloadPage() {
        // Passes isTapped false, so refreshPage always loads the home URL, never the reload URL.
        pagerAdapter.refreshTab(viewPager.getCurrentItem(), false);
    }

    @Override
    public void stopPageLoad() {
        pagerAdapter.stopAllPages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments selectedTabKey stays null, so no child matches and the adapter's
        // default selectedIndex of 0 is used.
        if (getArguments() != null) {
            selectedTabKey = getArguments().getString("tab-to-select");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // When isTabletMode is false no view is created, so pagerAdapter, tabLayout and viewPager
        // all stay null.
        if (!isTabletMode()) {
            return null;
        }

        View layout = inflater.inflate(R.layout.fragment_tabbed_web, container, false);
        layout.setTag(key);
        tabLayout = layout.findViewById(R.id.tabLayout);

        // configure the adapters for the pages
        pagerAdapter = new WebPagerAdapter();

        this.menu = listener.findMenuItem(key);

        // Without a menu item for the key, the adapter exists but stays empty and is never
        // attached to a pager, and the inflated layout is discarded.
        if (null == this.menu) {
            return null;
        }

        for (int i = 0; i < menu.getChildren().size(); i++) {
            MenuItem2 currentItem = menu.getChildren().get(i);

            // The layout's existing tabs are reused by position, and each tab is tagged with its
            // child's key.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setTag(currentItem.getKey());
            View customView = tab.getCustomView();

            TextView tabTitle = (TextView) customView.findViewById(R.id.tab_title);
            tabTitle.setTextColor(ThemeUtils.getThemeColorStateList(tabTitle.getContext()));
            String title = currentItem.getTitle();
            tabTitle.setText(title);

            TextView secondaryTitle = (TextView) customView.findViewById(R.id.tab_title_secondary);
            secondaryTitle.setText(title);

            boolean badgeEnabled = false;
            // A badge URL that is null or the literal string "null" counts as no badge; otherwise
            // a fetch starts now and the page is flagged, so that every refreshPage on it fetches
            // again.
            if (null != currentItem.getBadgeUrl() && !currentItem.getBadgeUrl().equals("null")) {
                new PageFetchTask(currentItem.getBadgeUrl(), currentItem.getKey(), false, this)
                    .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
                badgeEnabled = true;
            }

            BankProps props = MobilePropUtils.getBankProps(container.getContext());
            // Both the home and reload URLs are resolved against the same BankProps before they
            // are stored in the page.
            String url = NetworkUtils.resolveBankUrl(props, currentItem.getUrl());
            String refreshUrl = NetworkUtils.resolveBankUrl(props, currentItem.getReloadUrl());
            pagerAdapter.addTab(url, refreshUrl, currentItem.getKey(), badgeEnabled, currentItem.getBadgeUrl());

            // sets tab to open when fragment becomes active
            if (currentItem.getKey().equals(selectedTabKey)) {
                pagerAdapter.setSelectedIndex(i);
            }
        }

        // remove extra tabs
        while (tabLayout.getTabCount() > menu.getChildren().size()) {
            // Removing from the end keeps the first tabs lined up with the first children; for
            // example, 5 tabs and 3 children leave tabs 0 to 2.
            tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
        }

        // disable tab layout to prevent it from intercepting touch
        // events when the web view is swiping.
        ViewGroup tabView = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabView.getChildCount(); i++) {
            tabView.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch, so the tabs ignore taps and drags while
                    // the selected web view has page swipe locked.
                    return pagerAdapter.isSelectedWebViewLocked();
                }
            });
        }

        // initialize the components
        viewPager = layout.findViewById(R.id.viewPager);
        // Pages farther than two from the current one are destroyed through the adapter's destroyItem
        // and rebuilt by instantiateItem.
        viewPager.setOffscreenPageLimit(2);
        // Attaching the adapter lets the pager call instantiateItem, which binds the web views and
        // decides which pages load at once.
        viewPager.setAdapter(pagerAdapter);
        // Touches on the pager itself also go to onTouch.
        viewPager.setOnTouchListener(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // not used
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager, records the index in the adapter and loads the
                // page if it is stale; after creation, selectedIndex changes only here.
                logEvent("tab " + tab.getPosition() + " selected");
                viewPager.setCurrentItem(tab.getPosition());
                pagerAdapter.setSelectedIndex(tab.getPosition());
                pagerAdapter.refreshSelected();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // not used
            }
        });

        // Keeps the tab strip following swipes; see TabPageChangeListener.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(tabLayout));
        // Opens on the child that matched selectedTabKey, or on page 0 when none matched.
        viewPager.setCurrentItem(pagerAdapter.getSelectedIndex());

        if (refreshOnStart) {
            lockSwipe();
        }

        return layout;
    }

    @Override
    public void onDestroy() {
        // The null checks are needed because onCreateView may return before it sets these views.
        // Detaching the adapter makes the ViewPager destroy its items, which reaches destroyItem
        // for each live page.
        if (null != tabLayout) {
            tabLayout.clearOnTabSelectedListeners();
        }

        if (null != viewPager) {
            viewPager.setAdapter(null);
        }

        super.onDestroy();
    }

    // locks the pager while the selected web view holds the swipe gesture
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN on a web view or the pager locks the pager to the selected web view when
        // that view holds page swipe; releasing or cancelling the gesture always unlocks it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pagerAdapter.isSelectedWebViewLocked()) {
                    viewPager.setLocked(true);
                    viewPager.setViewThatReceivesEvent(pagerAdapter.getSelectedWebView());
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewPager.setLocked(false);
                break;
        }

        // Returning false leaves the event to the view's own handling, so the web view still
        // receives it.
        return false;
    }

    @Override
    public void setActive(boolean active) {
        // Only stores the flag; it has an effect only if onCreateView runs afterwards, where it
        // triggers lockSwipe.
        refreshOnStart = active;
    }

    @Override
    public void setReloadPending() {
        // Every page will reload the next time refreshIfStale runs for it; nothing loads now.
        pagerAdapter.markAllStale();
    }

    /**
     * Extends the library listener that moves the tab selection to match the swiped page, and also
     * loads the newly shown page if it is stale.
     */
    private class TabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        TabPageChangeListener(TabLayout layout) {
            super(layout);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            pagerAdapter.refreshIfStale(position);
        }
    }

    /**
     * Per-tab state kept by the adapter; the web view reference exists only between
     * instantiateItem and destroyItem, and loadPending says the page must be loaded when it is
     * next shown.
     */
    private static class TabPage {
        private String homeUrl, reloadUrl;
        private String key, badgeUrl;
        private boolean badgeEnabled;
        private boolean loadPending;
        private CtsWebView webView;

        TabPage(String homeUrl, String reloadUrl, String key, String badgeUrl, boolean badgeEnabled) {
            this.homeUrl = homeUrl;
            this.reloadUrl = reloadUrl;
            this.key = key;
            this.badgeUrl = badgeUrl;
            this.badgeEnabled = badgeEnabled;
            this.loadPending = true; // load on first display
        }

        String getBadgeUrl() {
            return badgeUrl;
        }

        String getReloadUrl() {
            return reloadUrl;
        }

        String getKey() {
            return key;
        }

        String getHomeUrl() {
            return homeUrl;
        }

        CtsWebView getWebView() {
            return webView;
        }

        boolean isBadgeEnabled() {
            return badgeEnabled;
        }

        boolean isLoadPending() {
            return loadPending;
        }

        void setReloadUrl(String reloadUrl) {
            this.reloadUrl = reloadUrl;
        }

        void setLoadPending(boolean loadPending) {
            this.loadPending = loadPending;
        }

        void setHomeUrl(String homeUrl) {
            this.homeUrl = homeUrl;
        }

        void setWebView(CtsWebView page) {
            this.webView = page;
        }
    }

    /**
     * Owns the TabPage list and builds page views for the ViewPager; each page's item is its
     * inflated layout, tagged with its position, which is also the object isViewFromObject
     * compares.
     */
    private class WebPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        /**
         * Raw List holding TabPage objects, hence the casts; page order matches tab order.
         */
        private List pages = new ArrayList();
        private LayoutInflater inflater;
        /**
         * Index of the page the user selected, 0 by default; bindWebView and the swipe lock checks
         * read it.
         */
        private int selectedIndex = 0;
        /**
         * Set once bindWebView has loaded any page and never cleared, so later bindings of
         * unselected pages stay pending.
         */
        private boolean pendingSelection = false;

        WebPagerAdapter() {

            // cache the inflater
            inflater = LayoutInflater.from(getActivity());
        }

        /**
         * Creates a tab page
         * @param homeUrl The URL to load when showing this page for the first time
         * @param reloadUrl The URL when reloading a page
         * @param key The key identifying the page
         * @param hasBadging Indicates if the page had badging
         * @param badgePath A valid URL to use when fetching badging
         */
        void addTab(String homeUrl, String reloadUrl, String key,
                    boolean hasBadging, String badgePath) {

            // only load the selected webview
            // other ones will load when they are marked as stale
            TabPage page = new TabPage(homeUrl, reloadUrl, key, badgePath, hasBadging);
            pages.add(page);
        }

        /**
         * Reloads a page, or hands a native page to the fragment
         * @param position The index of the page to reload
         */
        void refreshTab(int position, boolean isTapped) {
            TabPage page = (TabPage) pages.get(position);

            // Native pages have no web view to reload, so the fragment handles them and the page
            // is marked loaded; otherwise refreshIfStale would call onUnsupportedTab on every
            // selection.
            if (NativeMenuUtils.isNativePage(page.getKey())) {
                onUnsupportedTab(position);
                page.setLoadPending(false);
                return;
            }

            refreshPage(position, isTapped);
        }

        /**
         * Marks a page to be refreshed the next time it is displayed
         * @param position The integer index of the page to refresh
         */
        void markStale(int position) {
            TabPage page = (TabPage) pages.get(position);
            page.setLoadPending(true);
        }

        /**
         * Marks all pages to reload when displayed
         */
        void markAllStale() {
            for (Object page : pages) {
                ((TabPage)page).setLoadPending(true);
            }
        }

        // reloads the selected page if it is marked as stale
        void refreshSelected() {
            refreshIfStale(selectedIndex);
        }

        void refreshIfStale(int index) {
            // Called on swipe and on tab selection; pages with loadPending false keep their
            // current content.
            TabPage page = (TabPage) pages.get(index);

            if (page.isLoadPending()) {
                refreshTab(index, true);
            }
        }

        // dispatches an event to the first page holding the event name
        void dispatchEvent(EventMessage eventMsg, Object response, boolean errored) {
            for (Object page : pages) {
                CtsWebView webView = ((TabPage)page).getWebView();

                if (null != webView && eventMsg.getEventName().equals(webView.getHeldNativeEvent())) {
                    webView.deliverEvent(eventMsg, response, errored);
                    return;
                }
            }
        }

        // sets the index of the the selected page
        void setSelectedIndex(int position) {
            this.selectedIndex = position;
        }

        void setAllPageSwipeLocked(boolean setLocked) {
            for (Object page : pages) {
                CtsWebView webView = ((TabPage)page).getWebView();
                if (null != webView) {
                    webView.setPageSwipeLocked(setLocked);
                }
            }
        }

        void setTabUrls(String homeUrl, String reloadUrl, int index) {
            // Replaces both URLs of an existing page without reloading it; the caller marks it
            // stale.
            TabPage page = (TabPage) pages.get(index);
            page.setHomeUrl(homeUrl);
            page.setReloadUrl(reloadUrl);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            logEvent("destroy webview at " + position);

            TabPage page = (TabPage) pages.get(position);
            WebView webView = page.getWebView();

            // Dropping the web view marks the page pending, so it loads when shown again after the
            // pager rebuilds it. For example, with an offscreen limit of 2, moving from page 0 to
            // page 3 destroys page 0, which comes back stale; a native page has no web view and
            // keeps its flag.
            if (null != webView) {
                webView.destroy();
                page.setWebView(null);
                page.setLoadPending(true);
            }

            // The object is the layout that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View layout = inflater.inflate(R.layout.fragment_tabbed_web_page, container, false);

            // the web view is created from a stub
            ViewStub stub = layout.findViewById(R.id.web_stub);
            TabPage page = (TabPage) pages.get(position);

            // Native pages keep their stub uninflated, are handed to onEmptyTabStub and never get
            // a web view.
            if (NativeMenuUtils.isNativePage(page.getKey())) {
                // allows implementor to modify empty views before they are displayed
                onEmptyTabStub(stub);
                page.setLoadPending(false);
            }
            else {
                bindWebView(stub, position);
            }

            layout.setTag(position);
            container.addView(layout);

            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the layout itself, so identity is the test.
            return view == object;
        }

        void pauseWebView(int index) {
            TabPage page = (TabPage) pages.get(index);
            CtsWebView pageView = page.getWebView();

            // Only cancels the web client's pending upload; the page's loading is not touched.
            if (null != pageView) {
                pageView.getClient().cancelUpload();
            }
        }

        /**
         * Finds the index of a page associated with the key
         * @param key The value passed to {@link #addTab(String, String, String, boolean, String)},
         *            as the key parameter
         * @return The integer index of the page with that key. Returns -1 if not found.
         */
        int indexOfTab(String key) {
            for (int i = 0; i < pages.size(); i++) {
                TabPage page = (TabPage) pages.get(i);

                if (page.getKey().equals(key)) {
                    return i;
                }
            }

            return -1;
        }

        // gets the index of the selected page
        int getSelectedIndex() {
            return selectedIndex;
        }

        // gets the web view of the selected page
        // used for locking swipe gestures
        CtsWebView getSelectedWebView() {
            // Null when the selected page is native or its view has been destroyed.
            TabPage selected = (TabPage) pages.get(selectedIndex);

            return selected.getWebView();
        }

        // true if the selected web view does not allow page swipe
        boolean isSelectedWebViewLocked() {
            // False when there is no web view, so the tabs and the pager stay free.
            return null != getSelectedWebView() && getSelectedWebView().isPageSwipeLocked();
        }

        // executes the javascript to all loaded web views
        void broadcastToPages(String script) {
            for (Object page : pages) {
                CtsWebView webView = ((TabPage)page).getWebView();

                if (null != webView) {
                    // The result callback is null, so any script result is dropped.
                    webView.evaluateJavascript(script, null);
                }
            }
        }

        void stopAllPages() {
            for (Object page : pages) {
                WebView webView = ((TabPage)page).getWebView();

                if (null != webView) {
                    webView.stopLoading();
                }
            }
        }

        /**
         * Forces a file chooser response on the assigned web view
         * @param page The index of the selected page
         * @param filePaths The chosen files to give to the web view
         */
        void deliverFileChooser(int page, Uri[] filePaths) {
            TabPage PageView = (TabPage) pages.get(page);
            CtsWebView webView = PageView.getWebView();

            if (null != webView) {
                webView.handleFileChooserResult(filePaths);
            }
        }

        private void bindWebView(ViewStub stub, int position) {

            // The stub is inflated with layout_contact_page, which must contain the web_page,
            // loading_page and content_swipe_container views.
            stub.setLayoutResource(R.layout.layout_contact_page);
            View container = stub.inflate();

            // caches page
            CtsWebView webView = container.findViewById(R.id.web_page);
            TabPage page = (TabPage) pages.get(position);
            webView.setTag(page.getKey());

            container.findViewById(R.id.loading_page).setVisibility(View.GONE);
            webView.setCanCloseContainer(false);

            SwipeRefreshLayout refresh = container.findViewById(R.id.content_swipe_container);
            webView.setSwipeWidget(refresh);
            webView.setOnTouchListener(TabbedWebFragment.this);
            page.setWebView(webView);

            // The web view's refresh URL is the home URL, not the reload URL.
            webView.setRefreshUrl(page.getHomeUrl());

            // load the first tab and save state of every other tab
            String url = page.getReloadUrl() == null ? page.getHomeUrl() : page.getReloadUrl();
            logEvent("url for webview " + position + " is " + url);

            // The selected page always loads, and the only other page that does is the first one
            // bound while nothing has loaded yet. For example, with selectedIndex 2 and pages
            // bound in the order 0, 1, 2: page 0 loads and sets pendingSelection, page 1 stays
            // pending, and page 2 loads.
            if (position == selectedIndex) {
                webView.loadUrl(url);
                page.setLoadPending(false);
                pendingSelection = true;
            }
            else if (!pendingSelection) {

                // selected tab has not yet loaded, load another tab instead
                webView.loadUrl(url);
                page.setLoadPending(false);
                pendingSelection = true;
            }
        }

        private void refreshPage(int position, boolean isTapped) {

            WebView webView;

            TabPage page = (TabPage) pages.get(position);
            // Without a web view nothing loads and loadPending keeps its value, so a later
            // refreshIfStale tries again.
            if (null != page.getWebView()) {
                String refreshUrl, url;

                url = page.getHomeUrl();
                // For example, a tapped refresh with a reload URL set loads the reload URL; an
                // untapped refresh, or a reload URL that is null or empty, loads the home URL.
                refreshUrl = isTapped && !TextUtils.isEmpty(page.getReloadUrl())
                        ? page.getReloadUrl() : url;

                logEvent("refresh url for webview " + position + " is " + page.getWebView().getUrl());

                webView = page.getWebView();
                // Stopping first cancels any load still in progress before the new URL starts.
                webView.stopLoading();
                webView.loadUrl(refreshUrl);

                page.setLoadPending(false);
            }

            // The badge fetch runs even when the page had no web view to reload.
            if (page.isBadgeEnabled()) {
                new PageFetchTask(page.getBadgeUrl(), page.getKey(), true, TabbedWebFragment.this)
                        .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            }
        }
    }
}
