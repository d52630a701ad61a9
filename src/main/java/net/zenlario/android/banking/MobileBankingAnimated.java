/*
 * Animated splash screen that plays a Lottie animation, in some layouts after a bank image
 * animation. It moves on only once the animation has run and the security check has passed, and
 * either can finish first. onAnimationEnd calls checkSecurity only when the properties task has
 * finished. onSecurityCheckPassed navigates only when the Lottie view is not animating and has
 * started. navigateNext then chooses the speed bump screen, the onboarding intent or the mobile
 * banking login.
 */
package net.zenlario.android.banking;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;

import app.rallenia.MobilePropUtils;
import app.onboarding.OnboardingFlowProvider;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.content.Speedbump;
import net.zenlario.android.views.MultipleAnimationImage;

import colorswitch.ColorSwitchHelper;

public class MobileBankingAnimated extends BankingBaseActivity
     {

  private Intent speedBumpIntent;
  private LottieAnimationView animationView;
  private MultipleAnimationImage bankImage;
  private boolean animationStarted = false;

  /**
   * Playback covers only the 5% to 75% span of the animation at triple speed.
   */
  private void startAnimations() {
    animationView = findViewById(R.id.appAnimation);

    animationView.setProgress(0.0f);
    animationView.setSpeed(3.0f);
    animationView.setMinProgress(0.05f);
    animationView.setMaxProgress(0.75f);
    animationView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator arg0) {
        // Lets onSecurityCheckPassed tell an animation that has not begun from one that has ended,
        // since both report not animating.
        animationStarted = true;
      }


      @Override
      public void onAnimationRepeat(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (application.getPropsTaskStatus() == BackgroundTask.TaskStatus.FINISHED) {
          checkSecurity();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }
    });

    // Without the bank image the Lottie animation starts at once. Otherwise it starts when the
    // image animations end, 100 ms after posting, and the color-switch animation follows.
    bankImage = findViewById(R.id.final_bank_image);
    if (bankImage == null) {
      animationView.playAnimation();
      return;
    }
    bankImage.loadAnimations(MultipleAnimationImage.animationIds);

    bankImage.postDelayed(new Runnable() {
      @Override
      public void run() {
        bankImage.startAnimations(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            animationView.playAnimation();
            bankImage.startAnimation(ColorSwitchHelper.getSwitchAnimation());
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
      }
    }, 100);
  }

  private void navigateNext() {
    // The speed bump property takes priority over the onboarding intent. With neither, the
    // onboarding flow opens the login screen and this activity is not finished here.
    if (MobilePropUtils.isEnabled(MobilePropUtils.getBankProps(this), "show-mobile-speed-bump")) {
      Intent intent = new Intent(this, Speedbump.class);
      startActivity(intent);
      finish();
    } else if (speedBumpIntent != null) {
      startActivity(speedBumpIntent);
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      finish();
    } else {
      OnboardingFlowProvider.getFlow().openMobileBankingLogin(this, null);
    }
  }

  /**
   * Navigates at once when startAnimations never ran, for example because a dialog was shown in
   * onCreate. While the animation is playing or has not begun, it does nothing and relies on
   * onAnimationEnd to run the check again.
   */
  @Override
  void onSecurityCheckPassed() {
    if (animationView == null) {
      navigateNext();
    }
    else if (!animationView.isAnimating()) {
      if (animationStarted) {
        navigateNext();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The onboarding intent is created first because its presence picks the layout and later
    // decides navigateNext's route.
    speedBumpIntent = OnboardingFlowProvider.getFlow().createIntent(getApplicationContext());
    if (speedBumpIntent != null) {
      layoutResId = R.layout.splash_animated_onboarding;
    }
    else {
      layoutResId = R.layout.splash_animated;
    }
    super.onCreate(savedInstanceState);

    findViewById(R.id.appAnimation).setVisibility(View.VISIBLE);
    findViewById(R.id.splash_static_logo).setVisibility(View.INVISIBLE);
    if (!dialogShown) {
      startAnimations();
    }
  }

}
