package net.zenlario.android.view.card;

import net.zenlario.android.R;
import app.cards.Card2;
import app.cards.CardAccess;
import app.cards.CardBrokerFactory;
import app.cards.CardDetails;
import app.cards.CardImageCallback;
import app.cards.CardImageData;
import app.cards.CardImageTask;
import app.cards.CardState;
import app.cards.CardStateCallback;
import app.cards.CardStateTask;
import app.cards.CardStatusCallback;
import app.cards.CardStatusTask;
import app.cards.CardUtils;
import app.cards.ImageBrokerProvider;
import app.ui2.DialogModel;
import app.ui2.PageChangeAdapter;
import app.webfragment.AbstractAppFragment;
import app.webfragment.RefreshListener;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.views.CtsPageProgressDotsLayout;
import net.zenlario.android.views.ViewUtils;

import carddata.CardDataCallback;
import carddata.CardDataTask;
import viewmodel.CardViewModel;

/**
 * Hosts the card pager and the per-card action rows. The card list, selection, pending
 * confirmation and lock update state live in a CardViewModel taken from the activity, so they
 * outlive this fragment's views. The view fields are looked up again on every inflateViews call.
 */
public class CardManagementFragment extends AbstractAppFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        CardImageCallback, CardDataCallback, CompoundButton.OnCheckedChangeListener, RefreshListener,
        CardReportCallListener {

    private ViewGroup cardContainer;
    private ViewGroup infoSection;

    private TextView lockTitle;
    private TextView lockSubtitle;
    private SwitchCompat lockSwitch;

    private ImageView lockIcon;
    private View loadingOverlay;
    private ViewGroup alertsContainer;
    private List<View> cardViews;

    private View infoAnchor;

    private View viewProgress;
    private View viewContent;
    private View lockProgress;
    private View lockContent;

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List cachedCards;
    private ViewPager2 cardPager;
    private CtsPageProgressDotsLayout pageDots;

    private Map cardTasks;
    private Card2 currentCard;
    /**
     * Pager index of the selected card. It is reset to 0 whenever the layout is inflated or
     * placeholders are shown, and bindCards passes it to the page dots and the pager transform.
     */
    private int position = 0;
    /**
     * Holds the result of the posted pager transform in bindCards. While it is true, later posts
     * skip the transform; only inflateViews clears it.
     */
    private boolean scrollPending = false;
    private final PageChangeAdapter pageCallback = new PageChangeAdapter(this);
    private ViewPager2 pagerWithCallback;
    private CardViewModel viewModel;
    private CardDataTask cardDataTask;

    FragmentTransaction transaction;

    /**
     * Sets the inherited AbstractAppFragment fields before the fragment is attached; none of them
     * are bundled into arguments here.
     */
    public static CardManagementFragment newInstance(String key) {
        CardManagementFragment fragment = new CardManagementFragment();
        fragment.key = key;
        fragment.locked = false;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Card Management";
        return fragment;
    }

    /********************************* Overrides ***********************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The full card layout and the placeholder list are built only in split layout;
        // setupViewModel runs either way.
        rootView = inflater.inflate(R.layout.card_lib, container, false);
        if (isSplitLayout()) {
            cachedCards = CardUtils.createPlaceholderList(rootView.getContext());
            inflateViews();
        }
        setupViewModel();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears application-wide card state: pending broker work, cached images and the CardUtils
        // cache. Reopening the screen loads them again.
        CardBrokerFactory.get(application).clearCache();
        ImageBrokerProvider.getInstance(application).clearCache();
        CardUtils.clearCache();
    }

    @Override
    protected void onOrientationChanged() {
        // Rebuilding the layout resets position to 0 and dims the rows, so bindCards has to follow
        // to restore listeners, alpha and the adapter.
        inflateViews();
        bindCards();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cardPager != null) {
            bindCards();
        }
    }

    @Override
    public void onCardsUpdated(List list) {
        // Reposts currentCard only in split layout with a non-empty list; the selected-card
        // observer in setupViewModel rebinds for any non-null value.
        if (isSplitLayout() && list != null && !list.isEmpty()) {
            viewModel.setSelectedCard(currentCard);
        }
    }

    @Override
    public void onCardImageResult(CardImageData image, boolean showError) {
    }

    @Override
    public void onDesignImageResult(String name, boolean showError) {
        // Refresh the pages of every card that uses the loaded design
        if (!showError && isSplitLayout() && viewModel.getCards() != null && cardPager.getAdapter() != null) {
            for (int i = 0; i < viewModel.getCards().size(); i++) {
                // Card image URLs are matched against the loaded image URL. Every matching index is
                // handled, since several cards can share one image URL.
                if (name.equals(viewModel.getCards().get(i).getImageUrl())) {
                    cardPager.getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int pos) {
        Card2 card = viewModel.getCard(pos);
        if (card == null) {
            showSnackbar("Data sync error. Please restart Card Management.");
            closeFragment();
            return;
        }
        if (card.equals(currentCard)) {
            return;
        }
        pageDots.onPageSelected(pos);
        // Position and currentCard are set before setSelectedCard because the rebind triggered by
        // the selection reads both.
        setPosition(pos);
        setCurrentCard(card);
        viewModel.setSelectedCard(card);
    }

    @Override
    public void onPageScrolled(int p1, float p2, int p3) {
        pageDots.onPageScrolled(p1, p2, p3);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageDots.onPageScrollStateChanged(state);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch shows "usable" (see updateLockControls), so unchecking means lock and
        // checking means unlock. Both paths end in a confirmation dialog, and the pending card
        // name is kept in the view model so that confirmLock and confirmUnlock can find it
        // afterwards.
        if (!isChecked) {
            requestLock(currentCard);
        } else {
            viewModel.setPendingCardName(currentCard.getCardKey());
            createAlertDialog(DialogModel.CARD_UNLOCK_CONFIRM);
        }
    }

    @Override
    public void onClick(View v) {
        // Respond only when not actively updating
        if (!"started".equals(viewModel.getUpdateState())) {
            // The lock icon is matched by reference because none of the id branches below cover
            // it.
            if (v.equals(lockIcon)) {
                showLockInfo(v);
                return;
            }
            // Click listeners are registered only in bindCards after currentCard is set and the
            // profile exists, so the branches below can read both.
            int id = v.getId();
            // Each builder works from the loaded card profile. A null result means no fragment
            // could be built, and a snackbar is shown instead.
            if (id == R.id.view_card_image) {
                AbstractAppFragment fragment =
                        CardUiHelper.createImageFragment(dataStore, viewModel.getCardProfile());
                if (fragment == null) {
                    showSnackbar(getString(R.string.card_image_error));
                } else {
                    openFragment(fragment);
                }
            } else if (id == R.id.view_activity) {
                AbstractAppFragment fragment =
                        CardUiHelper.createActivityFragment(dataStore, viewModel.getCardProfile());
                if (fragment == null) {
                    showSnackbar(getString(R.string.card_activity_error));
                } else {
                    openFragment(fragment);
                }
            } else if (id == R.id.view_alerts) {
                AbstractAppFragment fragment =
                        CardUiHelper.createAlertsFragment(dataStore, viewModel.getCardProfile(), currentCard.getCardKey());
                if (fragment == null) {
                    showSnackbar(getString(R.string.card_alerts_error));
                } else {
                    openFragment(fragment);
                }

            } else if (id == R.id.view_manage_alerts) {
                openMenuKey("alerts.alertsManage", null);
            } else if (id == R.id.view_spending_limit) {
                AbstractAppFragment fragment =
                        CardUiHelper.createSpendingLimitFragment(dataStore, viewModel.getCardProfile());
                if (fragment == null) {
                    showSnackbar(getString(R.string.spending_limit_error));
                } else {
                    openFragment(fragment);
                }

            } else if (id == R.id.view_card_replace) {
                openCardDetails();
            } else if (id == R.id.view_card_request) {
                checkLockStatus();
            } else if (id == R.id.card_view_wallet) {
                // Open the wallet for the current card
                if (currentCard != null && !TextUtils.isEmpty(currentCard.getCardKey())) {
                    openFragment(CardWalletFragment.newInstance(currentCard.getCardKey()));
                }
            }
        }
    }

    /********************************* Controller ***********************************/

    public void showCardSettings() {
        ViewUtils.showDialog(
                this,
                CardUiHelper.createSettingsDialog(currentCard, dataStore));
    }

    /**
     * Does nothing outside split layout. A card that is already not usable, or whose lock control
     * is disabled, is rejected with a snackbar. Otherwise the pager is moved to it and a lock
     * confirmation is requested; the answer arrives in confirmLock.
     */
    public void requestLock(Card2 card) {
        if (!isSplitLayout()) {
            return;
        }

        if (card == null) {
            showSnackbar("Unable to update card. Please try again later.");
            return;
        }

        if (!card.getAccess().isUsable()) {
            showSnackbar("Card is already locked.");
            return;
        }

        if (!card.getAccess().isEnabled()) {
            showSnackbar("Unable to update card. Please try again later.");
            return;
        }

        // Always ensure the row position matches the view being locked
        if (!card.getCardKey().equals(currentCard.getCardKey())) {
            selectCard(card.getCardKey());
        }

        // Preserve the name for confirmation
        viewModel.setPendingCardName(card.getCardKey());
        // Request confirmation before locking the selected card
        createAlertDialog(DialogModel.CARD_LOCK_CONFIRM);
    }

    /**
     * Result of the lock confirmation. On confirm, the card's page holder is expanded and
     * updateLock is sent with true. On cancel, the switch goes back to checked, because the user
     * had unchecked it to start the lock.
     */
    public void confirmLock(boolean cancelled) {
        if (viewModel.getPendingCardName() == null) {
            // Skip confirmation, cancelled already
        } else {

            // Always ensure the row position matches the confirmed view
            Card2 card = pendingCard();
            if (card == null) {
                return;
            }

            // Only perform lock when split layout is available
            if (isSplitLayout()) {
                if (!cancelled) {
                    CardViewHolder fragment = findCardFragment(card.getCardKey());
                    if (fragment != null) {
                        fragment.expand();
                    }
                    viewModel.updateLock(card, true);
                } else {
                    // Restore the switch without triggering the listener
                    updateLockSwitch(true);
                }

                // Clear the confirmation
                viewModel.setPendingCardName(null);
            }
        }
    }

    /**
     * Result of the unlock confirmation, mirroring confirmLock. updateLock is sent with false. On
     * cancel, the switch goes back to unchecked, because the user had checked it to start the
     * unlock.
     */
    public void confirmUnlock(boolean cancelled) {
        if (viewModel.getPendingCardName() == null) {
            // Skip confirmation, cancelled already
        } else {

            // Always ensure the row position matches the confirmed view
            Card2 card = pendingCard();
            if (card == null) {
                return;
            }

            // Only perform unlock when split layout is available
            if (isSplitLayout()) {
                if (!cancelled) {
                    CardViewHolder fragment = findCardFragment(card.getCardKey());
                    if (fragment != null) {
                        fragment.setEmptyText();
                    }
                    viewModel.updateLock(card, false);
                } else {
                    // Restore the switch without triggering the listener
                    updateLockSwitch(false);
                }

                // Clear the confirmation
                viewModel.setPendingCardName(null);
            }
        }
    }

    /**
     * The card the pending confirmation names. The pager is moved to it when it is not the shown
     * card; null when no loaded card has that key.
     */
    private Card2 pendingCard() {
        if (viewModel.getPendingCardName().equals(currentCard.getCardKey())) {
            return currentCard;
        }
        selectCard(viewModel.getPendingCardName());
        return viewModel.findCard(viewModel.getPendingCardName());
    }

    /**
     * A visible progress view works as a double-tap guard, and a named currentCard is required.
     * The state lookup picks the replacement screen. A null state, like a non-default one, leads
     * to the report call screen (CardReportCallFragment).
     */
    public void openCardDetails() {
        if (!(viewProgress.getVisibility() == View.VISIBLE) && !(currentCard == null) && !TextUtils.isEmpty(
                currentCard.getCardKey())) {
            // Indicate progress and prevent double clicks
            viewProgress.setVisibility(View.VISIBLE);
            viewContent.setVisibility(View.INVISIBLE);

            // Check if the card can be reported lost or stolen
            CardStateTask stateTask =
                    new CardStateTask(
                            new CardStateCallback() {
                                @Override
                                public void onCardState(CardState state) {
                                    // Revert progress before opening a new Fragment
                                    viewProgress.setVisibility(View.GONE);
                                    viewContent.setVisibility(View.VISIBLE);

                                    // currentCard is read when the lookup finishes, not when it
                                    // started.
                                    AbstractAppFragment fragment;
                                    if (state != null && state.canReportLostStolen()) {
                                        fragment = CardReportBeginFragment.newInstance(
                                                CardManagementFragment.this,
                                                currentCard.getCardKey());
                                    } else {
                                        fragment = CardReportCallFragment.newInstance(
                                                CardManagementFragment.this,
                                                currentCard.getCardKey());
                                    }

                                    openFragment(fragment);
                                }
                            },
                            currentCard);
            // Runs on the shared pool; the callback restores content visibility before navigating,
            // so the screen is not left in progress on return.
            stateTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    private void setPosition(int pos) {
        position = pos;
    }

    private void setCurrentCard(Card2 card) {
        currentCard = card;
    }

    /**
     * Sets the switch from code. Without detaching the listener, setChecked would re-enter
     * onCheckedChanged and start a new lock or unlock flow.
     */
    private void updateLockSwitch(boolean checked) {
        // Unregister from listening to checked changes
        lockSwitch.setOnCheckedChangeListener(null);
        // Modify the state without recursion
        lockSwitch.setChecked(checked);
        // Register back for card locking
        lockSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * The 0.55 alpha matches the dimmed state used for rows that aren't ready. Pager input is
     * blocked so the selected card cannot change during an update. Only updateLockControls enables
     * the switch again.
     */
    private void showLoading() {
        lockSwitch.setEnabled(false);
        loadingOverlay.setVisibility(View.VISIBLE);
        cardContainer.setAlpha(0.55f);
        cardPager.setUserInputEnabled(false);
    }

    private void resetLoadingState() {
        loadingOverlay.setVisibility(View.GONE);
        cardContainer.setAlpha(1.0f);
        cardPager.setUserInputEnabled(true);
    }

    // Inflates the card management layout and looks up its views, dimmed until the cards are bound
    private void inflateViews() {
        logEvent("inflateViews");
        // Cleared so the next bindCards applies the pager transform again and starts on page 0 of
        // the new views.
        scrollPending = false;
        setPosition(0);
        ((ViewGroup) rootView).removeAllViews();
        View.inflate(getContext(), R.layout.fragment_card_wallet_management, (ViewGroup) rootView);

        cardContainer = (ViewGroup) rootView.findViewById(R.id.frame_container);
        alertsContainer = (ViewGroup) rootView.findViewById(R.id.view_alerts);
        infoSection = (ViewGroup) rootView.findViewById(R.id.card_view_wallet);

        // These views stay dimmed and without click listeners until bindCards finds a loaded
        // profile, which enables all of them together. cardContainer is included, so it also gets
        // this fragment as click listener.
        cardViews = new ArrayList<View>();
        cardViews.add(cardContainer);
        cardViews.add(rootView.findViewById(R.id.view_card_image));
        cardViews.add(rootView.findViewById(R.id.view_activity));
        cardViews.add(alertsContainer);
        cardViews.add(rootView.findViewById(R.id.view_manage_alerts));
        cardViews.add(rootView.findViewById(R.id.view_spending_limit));
        cardViews.add(rootView.findViewById(R.id.view_card_replace));
        cardViews.add(rootView.findViewById(R.id.view_card_request));
        cardViews.add(infoSection);

        for (View view : cardViews) {
            view.setAlpha(0.55f);
        }

        swipeRefreshLayout =
                (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        // Lock Controls
        lockTitle = (TextView) rootView.findViewById(R.id.lock_title);
        lockSubtitle = (TextView) rootView.findViewById(R.id.lock_desc);
        lockSwitch = (SwitchCompat) rootView.findViewById(R.id.lock_card);
        lockIcon = (ImageView) rootView.findViewById(R.id.lock_icon);
        loadingOverlay = rootView.findViewById(R.id.loading_lock_view);
        // Stays disabled until updateLockControls knows the card's access.
        lockSwitch.setEnabled(false);

        cardPager = (ViewPager2) rootView.findViewById(R.id.card_pager);
        pageDots = (CtsPageProgressDotsLayout) rootView.findViewById(R.id.page_dots);

        viewProgress = rootView.findViewById(R.id.view_progress);
        viewContent = rootView.findViewById(R.id.view_content);
        lockProgress = rootView.findViewById(R.id.lock_progress);
        lockContent = rootView.findViewById(R.id.lock_content);
        infoAnchor = rootView.findViewById(R.id.lock_info_anchor);

        // Add the card frame fragment
        transaction = getChildFragmentManager().beginTransaction();
        CardFrameFragment newFragment = new CardFrameFragment();
        transaction.replace(R.id.card_frame_view, newFragment);
        transaction.commit();
    }

    /**
     * With a null or empty list, placeholders are shown with the refresh spinner, and currentCard
     * is cleared so the first real card is selected later. Otherwise the selection defaults to the
     * first card, and the image tasks, dots, adapter, pager transform, data task and selection are
     * set up in that order.
     */
    private void bindCards() {
        logEvent("initDataDependentViews");

        final List cards = viewModel.getCards();

        if (cards == null || cards.isEmpty()) {
            // Show the placeholder cards until the card list is loaded
            setCurrentCard(null);
            cardPager.setAdapter(new CardPagerAdapter(cachedCards));
            setPosition(0);
            // Enable and turn on refreshing arrows
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(true);
            return;
        } else {
            // Hide refreshing arrows and disable refreshing
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }

        // Select the first card when none is selected yet
        if (currentCard == null) {
            setCurrentCard((Card2) cards.get(0));
        }

        if (viewModel.getCardProfile() == null) {
            // Rows stay at 0.55 alpha and without listeners until a later bindCards finds the
            // profile loaded.
            viewModel.loadCardProfile();
        } else {
            // Allow clicks on the card actions
            for (View view : cardViews) {
                view.setOnClickListener(CardManagementFragment.this);
                // Restore full visibility when registered
                view.setAlpha(1.0f);
            }
        }

        // Start image tasks for the loaded cards
        startCardTasks();

        pageDots.setup(R.drawable.panel_page_selected,
                R.drawable.panel_page_deselected,
                cards.size(),
                position);

        // A new adapter starts with an empty holder map, so findCardFragment returns null until
        // its pages are bound.
        cardPager.setAdapter(new CardPagerAdapter(cards));
        // One page callback a pager: bindCards also runs from within the callback (a swipe selects
        // a card), where ViewPager2 refuses changes to its callbacks.
        if (pagerWithCallback != cardPager) {
            cardPager.registerOnPageChangeCallback(pageCallback);
            pagerWithCallback = cardPager;
        }
        // Posted so the transform runs in a later message, after setAdapter. Once it returns true,
        // it isn't applied again until inflateViews resets the flag.
        cardPager.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (scrollPending == true) {
                            return;
                        }
                        scrollPending =
                                ViewUtils.applyPagerTransformDimen(
                                        cardPager, position, R.id.card_pager_item, R.dimen.width4);
                    }
                });

        // Only one CardDataTask runs at a time; a running task keeps the list it was started with.
        if (cardDataTask == null
                || cardDataTask.getStatus() == BackgroundTask.TaskStatus.FINISHED) {
            // Load details for all cards unless a load is still running
            cardDataTask = new CardDataTask(this, cards);
            cardDataTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }

        viewModel.setSelectedCard(currentCard);
        // Move the pager to the selected card when it isn't the first one
        if (!currentCard.equals(cards.get(0))) {
            selectCard(currentCard.getCardKey());
        }
    }

    private void setupViewModel() {
        if (viewModel == null) {
            // Taken from the activity's ViewModel store, so the same instance serves every recreation
            // of this fragment within that activity.
            viewModel = new ViewModelProvider(requireActivity(),
                    ViewModelProvider.Factory.from(CardViewModel.INITIALIZER)).get(CardViewModel.class);
        }
        // The observers below are bound to the current view's lifecycle, so they are registered
        // for every view.
        // Rebind when the card list changes
        viewModel.observeCards(getViewLifecycleOwner(), cards -> {
            // An empty result stops the spinner, disables pull-to-refresh and shows the dialog.
            // bindCards isn't called, so any placeholders stay on screen.
            if (cards == null || cards.isEmpty()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);

                // No cards are available
                createAlertDialog(DialogModel.NO_CARDS_AVAILABLE);
            } else {
                bindCards();
            }
        });

        viewModel.observeCardChanges(getViewLifecycleOwner(), new Observer<Card2>() {
            // Handle updates to the card data for the selected view when the current card is active
            @Override
            public void onChanged(Card2 card) {
                logEvent(card == null ? "card data changed received for null card"
                        : "card data changed received for " + card.getCardKey());

                // Validate the card
                if (card == null || !card.equals(currentCard)) {
                    return;
                }

                // Apply status updates based on changed card data
                updateAlertsVisibility(card);
                updateLockControls(card);
                updateCardFragment(card);
            }
        });

        // Show a generic error when loading fails
        viewModel.observeErrors(getViewLifecycleOwner(), card -> {
            // Only the exact value "error" shows the dialog.
            if ("error".equals(card)) {
                createAlertDialog(DialogModel.GENERIC_CARD_ERROR);
            }
        });

        // Track the progress of lock updates
        viewModel.observeUpdateState(getViewLifecycleOwner(), task -> {
            // The states are "started", "error" and "success". onClick also checks "started" to
            // block every action while an update runs.
            if ("started".equals(task)) {
                // Freeze the UI while the server side operation is being performed
                showLoading();
            } else if ("error".equals(task)) {
                // Flip back after reporting error
                resetLoadingState();
                showSnackbar("Unable to update card. Please try again later.");
            } else if ("success".equals(task)) {
                // Flip back after updating the status
                resetLoadingState();
            }
        });

        // Rebind when the selection changes
        viewModel.observeSelectedCard(getViewLifecycleOwner(), id -> {
            if (id == null) {
                // Nothing to bind without a selection
            } else {
                bindCards();
            }
        });
    }

    /**
     * A name missing from the view model, a card missing from the adapter, or an adapter of
     * another type all close the screen. The jump is posted and not animated; position and
     * currentCard are not changed here.
     */
    private void selectCard(String cardName) {

        // Verify cards before attempting to change the pager adapter
        Card2 card = viewModel.findCard(cardName);
        if (card == null) {
            showSnackbar("Data sync error. Please restart Card Management.");
            closeFragment();
            return;
        }

        if (cardPager.getAdapter() instanceof CardPagerAdapter) {
            // Matching relies on Card2.equals via List.indexOf, which returns -1 when the card is
            // absent.
            final int index = ((CardPagerAdapter) cardPager.getAdapter()).indexOfCard(card);
            if (index >= 0) {
                // Only when changing the current position
                if (cardPager.getCurrentItem() != index) {
                    cardPager.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    logEvent("set current adapter pos = " + index);
                                    cardPager.setCurrentItem(index, false);
                                }
                            });
                }
            } else {
                showSnackbar("Data sync error. Please restart Card Management.");
                closeFragment();
            }
        } else {
            closeFragment();
        }
    }

    /**
     * Returns null when the adapter isn't a CardPagerAdapter or no bound holder is registered
     * under the name.
     */
    private CardViewHolder findCardFragment(String name) {
        if (cardPager.getAdapter() instanceof CardPagerAdapter) {
            // Find the item by the card key
            return ((CardPagerAdapter) cardPager.getAdapter()).findFragment(name);
        }
        return null;
    }

    /**
     * Disabled cards collapse and others expand. Nothing happens while the card's page has no
     * bound holder.
     */
    private void updateCardFragment(Card2 card) {
        CardViewHolder fragment = findCardFragment(card.getCardKey());
        if (fragment == null) {
            return;
        } else if (CardUtils.isCardDisabled(card)) {
            fragment.collapse();
        } else {
            fragment.setExpanded(true);
        }
    }

    /**
     * The switch reflects "usable": checked means unlocked. A null access hides the whole lock
     * container. The icon's click listener exists only while locking is enabled, which is what
     * lets showLockInfo read the access.
     */
    private void updateLockControls(Card2 card) {
        // Update lock controls based on the card access
        CardAccess access = card.getAccess();
        if (access == null) {
            cardContainer.setVisibility(View.GONE);
        } else {
            cardContainer.setVisibility(View.VISIBLE);

            // Apply current status of the card regardless of its other states
            updateLockSwitch(access.isUsable());

            // Indicate the status of the switch based on availability
            lockSwitch.setEnabled(access.isEnabled());
            if (access.isEnabled()) {
                // Show the lock info when the icon is clicked
                lockIcon.setOnClickListener(this);
                // Show full visibility when locking is available for this card
                cardContainer.setAlpha(1.0f);
            } else {
                lockIcon.setOnClickListener(null);
                // Show lower visibility on disabled lock controls
                cardContainer.setAlpha(0.55f);
            }

            // Update to match the current access state
            if (access.isUsable()) {
                lockTitle.setText(R.string.key_lock_unlock);
                lockSubtitle.setText(R.string.lock_unlock_description);
                lockIcon.setImageResource(R.drawable.ic_unlocked);
            } else {
                lockTitle.setText(R.string.key_lock_locked);
                lockSubtitle.setText(R.string.locked_description);
                lockIcon.setImageResource(R.drawable.ic_locked);
                // Apply red color to highlight locked state of the selected card
                lockIcon.getDrawable().setTint(Color.parseColor("#ED5A48"));
            }
        }
    }

    private void updateAlertsVisibility(Card2 card) {
        // Show alerts only for cards that aren't debit cards
        if (card.isDebitCard() && alertsContainer.getVisibility() != View.GONE) {
            alertsContainer.setVisibility(View.GONE);
        } else if (!card.isDebitCard() && alertsContainer.getVisibility() != View.VISIBLE) {
            alertsContainer.setVisibility(View.VISIBLE);
        }

        // Show and hide additional details based on changes to card details
        CardDetails details = card.getDetails();
        // infoSection is the wallet row, so the wallet action is hidden until card details exist
        // and the card can be provisioned.
        if (details == null || !details.canProvision()) {
            infoSection.setVisibility(View.GONE);
        } else {
            infoSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached only through the lock icon, whose listener is set only when currentCard has enabled
     * access.
     */
    private void showLockInfo(View anchor) {
        String text;
        if (!currentCard.getAccess().isUsable()) {
            text = getString(R.string.locked_description_2);
        } else {
            text = getString(R.string.lock_unlock_description_2);
        }
        ViewUtils.showPopupMessage(anchor, infoAnchor, text);
    }

    private void checkLockStatus() {
        // A visible lock progress view works as a double-tap guard, and a named currentCard is
        // required.
        if (lockProgress.getVisibility() == View.VISIBLE || currentCard == null || TextUtils.isEmpty(
                currentCard.getCardKey())) {
            return;
        }

        lockProgress.setVisibility(View.VISIBLE);
        lockContent.setVisibility(View.INVISIBLE);

        final CardStatusTask task = new CardStatusTask(new CardStatusCallback() {
            @Override
            public void onStatusCheck(boolean failed) {

            }

            @Override
            public void onCardStatus(boolean failed, boolean reorderPending) {
                // Order of checks: a failed check leads to the call screen, a pending reorder to
                // the shipped screen. With neither set, a second state lookup runs, and progress
                // stays visible until it finishes.
                if (failed) {
                    // Revert progress before opening a new Fragment
                    lockProgress.setVisibility(View.GONE);
                    lockContent.setVisibility(View.VISIBLE);

                    openFragment(CardReorderCallFragment.newInstance(
                            CardManagementFragment.this,
                            currentCard.getCardKey()));
                } else if (reorderPending) {
                    // Revert progress before opening a new Fragment
                    lockProgress.setVisibility(View.GONE);
                    lockContent.setVisibility(View.VISIBLE);

                    openFragment(CardReorderShippedFragment.newInstance(
                            CardManagementFragment.this,
                            currentCard.getCardKey()));
                } else {
                    // Check the card state before choosing the request screen
                    CardStateTask task = new CardStateTask(new CardStateCallback() {
                        @Override
                        public void onCardState(CardState state) {
                            // Revert progress before opening a new Fragment
                            lockProgress.setVisibility(View.GONE);
                            lockContent.setVisibility(View.VISIBLE);

                            AbstractAppFragment nextFragment;
                            // A card that can be reprinted passes its reissue count to CardReorderBeginFragment. A null
                            // state, like one that can't be reprinted, leads to the plain request form.
                            if (state != null && state.canReprint()) {
                                nextFragment = CardReorderBeginFragment.newInstance(
                                        CardManagementFragment.this,
                                        currentCard.getCardKey(),
                                        state.getReissueCount());
                            } else {
                                nextFragment = CardReorderCallFragment.newInstance(
                                        CardManagementFragment.this,
                                        currentCard.getCardKey());
                            }

                            openFragment(nextFragment);
                        }
                    }, currentCard);
                    task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
                }
            }
        }, currentCard, null, CardStatusTask.CardStatusAction.GET_STATUS);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    /**
     * One task per image URL: cards sharing an image URL share one task. The map persists across
     * binds, so a running task isn't started twice and finished ones are replaced. Cards with a
     * null image URL get no task.
     */
    private void startCardTasks() {
        if (!(viewModel.getCards() == null)) {
            if (cardTasks == null) {
                cardTasks = new HashMap<String, CardImageTask>();
            }
            for (Card2 card : viewModel.getCards()) {
                if (card.getImageUrl() == null) {
                    // Cards without an image URL have no image to load
                } else {
                    // Start a task unless one is still running for this image URL
                    CardImageTask task =
                            (CardImageTask) cardTasks.get(card.getImageUrl());
                    if (task == null || task.getStatus() == BackgroundTask.TaskStatus.FINISHED) {
                        task = new CardImageTask(CardManagementFragment.this,
                                card.getImageUrl(),
                                viewModel.getCards());
                        cardTasks.put(card.getImageUrl(), task);
                        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
        logEvent("makeCurrent");

        // Inquire if the card component should be initialized
        if (viewModel.getCards() != null && !viewModel.getCards().isEmpty()) {
            // Keep the current views
        } else {
            // Show UI immediately without waiting for the loader
            inflateViews();
            // Bind the loaded cards or the placeholder list
            bindCards();
        }
    }
}
