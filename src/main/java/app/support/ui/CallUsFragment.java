/*
 * Shows two selection cards, customer service and technical support, and lets the user pick one
 * before pressing an action button to dial it. createWithOptions stores an option string that
 * onAttach reads back. onCreateView loads both numbers from mobile props and assigns the two card
 * bindings to rows, which are swapped for the "select-cust-and-switch" option. With that option it
 * also preselects customer service by calling onClick itself. onClick reads the row bindings, so
 * it only works between onCreateView and onDestroyView.
 */
package app.support.ui;

import app.ui.selection.SelectionCardHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.webfragment.SwitchFragment;

import databinding.CardItemBinding;

import app.rallenia.MobilePropUtils;

import app.files.DisplayUtils;

import net.zenlario.android.R;

import net.zenlario.android.views.ViewUtils;

public class CallUsFragment extends SwitchFragment {
  private CardItemBinding firstRow;
  private CardItemBinding secondRow;

  private String selectedNumber;
  private String custServNumber;
  private String techNumber;
  private String options;

  /**
   * A null options value is stored as-is and gives the default row order with no preselection.
   */
  public static CallUsFragment createWithOptions(String options) {
    CallUsFragment fragment = new CallUsFragment();
    Bundle args = new Bundle();
    args.putString("arg.options", options);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if(getArguments() != null)
      options = getArguments().getString("arg.options");
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Taps on rows only record which number to use; nothing is dialled until the action button is
    // pressed.
    if(v.equals(secondRow.container))
      selectedNumber = techNumber;
    else if(v.equals(firstRow.container))
      selectedNumber = custServNumber;
    else if(v.equals(binding.actionButton)) {
      // hasDialer opens the dialer with the number; the dialog appears only when no app can dial
      // and a host exists.
      if(!DisplayUtils.hasDialer(selectedNumber, v.getContext()) && hostListener != null) {
        String formatNumber = ViewUtils.formatPhoneNumberUS(selectedNumber);
        // The "{number}" placeholder in the dialog body is replaced with the US-formatted number.
        String body = getString(R.string.dialog_body_call_us_unknown).replace("{number}", formatNumber);
        String title = getString(R.string.dialog_title_call_us_unknown);

        hostListener.onError(
            "dialog.custServ.noDialer", title, body, getString(R.string.label_okay), null, false, true);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    inflateBinding(inflater, container);
    binding.getRoot().setTag("custServCall");
    custServNumber = MobilePropUtils.getPropFromContext(getContext(), "cust-service-number");
    techNumber = MobilePropUtils.getPropFromContext(getContext(), "tech-support-number");
    binding.actionButton.setOnClickListener(this);
    // With this option, customer service is bound to itemTwo and technical support to itemOne, so
    // the customer row appears in the second card position.
    if("select-cust-and-switch".equals(options)) {
      secondRow = binding.itemOne;
      firstRow = binding.itemTwo;
    } else {
      secondRow = binding.itemTwo;
      firstRow = binding.itemOne;
    }
    SelectionCardHelper.bindTexts(firstRow, R.string.title_customer_support, R.string.hours_customer_support, 0, this, true);
    SelectionCardHelper.bindTexts(secondRow, R.string.title_technical_support, R.string.hours_technical_support, 0, this, true);
    // Calling onClick directly sets selectedNumber to custServNumber without a user tap.
    if("select-cust-and-switch".equals(options))
      onClick(firstRow.container);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Both rows are dropped with the view so that a later onClick cannot reach views that no
    // longer exist.
    secondRow = firstRow = null;
  }
}
