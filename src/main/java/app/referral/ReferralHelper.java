/*
 * Static helpers for the referral screens. They build the referral link from a bank property
 * template, choose which fragment a referral menu item opens, and play the hint animation used by
 * ReferralFragment and ShareSuccessFragment.
 */
package app.referral;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.menu.MenuItem2;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;

import app.model.ReferralInfo;

import app.webfragment.AbstractAppFragment;
import app.webfragment.WebViewFragment;

import net.zenlario.android.R;
import net.zenlario.android.network.NetworkUtils;

public abstract class ReferralHelper {
   /**
    * Reads the "page-online-account-opening-raf" template and replaces every "{rafCode}" with the
    * code. Returns null when either the code or the template is missing, and callers turn that
    * null into a snackbar.
    */
   static String buildReferralLink(BankProps props, String referralCode) {
      if (referralCode == null) {
         return null;
      } else {
         String template = MobilePropUtils.getProp(props, "page-online-account-opening-raf");
         return template == null ? null : template.replace("{rafCode}", referralCode);
      }
   }

   /**
    * Returns null when there is no info. Enabled referrals get the native ReferralFragment;
    * otherwise the item's path is resolved against the bank URL and opened in a web fragment.
    */
   public static AbstractAppFragment createReferralFragment(BankProps props, ReferralInfo info, MenuItem2 item) {
      if (info == null) {
         return null;
      } else if (info.isEnabled()) {
         return ReferralFragment.newInstance(item.getKey(), item.getTitle(), info);
      } else {
         String url = NetworkUtils.resolveBankUrl(props, item.getPath());
         return WebViewFragment.newDefaultInstance(item.getKey(), url, item.getTitle());
      }
   }

   static void playHintAnimation(View root) {
      // Nothing plays when the hint view is hidden.
      if (root.findViewById(R.id.raf_hint_panel).getVisibility() == View.VISIBLE) {
         final LottieAnimationView animationView = (LottieAnimationView)root.findViewById(R.id.raf_hint_animation);
         // The null check lets layouts that have a hint panel but no animation view skip the
         // animation.
         if (animationView != null) {
            // The view stays invisible during the 200 ms delay and is shown only after its
            // progress has been reset to zero.
            animationView.setVisibility(View.INVISIBLE);
            // Start the animation shortly after the layout has been shown.
            root.postDelayed(new Runnable() {
               @Override
               public void run() {
                  animationView.setProgress(0.0F);
                  animationView.setVisibility(View.VISIBLE);
                  // Plays at three times normal speed and only between 5% and 75% of the
                  // animation.
                  animationView.setSpeed(3.0F);
                  animationView.setMinProgress(0.05F);
                  animationView.setMaxProgress(0.75F);
                  animationView.playAnimation();
               }
            }, 200L);
         }
      }

   }
}
