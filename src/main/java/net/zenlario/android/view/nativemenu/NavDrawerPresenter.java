/*
 * Runs the navigation drawer and toolbar for a BaseActivity that must also implement
 * NavDrawerEvents. The constructor wires the toolbar, DrawerLayout and an ActionBarDrawerToggle,
 * then starts background menu and profile loads whose results return through onMenusLoaded,
 * onProfileLoaded and onBitmapLoaded. Lock state lives in two flags: drawerLocked holds the last
 * state applied, and overrideLocked, set by lockDrawer and cleared by unlockDrawer, turns every
 * later unlock request into a lock. The toolbar icon is the toggle's DrawerArrowDrawable, moved by
 * updateDrawerState, the animate methods and drawer slides. A clicked item is stored as
 * pendingItem and opened only once the closing drawer reaches offset 0.
 */
package net.zenlario.android.view.nativemenu;

import drawer.NavDrawerCallbacks;

import app.menu.MenuItem2;
import app.menu.MenuListener;
import app.menu.MenuLoadTask;
import app.menu.NativeMenuUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.AppUtils;
import app.facilities.map.FacilityMapFragment;
import app.files.DisplayUtils;
import app.profile.BitmapCallback;
import app.profile.ImageLoadTask;
import app.profile.LoginListener;
import app.profile.ProfileBrokers;
import app.profile.ProfileInfo;
import app.profile.ProfileLoadTask;
import app.ui2.AvatarMenuProvider;
import app.ui2.BaseActivity;
import app.webfragment.AbstractAppFragment;
import app.webfragment.TabbedWebFragment;

import drawer.NavDrawerEvents;

import colorswitch.ColorSwitchHelper;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.view.card.CardActivity;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;

public class NavDrawerPresenter implements LoginListener, BitmapCallback, NavDrawerCallbacks, MenuListener {

    /**
     * The lock state last applied by updateDrawerState; while true, slides and closes of the
     * drawer leave the icon's progress alone.
     */
    private boolean drawerLocked = false;
    /**
     * Set by lockDrawer and cleared only by unlockDrawer; while set, updateDrawerState treats
     * unlock requests as locks and setDrawerEnabled turns true into false.
     */
    private boolean overrideLocked = false;
    /**
     * True from the first positive slide offset until onDrawerClosed.
     */
    private boolean drawerOpening = false;
    private BaseActivity activity;
    private DrawerLayout drawerLayout;
    private DrawerToggle drawerToggle;
    private Toolbar toolbar;
    private View headerView;
    /**
     * "native" when the activity requires login, otherwise "public"; it picks the menu loaded, the
     * add-on item scale and which drawer texts show.
     */
    private String menuMode;
    private CtsAndroidApplication application;
    private NavDrawerEvents eventListener;
    private View.OnClickListener itemClickListener;
    /**
     * Each background task field is replaced only when it is null or its task has finished, so at
     * most one task of each kind runs at a time.
     */
    private ImageLoadTask parseTask;
    private MenuLoadTask menuTask;
    private NavDrawerLayout navDrawerLayout;
    private ProfileLoadTask profileTask;
    /**
     * Raw list of MenuItem2 from the last onMenusLoaded; badge updates and click lookups by key
     * read it.
     */
    private List menuItems;
    private TextView locationsView;
    private AvatarMenuProvider callback;
    private View footerView;
    private View settingsView;
    private View roundUpView;
    private ProfileInfo loginInfo;
    /**
     * Item clicked in the drawer and waiting for the drawer to finish closing; null when nothing
     * should open.
     */
    private MenuItem2 pendingItem;

