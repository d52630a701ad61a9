/*
 * Shows welcome pages built from the intent's option names. The WELCOME option gets five layouts,
 * and the pager starts on the first page only when the caller sends the welcome-initial marker.
 * Code-driven moves go through animateToPage, which fake-drags the pager, and PageTimer moves on
 * after about seven seconds of shown time. Scroll callbacks crossfade three shared background
 * views, slide an animation with the last page and pause animations until the pager is idle. The
 * account buttons clear the welcome preferences and open the mobile banking login.
 */
package net.zenlario.android.view.onboarding;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.files.DisplayUtils;
import app.onboarding.OnboardingFlowProvider;
import app.onboarding.OnboardingOption;
import app.ui2.BaseActivity;
import app.ui2.PageChangeAdapter;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.zenlario.android.R;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.view.ActivityBackCallback;
import net.zenlario.android.views.CtsPageProgressDotsLayout;
import net.zenlario.android.views.ViewUtils;

public class WelcomeActivity extends BaseActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener,
        ActivityBackCallback.OnBackRequestListener {

  private CtsPageProgressDotsLayout progressDots;
  private View backButton;
  private View skipButton;
  private View nextButton;

  // ViewPager managers
  private ViewPager2 viewPager;
  private List pages;
  private int currentPage = 0;
  /**
   * Set by completePage, which also uses it as its found flag; cleared after the marked pages are
   * removed at idle.
   */
  private boolean pagesChanged = false;

  // animation
  private PageTimer autoAdvanceTimer = new PageTimer();
  private LottieAnimationView welcomeAnimation;
  private AnimatorSet animatorSet;
  /**
   * Left edge of the animation view, re-read on each layout pass; the setX offsets are measured
   * from it.
   */
  private int animationStartX;
  /**
   * Lets only the first layout pass resume animations and notify the visible fragment.
   */
  private boolean firstLayout = true;
  /**
   * Pixels already dragged by the running animateToPage, so each update drags only the new
   * increment; reset to 0 when it ends.
   */
  private float dragOffset = 0;
  // views
  private View rootView;
  /**
   * Background view for each page, index-aligned with pages; several entries hold the same View.
   */
  private List pageViews;

    private void resetWelcomeState() {
        DisplayUtils.putBoolean(application,
                "onboarding-pref.welcome-initial", false);
        DisplayUtils.putBoolean(application,
                "onboarding-pref.welcome-last-page", false);
    }

    /**
     * Clears only the initial flag; onPageSelected calls it each time the last page is reached.
     */
    private void resetInitialFlag() {
    DisplayUtils.putBoolean(application,
                            "onboarding-pref.welcome-initial", false);
  }

  /**
   * Marks the provider's pages completed and animates to a remaining page, preferring the first
   * non-matching page after them, then the last one before. Unlike OnboardingActivity, it doesn't
   * skip pages already completed. pagesChanged is a field, so if it is still set from an earlier
   * completion, no page counts as before. Example: five WELCOME pages then X0, completing WELCOME
   * gives 5.
   */
  private void completePage(OnboardingOption provider) {
    int completedPageIndex = -1;
    int nextIncompletePageIndex = -1;
    for (int i = 0; i < pages.size(); i++) {
      OnboardingPage page = (OnboardingPage) pages.get(i);
      boolean matchingPage = false;
      if (page.getProvider() == provider) {
        matchingPage = true;
        page.setCompleted(true);
        pagesChanged = true;
      }
      if (!matchingPage && !pagesChanged) {
        completedPageIndex = i;
      }
      if (!matchingPage && nextIncompletePageIndex < 0 && pagesChanged) {
        nextIncompletePageIndex = i;
      }
    }
    if (completedPageIndex < 0 && nextIncompletePageIndex < 0) {
      finish();
    } else {
      int destinationIndex =
          nextIncompletePageIndex > 0 ? nextIncompletePageIndex : completedPageIndex;
      animateToPage(destinationIndex);
    }
  }

  /**
   * Called on pause and whenever the pager leaves idle; every OnboardingFragment is told it is
   * hidden.
   */
  private void pauseAnimations() {
    welcomeAnimation.pauseAnimation();
    animatorSet.pause();
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment instanceof OnboardingFragment) {
        ((OnboardingFragment) fragment).onPageHidden();
      }
    }
  }

  private void removePagesOf(OnboardingOption provider) {
    Iterator it = pages.iterator();
    while (it.hasNext()) {
      if (provider == ((OnboardingPage) it.next()).getProvider()) {
        it.remove();
      }
    }
    if (pages.isEmpty()) {
      finish();
    }
  }

  private void finishPage(OnboardingOption option) {
    if (viewPager.getAdapter() == null) {
      removePagesOf(option);
    } else {
      completePage(option);
    }
  }

  /**
   * Only fragments whose id equals the current page's id get onPageShown. Ids restart at 0 for
   * each option, so any fragment with that id matches.
   */
  private void resumeAnimations() {
    welcomeAnimation.resumeAnimation();
    animatorSet.resume();

    final int currentPageId = ((OnboardingPage) pages.get(currentPage)).getPageId();

    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment instanceof OnboardingFragment) {
        final OnboardingFragment onboardingFragment = (OnboardingFragment) fragment;
        if (currentPageId == onboardingFragment.getPageId()) {
          ((OnboardingFragment) fragment).onPageShown();
        }
      }
    }
  }

  /**
   * Fake-drags so the move uses a 400 ms decelerating animation. The value runs from 0 to width
   * times page distance, and each update drags by the negated change. Example: width 1080, page 1
   * to 3, animates 0 to 2160; a step from 500 to 800 drags -300. A lower target drags right.
   */
  private void animateToPage(int destinationPage) {
    ValueAnimator animator =
        ValueAnimator.ofInt(0, viewPager.getWidth() * (destinationPage - currentPage));
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            Integer value = (Integer) animation.getAnimatedValue();
            float delta = value.floatValue() - dragOffset;
            viewPager.fakeDragBy(-delta);
            dragOffset = value.intValue();
          }
        });
    animator.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {
            viewPager.beginFakeDrag();
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            viewPager.endFakeDrag();
            dragOffset = 0;
          }

          @Override
          public void onAnimationCancel(Animator animation) {}

          @Override
          public void onAnimationRepeat(Animator animation) {}
        });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(400);
    animator.start();
  }

  /**
   * Skip hides on visible pages and on the last page. Next hides on a last WELCOME page. An
   * unavailable page hides back and next and turns the dots off.
   */
  private void updateNavigation() {
    OnboardingPage page = (OnboardingPage) pages.get(currentPage);
    if (page.isVisible() || currentPage == pages.size() - 1) {
      skipButton.setVisibility(View.INVISIBLE);
    } else {
      skipButton.setVisibility(View.VISIBLE);
    }
    if (page.isAvailable()) {
      if (currentPage != 0) {
        backButton.setVisibility(View.VISIBLE);
      } else {
        backButton.setVisibility(View.INVISIBLE);
      }

      if (currentPage == pages.size() - 1) {
        if (page.getProvider() == OnboardingOption.WELCOME) {
          nextButton.setVisibility(View.INVISIBLE);
        } else {
          nextButton.setVisibility(View.VISIBLE);
        }
      } else {
        nextButton.setVisibility(View.VISIBLE);
      }
      progressDots.setIsTurnedOff(false);
    } else {
      backButton.setVisibility(View.INVISIBLE);
      nextButton.setVisibility(View.INVISIBLE);
      progressDots.setIsTurnedOff(true);
    }
  }

  @Override
  public void onPageSelected(int position) {
    if (isFinishing()) {
      return;
    }
    progressDots.onPageSelected(position);

    // Puts the animation one pager width left of its start, where the slide in onPageScrolled
    // ends.
    if (position == pages.size() - 1) {
      welcomeAnimation.setX(animationStartX - viewPager.getWidth());
    }

    // The last page or a move back stops the timer. A move forward zeroes the count without
    // changing whether it runs. Reselecting the same page leaves it alone.
    if (position == pages.size() - 1) {
      autoAdvanceTimer.stopTimer();
    } else {
      if (position < currentPage) {
        autoAdvanceTimer.stopTimer();
      } else if (position > currentPage) {
        autoAdvanceTimer.resetElapsed();
      }
    }

    currentPage = position;
    updateNavigation();
    if(currentPage == pages.size() - 1) {
      resetInitialFlag();
    }
  }

  @Override
  public void onBackRequested(ActivityBackCallback notifier) {
    if (currentPage > 0) {
      animateToPage(currentPage - 1);
    } else {
      notifier.popImmediately();
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    progressDots.onPageScrolled(position, positionOffset, currentPage);

    // Only between the second-to-last and last page does the animation move left by the scrolled
    // pixels.
    if (position == pages.size() - 2) {
      welcomeAnimation.setX(animationStartX - positionOffsetPixels);
    }

    ((View) pageViews.get(position)).setAlpha(1 - positionOffset);
    // With the line above, this crossfades backgrounds: the page's view gets 1 minus the offset,
    // the next one the offset, so 0.25 gives 0.75 and 0.25. The last page has no next, so it shows
    // fully and the previous one hides.
    if (position < pages.size() - 1) {
      ((View) pageViews.get(position + 1)).setAlpha(positionOffset);
    } else {
      ((View) pageViews.get(position)).setAlpha(1);
      ((View) pageViews.get(position - 1)).setAlpha(0);
    }
  }

  @Override
  public void onClick(View view) {
    OnboardingOption provider = ((OnboardingPage) pages.get(currentPage)).getProvider();
    switch (view.getId()) {
      case R.id.onboarding_page_skip:
        // On WELCOME pages, skip animates toward an index one past the last page instead of
        // completing the option.
        if (OnboardingOption.WELCOME == provider) {
          animateToPage(pages.size());
          break;
        } else {
          NewsAnchorManager.recordView(application, provider);
          finishPage(provider);
        }
        break;
      case R.id.onboarding_page_back:
        if (viewPager.getCurrentItem() > 0) {
          animateToPage(viewPager.getCurrentItem() - 1);
        }
        break;
      case R.id.onboarding_page_next:
        if (viewPager.getCurrentItem() < pages.size() - 1) {
          animateToPage(viewPager.getCurrentItem() + 1);
          } else if (viewPager.getCurrentItem() == pages.size() - 1) {
          NewsAnchorManager.recordView(application, provider);
          finishPage(provider);
        }
        break;
      // Each account action clears both welcome flags and finishes the current option's pages
      // before opening the login, passing its own string or null.
      case R.id.onboarding_action_open_account: {
        resetWelcomeState();
        finishPage(provider);
        OnboardingFlowProvider.getFlow()
                .openMobileBankingLogin(this, "openAccount");
        break;
      }
      case R.id.onboarding_action_open_deposit_account: {
        resetWelcomeState();
        finishPage(provider);
        OnboardingFlowProvider.getFlow()
                .openMobileBankingLogin(this, null);
        break;
      }
      case R.id.onboarding_action_start_enroll: {
        resetWelcomeState();
        finishPage(provider);
        OnboardingFlowProvider.getFlow()
                .openMobileBankingLogin(this, "enroll");
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (createFailed) return;
    ViewUtils.setContentViewWithProgress(this, R.layout.screen_home_welcome, R.id.view_progress_circle);
    getResultRegistry().registerLauncher(21011);

    rootView = findViewById(R.id.welcome_root);

    // initialization
    this.pages = new ArrayList();
    this.pageViews = new ArrayList();
    List keys = getIntent().getStringArrayListExtra("extra-onboarding-keys");
    // With no names there is nothing to show, so the login opens and the activity closes before
    // any view setup.
    if (keys == null) {
      OnboardingFlowProvider.getFlow()
          .openMobileBankingLogin(this, null);
      finish();
      return;
    }

    View welcomePageOne = findViewById(R.id.welcome_page_one);
    View welcomePageFour = findViewById(R.id.welcome_page_four);
    View welcomePageFive = findViewById(R.id.welcome_page_five);
    boolean initial;
    // welcome-initial is a marker, not an option: it leaves the list and makes the pager start at
    // page 0 instead of the last page.
    if (keys.contains("welcome-initial")) {
      keys.remove("welcome-initial");
      initial = true;
    } else {
      initial = false;
    }
    for (int i = 0, size = keys.size(); i < size; i++) {
      String providerName = (String) keys.get(i);
      OnboardingOption provider = OnboardingOption.fromName(providerName);
      if (provider == null) {
        continue;
      }
      // The five layouts are set on the object from fromName before its pages are counted.
      if (provider == OnboardingOption.WELCOME) {
        provider.setImageResIds(
            Arrays.asList(
                new Integer[] {
                  R.layout.welcome_01,
                  R.layout.welcome_02,
                  R.layout.welcome_03,
                  R.layout.welcome_04,
                  R.layout.welcome_05,
                }));
      }
      for (int pageId = 0; pageId < provider.getImageResIds().size(); pageId++) {
        pages.add(new OnboardingPage(pageId, provider));
        // Ids 1 and 3 share welcome_page_four, 2 uses welcome_page_five, all others
        // welcome_page_one; the mapping repeats for each option.
        if (pageId == 1 || pageId == 3) {
          pageViews.add(welcomePageFour);
        } else if (pageId == 2) {
          pageViews.add(welcomePageFive);
        } else {
          pageViews.add(welcomePageOne);
        }
      }
    }

    progressDots = findViewById(R.id.onboarding_pager_dots);

    // A restore keeps the saved position and timer, and a missing stopped flag counts as stopped.
    // A fresh start with the marker begins at 0 with a running timer; without it, on the last page
    // with the timer idle.
    if (savedInstanceState != null) {
      currentPage = savedInstanceState.getInt("retain-position", 0);
      boolean stopped = savedInstanceState.getBoolean("retain-timer-stopped", true);
      if (stopped) {
        autoAdvanceTimer.stopTimer();
      } else {
        autoAdvanceTimer.setElapsedMillis(savedInstanceState.getLong("retain-time-elapsed"));
      }
    } else {
      currentPage = initial ? 0 : pages.size() - 1;
      if(currentPage < pages.size() - 1) {
        autoAdvanceTimer.restart();
      }
    }

    viewPager = findViewById(R.id.onboarding_pager);
    if (pages.size() > 1) {
      progressDots.setup(
          R.drawable.ctsbank_onboarding_indicator_on_dark,
          R.drawable.ctsbank_onboarding_indicator_off_dark,
          pages.size(),
          currentPage);
      // Runs on each layout pass, after welcomeAnimation is assigned below. While the last page
      // shows, it parks the animation at minus the root width. The first pass resumes animations.
      rootView.getViewTreeObserver()
          .addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  animationStartX = welcomeAnimation.getLeft();
                  if (currentPage == pages.size() - 1) {
                    welcomeAnimation.setX(-rootView.getWidth());
                  }
                  if (firstLayout) {
                    resumeAnimations();
                    firstLayout = false;
                  }
                }
              });
      viewPager.registerOnPageChangeCallback(new PageChangeAdapter(this));
    } else {
      progressDots.setVisibility(View.INVISIBLE);
    }

    backButton = findViewById(R.id.onboarding_page_back);
    backButton.setOnClickListener(this);
    backButton.setVisibility(View.INVISIBLE);
    nextButton = findViewById(R.id.onboarding_page_next);
    nextButton.setOnClickListener(this);
    skipButton = findViewById(R.id.onboarding_page_skip);
    skipButton.setOnClickListener(this);
    welcomeAnimation = findViewById(R.id.welcome_anim);
    animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.welcome_animation);
    animatorSet.setTarget(welcomeAnimation);
    animatorSet.start();

    updateNavigation();

    // create pager adapter
    OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(pages, this);
    // Jumps without animation to the chosen start page once the adapter holds the final pages.
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(currentPage, false);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Adds the time since the last tick to the count, so time away isn't counted.
    autoAdvanceTimer.pause();
    pauseAnimations();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onCreate can finish before the animation views exist, so nothing resumes once finishing.
    if (isFinishing()) {
      return;
    }
    autoAdvanceTimer.resume();
    resumeAnimations();
  }

  @Override
  protected void onSaveInstanceState(Bundle state) {
    state.putInt("retain-position", viewPager.getCurrentItem());
    state.putBoolean("retain-timer-stopped", autoAdvanceTimer.isStopped());
    state.putLong("retain-time-elapsed", autoAdvanceTimer.getElapsedMillis());
    super.onSaveInstanceState(state);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    progressDots.onPageScrollStateChanged(state);

    // At idle (0), animations resume, marked pages are removed with a full change notice per
    // removal, and only the current page's background stays visible. Any other state pauses the
    // animations.
    if (state == 0) {
      resumeAnimations();
      if (pagesChanged) {
        pagesChanged = false;
        for (Iterator it = pages.iterator(); it.hasNext(); ) {
          if (((OnboardingPage) it.next()).isCompleted()) {
            it.remove();
            if (viewPager.getAdapter() != null) {
              viewPager.getAdapter().notifyDataSetChanged();
            }
          }
        }
      }

      for (int i = 0; i < pageViews.size(); i++) {
        ((View) pageViews.get(i)).setAlpha(0);
      }
      ((View) pageViews.get(currentPage)).setAlpha(1);

    } else {
      pauseAnimations();
    }
  }

  /**
   * Ticks every 500 ms on its own handler, adding the time since the last tick. Past 7000 ms it
   * animates forward unless on the last page, then starts again at 0. Example: after restart the
   * 7000 ms tick is not past the limit, so the move comes near 7500 ms.
   */
  private class PageTimer implements Runnable {
    private Handler handler = new Handler();
    private long lastTickTime;
    private long elapsedMillis = 0;
    private boolean paused = true;
    private boolean stopped = false;

    private long getElapsedMillis() {
      return elapsedMillis;
    }

    /**
     * Does nothing when already paused; otherwise cancels the next tick and keeps the partial
     * interval.
     */
    private void pause() {
      if (paused) {
        return;
      }
      handler.removeCallbacks(this);
      long currentTime = System.currentTimeMillis();
      long delta = currentTime - lastTickTime;
      elapsedMillis += delta;

      paused = true;
    }

    private void resetElapsed() {
      elapsedMillis = 0;
    }

    /**
     * Returns only while running. On a stopped timer it still posts a tick, but run returns at
     * once and posts nothing more.
     */
    private void resume() {
      if (!paused && !stopped) {
        return;
      }
      lastTickTime = System.currentTimeMillis();
      handler.removeCallbacks(this);
      handler.post(this);
      paused = false;
    }

    private void setElapsedMillis(long millis) {
      elapsedMillis = millis;
    }

    private void restart() {
      stopped = false;
      resetElapsed();
      resume();
    }

    /**
     * Pauses first so the pending tick is cancelled, then clears the count.
     */
    private void stopTimer() {
      pause();
      stopped = true;
      resetElapsed();
    }

    private boolean isStopped() {
      return stopped;
    }

    @Override
    public void run() {
      if (paused || stopped) {
        return;
      }
      long currentTime = System.currentTimeMillis();
      long delta = currentTime - lastTickTime;
      elapsedMillis += delta;
      if (elapsedMillis > 7000) {
        if (viewPager.getCurrentItem() < pages.size() - 1) {
          animateToPage(viewPager.getCurrentItem() + 1);
        }

        elapsedMillis = 0;
      }

      lastTickTime = currentTime;
      handler.postDelayed(this, 500);
    }
  }
}
