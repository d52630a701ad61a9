/*
 * Referral screen that shows the user's reward amounts and lets them share a referral link, open a
 * "how it works" web page, or open a QR code of the link from a menu item. newInstance packs a
 * ReferralInfo into the arguments, onAttach copies them into fields, and onCreateView builds the
 * content, plays the hint animation and registers the menu. A share sets shareScheduled. When the
 * fragment later resumes or refreshes in split layout with the application's share-success flag
 * set, it opens ShareSuccessFragment once and clears the flag. Before it opens another fragment it
 * removes its menu provider; refresh registers one again.
 */
package app.referral;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import app.broker.service.ServiceLookup;

import app.core.AppUtils;

import app.rallenia.MobilePropUtils;

import app.model.ReferralInfo;

import app.ui2.AccountType;

import app.webfragment.AbstractAppFragment;
import app.webfragment.RefreshListener;
import app.webfragment.WebViewFragment;

import net.zenlario.android.R;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

public class ReferralFragment extends AbstractAppFragment implements View.OnClickListener, RefreshListener {
   /**
    * The amount strings are inserted after a "$" prefix, so an amountEach of "25" appears as
    * "$25".
    */
   private String amountEach;
   private String amountFriend;
   private String amountYear;
   /**
    * Kept so the provider can be removed from the activity before another fragment is opened.
    */
   private MenuProvider menuProvider;
   private String referralCode;
   private View rootView;
   /**
    * Set only when the share sheet is launched and consumed on the next matching onResume or
    * refresh, so the success screen opens only after a share started from this fragment.
    */
   private boolean shareScheduled = false;

   /**
    * Clears the root before inflating, which lets onOrientationChanged call this again without
    * stacking layouts. Hiding the hint panel for the JB account type also makes playHintAnimation
    * skip.
    */
   private void setupContent() {
      ViewGroup container = (ViewGroup)this.rootView;
      container.removeAllViews();
      View.inflate(this.getContext(), R.layout.referral_content, container);
      if (this.application.getAccountType() == AccountType.JB) {
         container.findViewById(R.id.raf_hint_panel).setVisibility(View.GONE);
      }

      this.rootView.findViewById(R.id.raf_how_it_works_link).setOnClickListener(this);
      this.rootView.findViewById(R.id.raf_share_button).setOnClickListener(this);
      TextView textView = (TextView)this.rootView.findViewById(R.id.raf_code_text);
      // Replaces every "{raf.amount.refer-each}" in the string resource, so
      // "{raf.amount.refer-each}" with an amountEach of "25" becomes "$25".
      textView.setText(this.getString(R.string.raf_amount_text).replace("{raf.amount.refer-each}", "$" + this.amountEach));
      textView = (TextView)this.rootView.findViewById(R.id.raf_amount_text);
      String text = this.getString(R.string.raf_share_text);
      text = text.replace("{raf.amount.refer-each}", "$" + this.amountEach);
      // Both placeholders are replaced before HtmlCompat parses the text in legacy mode, so markup
      // in the string resource is rendered.
      textView.setText(HtmlCompat.fromHtml(text.replace("{raf.amount.refer-max}", "$" + this.amountYear), HtmlCompat.FROM_HTML_MODE_LEGACY));
   }

   /**
    * info is read without a null check. The enter and exit animations make this screen slide in
    * from the right.
    */
   public static ReferralFragment newInstance(String key, String title, ReferralInfo info) {
      ReferralFragment fragment = new ReferralFragment();
      fragment.key = key;
      fragment.locked = true;
      fragment.showToolbar = true;
      fragment.showToolbarAlert = false;
      fragment.showToolbarMain = false;
      fragment.title = title;
      fragment.enterAnim = R.anim.slide_in_right_raf;
      fragment.exitAnim = R.anim.slide_out_left_raf;
      Bundle arguments = new Bundle();
      arguments.putString("raf-code", info.getReferralCode());
      arguments.putString("raf-amount-each", info.getAmountEach());
      arguments.putString("raf-amount-year", info.getAmountYear());
      arguments.putString("raf-amount-friend", info.getAmountFriend());
      fragment.setArguments(arguments);
      return fragment;
   }