    public NavDrawerPresenter(BaseActivity activity, boolean elementAgreementsVisible, int scrimColor,
                              AvatarMenuProvider callback) {
        this.activity = activity;
        this.application = (CtsAndroidApplication) activity.getApplicationContext();
        this.menuMode = activity.requiresLogin() ? "native" : "public";
        // Menu clicks, card openings and slide events are all sent to the activity, so an activity
        // without NavDrawerEvents fails here with a RuntimeException.
        if (activity instanceof NavDrawerEvents) {
            eventListener = (NavDrawerEvents) activity;
        } else {
            throw new RuntimeException("Activity must implement NavDrawerEvent");
        }
        this.callback = callback;
        itemClickListener = new MenuClickListener();
        // setupToolbar has to run before setupDrawer, which sets the navigation icon on the
        // toolbar field.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // The card banner, when present, is the view that setHeaderVisible shows and hides;
        // otherwise the toolbar takes that role.
        View header = activity.findViewById(R.id.card_banner);
        if (header != null) {
            setHeaderView(header);
        } else {
            setHeaderView(toolbar);
        }
        DrawerLayout  drawer = activity.findViewById(R.id.drawer_layout);
        setupDrawer(drawer, scrimColor);
        // Runs after setupDrawer because it walks the drawerLayout field, which setupDrawer
        // assigns.
        if (ThemeUtils.isThemeActive(activity)) {
            ThemeUtils.applyThemeRecursively(this.drawerLayout);
        }
        // lockDrawer and unlockDrawer hand their argument to updateDrawerState as its animated
        // flag, so false here sets the icon at once with no animation.
        if (elementAgreementsVisible) {
            lockDrawer(false);
        } else {
            unlockDrawer(false);
        }
        if (activity.isAppReady()) {
            loadMenu();
        }
        // The profile is only loaded for logged-in and card screens, and only once the app is
        // ready; refreshProfile can start it later.
        if ((activity instanceof NativeMenuLoggedInActivity || activity instanceof CardActivity) && activity.isAppReady()) {
            loadProfile();
        }
    }

    /**
     * showPage turns the drawer indicator back on for the next page unless that page's nav type is
     * "none".
     */
    private void showBackNavigation(int arrowResId) {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(arrowResId);
    }

