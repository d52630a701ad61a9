/*
 * Offers two email actions: composing a new message in SendEmailFragment, or opening secure mail
 * in a web view at a link taken from bank props. If the secure-mail link cannot be resolved, the
 * host is closed instead. The badge count for key "support" arrives through onBadgeCountChanged,
 * is stored even while no view exists, and is applied by updateBadge once a binding is available.
 * onDetach notifies the host before detaching and then drops its reference.
 */
package app.support.ui;

import drawer.NavDrawerCallbacks;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.webfragment.ThemedFragment;

import app.webfragment.WebViewFragment;

import app.sendemail.SendEmailFragment;

import app.binding.ConstraintPageBinding;

import app.rallenia.BankProps;

import app.rallenia.MobilePropUtils;

import net.zenlario.android.views.ViewUtils;

public class EmailMenuFragment extends ThemedFragment
    implements View.OnClickListener, NavDrawerCallbacks {
  private ConstraintPageBinding binding;
  /**
   * -1 means no count has arrived yet, and updateBadge shows the progress bar while the value is
   * negative. For example, onBadgeCountChanged("support", 3) hides the bar and sets the badge to
   * 3.
   */
  private int selectedIndex = -1;

  public static EmailMenuFragment newInstance() {
    return new EmailMenuFragment();
  }

  @Override
  public void onBadgeCountChanged(String key, int selectedIndex) {
    if("support".equals(key)) {
      this.selectedIndex = selectedIndex;
      // The binding is null between onDestroyView and the next onCreateView. The stored value is
      // applied by updateBadge in onCreateView.
      if(binding != null)
        updateBadge();
    }
  }

  @Override
  public void onClick(View v) {
    // Without a host, taps are ignored entirely.
    if(hostListener != null) {
      if(v.equals(binding.panelTwo)) {
        hostListener.onNewFragment(SendEmailFragment.newInstance());
        dismissFragment();
      } else if(v.equals(binding.spacerOne)) {
        BankProps bankProps = MobilePropUtils.getBankProps(v.getContext());
        Uri uri = MobilePropUtils.resolveBankUri(bankProps, "custService.viewSecureEmail.link");
        if(uri != null) {
          hostListener.onNewFragment(WebViewFragment.newDefaultInstance("secureMail", uri.toString(), "Secure Mail"));
          dismissFragment();
        } else {
          hostListener.onClose();
        }
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = ConstraintPageBinding.inflate(inflater, container, false);
    binding.getRoot().setTag("custServEmailMenu");
    binding.panelTwo.setOnClickListener(this);
    binding.spacerOne.setOnClickListener(this);
    updateBadge();
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  @Override
  public void onDetach() {
    if(hostListener != null)
      hostListener.onFragmentDetached(this);
    super.onDetach();
    hostListener = null;
  }

  private void updateBadge() {
    binding.progressBar.setVisibility(selectedIndex < 0 ? View.VISIBLE : View.INVISIBLE);
    ViewUtils.setBadgeCount(binding.toolbarBinding.getRoot(), selectedIndex);
  }
}
