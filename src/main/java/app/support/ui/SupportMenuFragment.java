/*
 * Builds the support menu and routes each tapped item either to an event for the listener or to a
 * bank page opener. The set of items depends on the activity: in NativeMenuLoggedOutActivity the
 * badge and email entries are hidden, and chat goes straight to a logged-out link. Otherwise the
 * email entry and badge are active, and chat goes through chat selection. The chat entry and its
 * surrounding labels are hidden as a group whenever no usable link is configured. The badge count
 * follows the same stored-then-applied pattern as the email menu, filtered on key "support".
 */
package app.support.ui;

import drawer.NavDrawerCallbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zenlario.android.network.EventMessages;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedOutActivity;

import app.webfragment.AbstractAppFragment;

import app.binding.ScrollPageBinding;

import app.bank.pages.BankLinks;

import app.rallenia.MobilePropUtils;

import app.menu.NativeEvent;

import net.zenlario.android.views.ViewUtils;

public class SupportMenuFragment extends AbstractAppFragment
    implements View.OnClickListener, NavDrawerCallbacks {
  private ScrollPageBinding binding;
  private int selectedIndex = -1;
  private String loggedOutLink;

  /**
   * These are fields inherited from the base class. Setting key to "support" makes it both the
   * root view tag and the key that onBadgeCountChanged accepts.
   */
  public static SupportMenuFragment newInstance(String title) {
    SupportMenuFragment fragment = new SupportMenuFragment();
    fragment.key = "support";
    fragment.locked = true;
    fragment.showToolbar = true;
    fragment.showToolbarAlert = false;
    fragment.showToolbarMain = false;
    fragment.title = title;
    return fragment;
  }

  @Override
  public void onBadgeCountChanged(String key, int selectedIndex) {
    if("support".equals(key)) {
      this.selectedIndex = selectedIndex;
      if(binding != null)
        updateBadge();
    }
  }

  @Override
  public void onClick(View v) {
    // Reads binding, so clicks are only valid between onCreateView and onDestroyView.
    if(v.equals(binding.separatorBottom)) {
      // CALL_US is sent with a null source, so no option string is passed. ChatTypeFragment, by
      // contrast, passes "select-cust-and-switch".
      if(listener != null)
        listener.onEventMessage(EventMessages.createEventFromSource(NativeEvent.CALL_US, null));
    } else if(v.equals(binding.spacerOne)) {
      BankLinks.openLostCardPage(getActivity(), dataStore);
    } else if(v.equals(binding.panelFour)) {
      BankLinks.openFaqsPage(getActivity(), dataStore);
    } else if(v.equals(binding.panelFive)) {
      BankLinks.openLearningPage(getActivity(), dataStore);
    } else if(v.equals(binding.panelTwo)) {
      if(listener != null)
        listener.onEventMessage(EventMessages.createEventFromSource(NativeEvent.START_EMAIL_MENU, null));
    } else if(v.equals(binding.dividerTwo)) {
      if(listener != null) {
        // Logged-out users get the direct chat link read in setupLoggedOutChat, while logged-in
        // users are sent to chat-type selection.
        if(getActivity() instanceof NativeMenuLoggedOutActivity)
          listener.onEventMessage(EventMessages.createEventFromSource(NativeEvent.START_WILD_CHAT, loggedOutLink));
        else
          listener.onEventMessage(EventMessages.createEventFromSource(NativeEvent.START_SELECT_CHAT, null));
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // When creation failed, no view is built, so no listeners exist.
    if(createFailed)
      return null;
    binding = ScrollPageBinding.inflate(inflater, container, false);
    binding.getRoot().setTag(key);
    binding.separatorBottom.setOnClickListener(this);
    binding.spacerOne.setOnClickListener(this);
    binding.panelFour.setOnClickListener(this);
    binding.panelFive.setOnClickListener(this);
    // In the logged-out activity, panelTwo is hidden and never receives a listener, so the email
    // event cannot fire.
    if(getActivity() instanceof NativeMenuLoggedOutActivity) {
      binding.badgeIcon.setVisibility(View.GONE);
      binding.badgeText.setVisibility(View.GONE);
      binding.badgeLabel.setVisibility(View.GONE);
      binding.panelTwo.setVisibility(View.GONE);
      binding.panelOne.setVisibility(View.GONE);
      setupLoggedOutChat();
    } else {
      binding.panelTwo.setOnClickListener(this);
      updateBadge();
      setupOnlineChat();
    }
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  private void hideAllItems() {
    // Hides the whole chat group, including dividerTwo. In that case dividerTwo also never
    // receives its click listener.
    binding.iconTertiary.setVisibility(View.GONE);
    binding.footerTitle.setVisibility(View.GONE);
    binding.detailLabel.setVisibility(View.GONE);
    binding.dividerTwo.setVisibility(View.GONE);
    binding.footerLabel.setVisibility(View.GONE);
    binding.dividerOne.setVisibility(View.GONE);
  }

  private void setupLoggedOutChat() {
    loggedOutLink = MobilePropUtils.getProp(dataStore, "chat.pageLink.loggedOut");
    // A null or empty logged-out link hides the chat group.
    if(TextUtils.isEmpty(loggedOutLink))
      hideAllItems();
    else
      binding.dividerTwo.setOnClickListener(this);
  }

  private void setupOnlineChat() {
    String custServChatLink = MobilePropUtils.getProp(dataStore, "chat.pageLink.loggedIn.custServ");
    String ebsChatLink = MobilePropUtils.getProp(dataStore, "chat.pageLink.loggedIn.ebs");
    boolean hideChatDivider = MobilePropUtils.isEnabled(dataStore, "chat.menu.loggedIn.hide");

    // Chat is hidden if the hide flag is set or both links are empty, so one link is enough to
    // show it. For example, an empty custServ link, a non-empty ebs link and the flag off leaves
    // chat visible.
    if(hideChatDivider || (TextUtils.isEmpty(custServChatLink) && TextUtils.isEmpty(ebsChatLink)))
      hideAllItems();
    else
      binding.dividerTwo.setOnClickListener(this);
  }

  private void updateBadge() {
    // Shows the progress bar until a non-negative count arrives.
    binding.progressBar.setVisibility(selectedIndex < 0 ? View.VISIBLE : View.INVISIBLE);
    ViewUtils.setBadgeCount(binding.toolbarBinding.getRoot(), selectedIndex);
  }
}