    private void setupDrawer(DrawerLayout d, int scrimColor) {
        drawerLayout = d;
        drawerLayout.setScrimColor(scrimColor);
        // Registering the toggle as a listener and calling syncState match its arrow drawable to
        // the drawer's state before the toolbar takes it as its icon, so the icon then follows
        // every progress change.
        drawerToggle = new NavDrawerPresenter.DrawerToggle(this.activity, d, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        toolbar.setNavigationIcon(drawerToggle.getDrawerArrowDrawable());
        navDrawerLayout = drawerLayout.findViewById(R.id.nav_drawer);
        TextView versionCode = drawerLayout.findViewById(R.id.tv_version_code);
        AppUtils.setAccessibilityText(this.application.getBankConfig(), drawerLayout.findViewById(R.id.ivLogo_drawer), false);
        versionCode.setText(this.activity.getString(R.string.version) + " " + AppUtils.getVersionName());
        // In public mode the welcome text is removed from the layout, while the last-login line
        // stays INVISIBLE and keeps its space.
        if ("public".equals(this.menuMode)) {
            drawerLayout.findViewById(R.id.tv_welcome_text).setVisibility(View.GONE);
            drawerLayout.findViewById(R.id.tv_last_login).setVisibility(View.INVISIBLE);
        }
        TextView logStatusView = drawerLayout.findViewById(R.id.log_status);
        LogUtils.logTriple(this.activity.getStorage(), this.application, logStatusView);
    }

    private void setWelcomeText(String userName) {
        String greeting;
        String welcomeText;
        // Example: userName "Ann" gives the greeting followed by ", Ann."; null or a blank name
        // such as "  " gives the greeting followed by ".".
        if (userName != null && !userName.trim().isEmpty()) {
            greeting = DisplayUtils.getGreeting(this.activity) + ", " + userName + ".";
        } else {
            greeting = DisplayUtils.getGreeting(this.activity) + ".";
        }
        welcomeText = greeting;
        TextView textView = this.drawerLayout.findViewById(R.id.tv_welcome_text);
        textView.setText(welcomeText);
    }

    private void setLastLogin(String tsLastLogin) {
        String lastLoginText;
        // The label stays empty when the timestamp is null or formats to an empty string, so "Last
        // Login: " never shows without a date.
        if (tsLastLogin != null && !TextUtils.isEmpty(ViewUtils.formatIsoDateTime(tsLastLogin))) {
            lastLoginText = "Last Login: " + ViewUtils.formatIsoDateTime(tsLastLogin);
        } else {
            lastLoginText = "";
        }
        TextView lastLogin = drawerLayout.findViewById(R.id.tv_last_login);
        lastLogin.setText(lastLoginText);
    }

    private void setHeaderVisible(boolean visible) {
        // Visibility is written only when it would change.
        if (headerView.getVisibility() == View.VISIBLE && !visible) {
            headerView.setVisibility(View.GONE);
        } else if (headerView.getVisibility() != View.VISIBLE && visible) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    private void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
        bindMenuItems(menuItems);
    }

    private void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        activity.setSupportActionBar(toolbar);
        ColorSwitchHelper.tint(toolbar);
        if ("public".equals(menuMode)) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void setDrawerEnabled(boolean quiet) {
        // The parameter is the click-enabled flag given to the callback; while the override lock
        // is set, true becomes false.
        if (quiet && overrideLocked) {
            quiet = false;
        }
        if (callback != null) {
            callback.setClickEnabled(quiet);
        }
    }

    private void notifyFragmentChanged(AbstractAppFragment fragment) {
        callback.onFragmentChanged(fragment);
    }

    public void setRoundUpView(View roundUpView) {
        this.roundUpView = roundUpView;
    }

    // Header views of the card management screen (CardActivity): account group button, account
    // image, account group name and keypad icon, kept like the other drawer views.
    private View accountGroupButton;
    private View accountImage;
    private View accountGroupName;
    private View keypadIcon;

    public void setAccountGroupButton(View accountGroupButton) {
        this.accountGroupButton = accountGroupButton;
    }

    public void setAccountImage(View accountImage) {
        this.accountImage = accountImage;
    }

    public void setAccountGroupName(View accountGroupName) {
        this.accountGroupName = accountGroupName;
    }

    public void setKeypadIcon(View keypadIcon) {
        this.keypadIcon = keypadIcon;
    }

    private void setHeaderView(View header) {
        headerView = header;
    }

    /**
     * A locked request uses LOCK_MODE_LOCKED_CLOSED and moves the icon toward progress 1, an
     * unlocked one uses LOCK_MODE_UNLOCKED and moves it toward 0; onlyChangeIfHidden gates most
     * icon changes and animated chooses an ObjectAnimator over an immediate set.
     */
    public void updateDrawerState(boolean locked, boolean onlyChangeIfHidden, boolean animated) {
        // Example: after lockDrawer, showPage for an unlocked page calls updateDrawerState(false,
        // true, true), which becomes a lock here, so the drawer stays closed and the icon stays at
        // progress 1.
        if (!locked && overrideLocked) {
            locked = true;
        }
        if (locked) {
            // Unlocked to locked: the icon animates or jumps to progress 1.
            if (!drawerLocked) {
                if (onlyChangeIfHidden) {
                    if (animated) {
                        animateToOpen();
                    } else {
                        drawerToggle.getDrawerArrowDrawable().setProgress(1);
                    }
                }
            } else {
                if (onlyChangeIfHidden) {
                    drawerToggle.getDrawerArrowDrawable().setProgress(1);
                }
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            if (drawerLocked) {
                if (onlyChangeIfHidden) {
                    if (animated) {
                        animateToClosed();
                    } else {
                        drawerToggle.getDrawerArrowDrawable().setProgress(0);
                    }
                }
            } else {
                // Already unlocked: progress is reset to 0 even when onlyChangeIfHidden is false.
                drawerToggle.getDrawerArrowDrawable().setProgress(0);
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // Stored last, so the branches above compare against the previous state.
        drawerLocked = locked;
    }

    public void setLocationsView(View locationsView) {
        this.locationsView = (TextView) locationsView;
    }

    /**
     * setLocationsView has to be called first, as locationsView starts null.
     */
    void setLocationsText(String text) {
        this.locationsView.setText(text);
    }

    @Override
    public void onBadgeCountChanged(String key, int count) {
        // The count is written both to the item in menuItems and to the drawer row, keeping the
        // list and the view in step.
        NativeMenuUtils.setItemCount(menuItems, key, count);
        navDrawerLayout.setBadgeCount(key, count);
    }

    private void fadeInView(View view) {
        // An already visible view is left untouched, so repeated showPage calls for the same page
        // do not restart the fade; the click listener attached below is removed again in
        // hideViewAnimated.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setOnClickListener(itemClickListener);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_fast);
        animation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    void selectItem(String tag) {
        // Selecting the already selected key does nothing, so the selection is not refreshed
        // without a change.
        if (tag.equals(navDrawerLayout.getSelectedViewKey())) {
            return;
        }
        navDrawerLayout.refreshSelection();
        navDrawerLayout.setSelectedItem(tag);
    }

    private void parseUri(String avatarUrl) {
        // While an image load is still running, a new URL is dropped; the loaded bitmap arrives in
        // onBitmapLoaded.
        if (parseTask != null && parseTask.getStatus() != net.zenlario.android.BackgroundTask.TaskStatus.FINISHED) {
            return;
        }
        parseTask = new ImageLoadTask(this,Uri.parse(avatarUrl));
        parseTask.executeOnExecutor(net.zenlario.android.BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    public void setFooterView(View footer) {
        footerView = footer;
    }

    public void setSettingsView(View settings) {
        settingsView = settings;
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    private class MenuClickListener implements  View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Banner buttons and the locations button are routed by view id; every other clicked
            // view is expected to carry a drawer item tag.
            if (view.getId() == R.id.card_banner_menu) {
                eventListener.prepareContent();
                return;
            } else if (view.getId() == R.id.card_banner_back) {
                eventListener.onEmptyHook();
                return;
            } else if (view.getId() == R.id.card_banner_info) {
                eventListener.onResumeHook();
                return;
            } else if (view.getId() == R.id.locations) {
                // Shown only on the locations page: it opens and closes the page's list.
                ((FacilityMapFragment) ((NativeMenuActivity2) activity).getContentFragment()).toggleSheet();
                return;
            }
            Object tag = view.getTag();
            // Collapsible parent rows only expand or collapse their children and the drawer stays
            // open.
            if (NavDrawerLayout.isItemCollapsible(tag)) {
                selectNavView(view);
                return;
            }
            String key = NavDrawerLayout.getItemKey(tag);
            // Clicking the item of the page already shown closes the drawer with no pending item,
            // so nothing opens.
            if (key.equals(eventListener.getCurrentTag())) {
                selectNavItem(null);
                return;
            }
            MenuItem2 clickedItem = NativeMenuUtils.findByKey(menuItems, key);
            // String.valueOf turns a null current tag into "null", so this check never throws; on
            // the deposit finish page, items that NativeMenuUtils.isRdcItem accepts only close the
            // drawer.
            if (String.valueOf(eventListener.getCurrentTag()).endsWith(".DepositFinishFragment")) {
                if (NativeMenuUtils.isRdcItem(activity.getStorage(), clickedItem)) {
                    selectNavItem(null);
                    return;
                }
            }
            // A key with no matching item does nothing, and the drawer stays open.
            if (clickedItem != null) {
                NativeMenuUtils.clearLinks(clickedItem);
                selectNavItem(clickedItem);
            }
        }
    }
    
    public void loadProfile() {
        // Same one-task guard as the image load; the result arrives in onProfileLoaded.
        if (profileTask != null && profileTask.getStatus() != net.zenlario.android.BackgroundTask.TaskStatus.FINISHED) {
            return;
        }
        profileTask = new ProfileLoadTask(this);
        profileTask.executeOnExecutor(net.zenlario.android.BackgroundTask.THREAD_POOL_EXECUTOR, ProfileBrokers.getBroker(application));
    }

    void unlockDrawer(boolean onlyChangeIfHidden) {
        // Cleared before updateDrawerState so the unlock request is not turned into a lock, and
        // before setDrawerEnabled so true is passed on unchanged.
        overrideLocked = false;
        updateDrawerState(false, true, onlyChangeIfHidden);
        setDrawerEnabled(true);
    }

    @Override
    public void onProfileLoaded(ProfileInfo loginInfo) {
        // A null profile is ignored; otherwise the texts are set first, then the avatar is loaded,
        // or cleared with null when there is no picture URL.
        if (loginInfo != null) {
            applyLoginInfo(loginInfo);
            if (loginInfo.getPictureUrl() != null) {
                parseUri(loginInfo.getPictureUrl());
            } else {
                callback.setAvatar(null, activity);
            }
        }
    }

    private void selectNavView(View view) {
        navDrawerLayout.toggleChildren(view);
    }

    void showPage(AbstractAppFragment page) {
        if (page == null) {
            return;
        }
        // The page's lock flag goes through updateDrawerState, so an override lock still wins over
        // an unlocked page.
        setToolbarTitle(page.getTitle());
        updateDrawerState(page.isLocked(), true, true);
        setHeaderVisible(page.isShowToolbar());
        // Settings, round-up and locations pages each fade in their own toolbar view and report
        // the page to the callback at once.
        if ("settings".equals(page.getTag())) {
            fadeInView(settingsView);
            notifyFragmentChanged(page);
        } else if (!TextUtils.isEmpty(page.getKey())
                && page.getKey().startsWith("roundUp.")) {
            fadeInView(roundUpView);
            notifyFragmentChanged(page);
        } else if ("locations".equals(page.getTag())) {
            fadeInView(locationsView);
            notifyFragmentChanged(page);
        } else if (!hideViewAnimated(settingsView, page)) {
            if (!hideViewAnimated(roundUpView, page)) {
                if (!hideViewAnimated(locationsView, page)) {
                    notifyFragmentChanged(page);
                }
            }
        }
        if (this.activity.getSupportActionBar() != null) {
            // "none" removes both the drawer indicator and the up button.
            if ("none".equals(page.getToolbarNavType())) {
                drawerToggle.setDrawerIndicatorEnabled(false);
                this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                // Other types bring back the indicator if an earlier page turned it off; "X", in
                // any letter case, then swaps it for a close icon through showBackNavigation.
                if (!drawerToggle.isDrawerIndicatorEnabled()) {
                    this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    drawerToggle.setDrawerIndicatorEnabled(true);
                }
                if ("X".equalsIgnoreCase(page.getToolbarNavType())) {
                    showBackNavigation(R.drawable.ic_clear_white_24dp);
                }
            }
        }
        // Tabbed pages hide the footer; every other page shows it.
        if (page instanceof TabbedWebFragment) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    // Returns true if the view was visible; the fragment is then reported once the fade-out ends.
    private boolean hideViewAnimated(View view, AbstractAppFragment page) {
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out_fast);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation a) {
                }
                @Override
                public void onAnimationEnd(Animation a) {
                    notifyFragmentChanged(page);
                }
                @Override
                public void onAnimationStart(Animation a) {
                }
            });
            view.startAnimation(animation);
            view.setVisibility(View.GONE);
            // The listener is removed so the hidden view no longer reaches MenuClickListener until
            // fadeInView attaches it again.
            view.setOnClickListener(null);
            return true;
        } else {
            return false;
        }
    }

    private void applyLoginInfo(ProfileInfo loginInfo) {
        // Kept so refreshProfile can reload the avatar without starting a new profile task.
        this.loginInfo = loginInfo;
        setWelcomeText(loginInfo.getUserName());
        setLastLogin(loginInfo.getLastLoginDate());
    }

    private class DrawerToggle extends ActionBarDrawerToggle {
        DrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                     int closeDrawerContentDescRes) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // While locked, the icon stays at progress 1 after the drawer closes.
            if (!drawerLocked) {
                getDrawerArrowDrawable().setProgress(0);
            }
            drawerOpening = false;
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (!drawerLocked) {
                // The icon follows the drawer: an offset of 0.4 sets progress 0.4, partway between
                // the menu icon and the arrow.
                getDrawerArrowDrawable().setProgress(slideOffset);
            }
            // Offset 0 means the drawer has fully closed; the pending item is opened and then
            // cleared so it opens only once.
            if (slideOffset <= 0.0f && pendingItem != null) {
                eventListener.openMenuCard(pendingItem);
                pendingItem = null;
            }
            // Reports the start of an opening slide once. onDrawerClosed resets the flag, so the next opening
            // reports again.
            if (!drawerOpening && slideOffset > 0) {
                drawerOpening = true;
                eventListener.onDrawerOpenSlideStarted(drawerView);
            }
        }
    }