   /**
    * Registered with this fragment as lifecycle owner at state RESUMED, so the menu appears only
    * while the fragment is resumed. Selecting any item builds the link and opens the QR fragment,
    * or shows a snackbar when ReferralHelper returns null. The method returns true for every item.
    */
   private void setupMenu() {
      this.requireActivity().addMenuProvider(this.menuProvider = new MenuProvider() {
         @Override
         public boolean onMenuItemSelected(MenuItem item) {
            String link = ReferralHelper.buildReferralLink(ReferralFragment.this.dataStore, ReferralFragment.this.referralCode);
            if (link == null) {
               ReferralFragment.this.showSnackbar("Error generating QR code");
            } else {
               // Removes this fragment's menu before the QR fragment opens.
               ReferralFragment.this.requireActivity().removeMenuProvider(ReferralFragment.this.menuProvider);
               AbstractAppFragment fragment = ReferralFragment.this;
               fragment.openFragment(QrCodeFragment.newInstance(fragment.getTitle(), link));
            }

            return true;
         }

         @Override
         public void onCreateMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_referral, menu);
         }
      }, this, Lifecycle.State.RESUMED);
   }

   /**
    * Without arguments every field stays null. A null referralCode later makes buildReferralLink
    * return null.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if (this.getArguments() != null) {
         this.referralCode = this.getArguments().getString("raf-code");
         this.amountEach = this.getArguments().getString("raf-amount-each");
         this.amountYear = this.getArguments().getString("raf-amount-year");
         this.amountFriend = this.getArguments().getString("raf-amount-friend");
      }

   }

   @Override
   protected void onOrientationChanged() {
      this.setupContent();
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.raf_how_it_works_link) {
         // The labelled block lets the BrokerException path leave early without opening the page
         // or removing the menu.
         howItWorks: {
            Uri uri;
            try {
               String serviceKey = ServiceLookup.fetchIbnkServiceKey(this.application);
               uri = NetworkUtils.buildServiceUri(this.dataStore, "page.raf.howItWorks", serviceKey);
            } catch (BrokerException e) {
               e.printStackTrace();
               break howItWorks;
            }

            StringBuilder builder = new StringBuilder();
            // The web fragment's key is this key plus ".howItWorks", for example "raf" becomes
            // "raf.howItWorks".
            builder.append(this.getKey());
            builder.append(".howItWorks");
            this.openFragment(WebViewFragment.newDefaultInstance(builder.toString(), uri.toString(), this.getString(R.string.raf_how_it_works)));
            // The menu provider is removed right after the web fragment is opened.
            this.requireActivity().removeMenuProvider(this.menuProvider);
         }
      } else if (id == R.id.raf_share_button) {
         String link = ReferralHelper.buildReferralLink(this.dataStore, this.referralCode);
         if (link == null) {
            this.showSnackbar("Error creating sharable link");
         } else {
            // The flag is set before the share sheet opens, so the onResume that runs on return
            // can see it.
            this.shareScheduled = true;
            String bankName = MobilePropUtils.getBankName(view.getContext());
            // The bank placeholder is replaced in both the subject and the message. The message
            // then gets the friend amount for "{raf.amount.new-account}" and the link for
            // "{referral-link}".
            String subject = AppUtils.replaceBankPlaceholder(this.application, this.getString(R.string.raf_share_subject));
            String template = AppUtils.replaceBankPlaceholder(this.application, this.getString(R.string.raf_share_message));
            String message = template.replace("{raf.amount.new-account}", "$" + this.amountFriend);
            AppUtils.shareText(this.getActivity(), bankName, subject, message.replace("{referral-link}", link));
         }
      } else {
         // Any other view routed to this listener closes the fragment.
         this.closeFragment();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fragment_qb_transition, container, false);
      this.setupContent();
      ReferralHelper.playHintAnimation(this.rootView);
      // The menu is registered after the content is built.
      this.setupMenu();
      return this.rootView;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs only in split layout with the application flag set. The flag is cleared even when
      // shareScheduled is false, so a flag left over from elsewhere cannot trigger the success
      // screen later.
      if (this.isSplitLayout() && this.application.isShareSuccessPending()) {
         if (this.shareScheduled) {
            this.shareScheduled = false;
            // Posting to the root defers the navigation until the current resume pass has
            // finished.
            this.rootView.post(new Runnable() {
               @Override
               public void run() {
                  ReferralFragment.this.requireActivity().removeMenuProvider(ReferralFragment.this.menuProvider);
                  ReferralFragment fragment = ReferralFragment.this;
                  fragment.openFragment(ShareSuccessFragment.newInstance(fragment.key, fragment.getTitle(), fragment.amountEach));
               }
            });
         }

         this.application.setShareSuccessPending(false);
      }

      // The keyboard is hidden on every resume.
      this.hideKeyboard(this.rootView);
   }

   @Override
   public void refresh() {
      // Does nothing while the fragment is being removed. Otherwise it registers the menu again
      // and performs the same share-success check as onResume.
      if (!this.isRemoving()) {
         this.setupMenu();
         if (this.isSplitLayout() && this.application.isShareSuccessPending()) {
            if (this.shareScheduled) {
               this.shareScheduled = false;
               this.rootView.post(new Runnable() {
                  @Override
                  public void run() {
                     ReferralFragment.this.requireActivity().removeMenuProvider(ReferralFragment.this.menuProvider);
                     ReferralFragment fragment = ReferralFragment.this;
                     fragment.openFragment(ShareSuccessFragment.newInstance(fragment.key, fragment.getTitle(), fragment.amountEach));
                  }
               });
            }

            this.application.setShareSuccessPending(false);
         }
      }

   }
}
