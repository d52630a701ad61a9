/*
 * Confirmation screen shown after a referral share, with the reward amount per referral and a Done
 * button. newInstance derives its key from the parent's key and hides the toolbar, onAttach reads
 * the amount, and onCreateView builds the content and plays the hint animation. A click on any
 * view that has this fragment as its listener closes the screen.
 */
package app.referral;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui2.AccountType;

import app.webfragment.AbstractAppFragment;
import net.zenlario.android.R;

public class ShareSuccessFragment extends AbstractAppFragment implements View.OnClickListener {
   private String amountEach;
   private View rootView;

   /**
    * Clears the root before inflating, so an orientation change rebuilds the content instead of
    * adding to it. For the JB account type the hint panel is hidden, which makes playHintAnimation
    * skip.
    */
   private void setupContent() {
      ViewGroup container = (ViewGroup)this.rootView;
      container.removeAllViews();
      View.inflate(this.getContext(), R.layout.referral_share_success_content, container);
      if (this.application.getAccountType() == AccountType.JB) {
         container.findViewById(R.id.raf_hint_panel).setVisibility(View.GONE);
      }

      this.rootView.findViewById(R.id.raf_share_success_done).setOnClickListener(this);
      TextView textView = (TextView)this.rootView.findViewById(R.id.raf_share_success_text);
      String text = this.getString(R.string.raf_share_success_text);
      // An amountEach of "10" turns "{raf.amount.refer-each}" into "$10".
      textView.setText(text.replace("{raf.amount.refer-each}", "$" + this.amountEach));
   }

   public static ShareSuccessFragment newInstance(String parentKey, String title, String amountEach) {
      ShareSuccessFragment fragment = new ShareSuccessFragment();
      // The key is the parent's key plus ".shareSuccess", so "raf" becomes "raf.shareSuccess".
      fragment.key = parentKey + ".shareSuccess";
      fragment.locked = true;
      // Unlike the other referral screens, this one hides the toolbar.
      fragment.showToolbar = false;
      fragment.showToolbarAlert = false;
      fragment.showToolbarMain = false;
      fragment.title = title;
      fragment.enterAnim = R.anim.slide_in_right_raf;
      fragment.exitAnim = R.anim.slide_out_left_raf;
      Bundle arguments = new Bundle();
      arguments.putString("raf-amount-each", amountEach);
      fragment.setArguments(arguments);
      return fragment;
   }

   @Override
   protected void onOrientationChanged() {
      this.setupContent();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if (this.getArguments() != null) {
         this.amountEach = this.getArguments().getString("raf-amount-each");
      }

   }

   @Override
   public void onClick(View view) {
      // Only the Done button registers this listener in setupContent.
      this.closeFragment();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fragment_qb_transition, container, false);
      this.setupContent();
      ReferralHelper.playHintAnimation(this.rootView);
      return this.rootView;
   }

   @Override
   public void onResume() {
      super.onResume();
      // The keyboard is hidden on every resume, as in ReferralFragment.
      this.hideKeyboard(this.rootView);
   }
}