    public void applyInsets(Insets insets) {
        drawerLayout.findViewById(R.id.menu_login_info).setPadding(0, insets.top, 0, insets.bottom);
    }

    public void animateToOpen() {
        // With a single value, ObjectAnimator runs from the drawable's current progress to the
        // target through its progress getter and setter.
        ObjectAnimator.ofFloat(drawerToggle.getDrawerArrowDrawable(), "progress", 1f).start();
    }

    public void animateToClosed() {
        ObjectAnimator.ofFloat(drawerToggle.getDrawerArrowDrawable(), "progress", 0f).start();
    }

    public void selectNavItem(MenuItem2 item) {
        // A locations item locks the drawer and sets the icon to progress 1 at once before
        // closing; this is not an override lock, so a later unlocked page can release it.
        if (item != null && "locations".equals(item.getKey())) {
            updateDrawerState(true, true, false);
        }
        // Set before the drawer call so DrawerToggle.onDrawerSlide sees it when the slide offset reaches 0. A
        // null item means nothing is opened.
        pendingItem = item;
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public List getMenuItems() {
        return menuItems;
    }

    private void bindMenuItems(List menuItems) {
        if (menuItems != null) {
            // Add-on items are drawn at scale 0.5 in native mode and 0.7 in public mode.
            float scale = "native".equals(menuMode) ? 0.5f : 0.7f;
            for (MenuItem2 item : (List<MenuItem2>) menuItems) {
                // Upper types add a flat row followed by their children, add-on types add a scaled
                // row, and every other type becomes a section item.
                switch (item.getType()) {
                    case MAIN_UPPER:
                    case NAV_UPPER:
                    case SUB_UPPER:
                        navDrawerLayout.addFlatItem(item, itemClickListener);
                        if (item.getChildren() != null) {
                            for (MenuItem2 subItem : item.getChildren()) {
                                navDrawerLayout.addChildItem(subItem, itemClickListener);
                            }
                        }
                        break;
                    case SUB_ADD_ON:
                    case MAIN_ADD_ON:
                    case NAV_ADD_ON:
                        navDrawerLayout.addItem(item, itemClickListener, scale);
                        break;
                    default:
                        navDrawerLayout.addSectionItem(item, itemClickListener);
                }
            }
        }
    }

    @Override
    public void onMenusLoaded(String menuMode, List menuItems) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The menuMode parameter, not the field, decides this; in public mode the stored
        // subscribed items are appended to the loaded list, or used alone when the load returned
        // null.
        if ("public".equals(menuMode)) {
            List subscribedItems = LogUtils.toList(activity.getStorage());
            if (menuItems != null) {
                if (subscribedItems != null) {
                    menuItems.addAll(subscribedItems);
                }
            } else {
                menuItems = subscribedItems;
            }
        }
        setMenuItems(menuItems);
        eventListener.refreshMenuTitle();
    }

    private void loadMenu() {
        // Same one-task guard as the profile and image loads; the result arrives in onMenusLoaded.
        if (menuTask!= null && menuTask.getStatus() != BackgroundTask.TaskStatus.FINISHED) {
            return;
        }
        menuTask = new MenuLoadTask(this,this.menuMode);
        menuTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    void refreshProfile() {
        // With a cached profile only the avatar is reloaded; without one, logged-in and card
        // screens load the whole profile again.
        if (loginInfo != null) {
            if (loginInfo.getPictureUrl() != null) {
                parseUri(loginInfo.getPictureUrl());
            } else {
                callback.setAvatar(null, activity);
            }
        } else if (activity instanceof NativeMenuLoggedInActivity || activity instanceof CardActivity) {
            loadProfile();
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Reached when the image task started by parseUri finishes.
        callback.setAvatar(bitmap, activity);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public boolean isDrawerLocked() {
        return drawerLocked;
    }

    public boolean isOverrideLocked() {
        return overrideLocked;
    }

    void lockDrawer(boolean onlyChangeIfHidden) {
        // Set before updateDrawerState and setDrawerEnabled so both see the override, which stays
        // until unlockDrawer.
        overrideLocked = true;
        updateDrawerState(true, true, onlyChangeIfHidden);
        setDrawerEnabled(false);
    }
}
