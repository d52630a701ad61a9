/*
 * Shows onboarding pages built from the option names in the intent, one page per image of each
 * option, and drops an option's pages once the user acts on them. Each ZELLE page adds a pending
 * key and starts a status check. While any key is pending the pager has no adapter, so completions
 * remove pages from the list at once. After refreshAdapter installs the adapter, completions mark
 * pages and scroll away, and the marked pages are removed when scrolling goes idle.
 */
package net.zenlario.android.view.onboarding;

import tasks.SslSocketFactories;
import tasks.StatusCheckTask;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.login.BaseLoginActivity;
import app.onboarding.OnboardingOption;
import app.ui2.PageChangeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.views.CtsPageProgressDotsLayout;
import net.zenlario.android.views.ViewUtils;

public class OnboardingActivity extends BaseLoginActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener, SslSocketFactories {

  /**
   * Built with no looper argument, so it posts to the looper of the thread that constructs the
   * activity; the overlay runnables below run on it.
   */
  private final Handler handler = new Handler();
  private CtsPageProgressDotsLayout progressDots;
  private View backButton;
  private View skipButton;
  private TextView nextButton;
  private View actionButton;

  // ViewPager managers
  private ViewPager2 viewPager;
  private List pages;
  /**
   * Index of the selected page. onPageSelected keeps it current and refreshAdapter resets it to 0;
   * updateControls and onClick read the page at this index.
   */
  private int currentPosition = 0;

  // UI control
  private View overlayView;
  private final Runnable hideOverlayTask =
      new Runnable() {
        @Override
        public void run() {
          ViewUtils.hide(overlayView);
        }
      };
  /**
   * When run, the hide follows about 1.3 s later: 1000 ms until scheduleTask runs, then 300 ms in
   * scheduleOverlayHide.
   */
  private final Runnable delayedScheduleTask =
      new Runnable() {
        @Override
        public void run() {
          scheduleOverlayHideAfter(1000);
        }
      };

  private final Runnable scheduleTask =
      new Runnable() {
        @Override
        public void run() {
          scheduleOverlayHide();
        }
      };

  /**
   * Names of options whose status result is still awaited, one entry per add. The adapter is
   * withheld while this list is non-empty.
   */
  private List pendingKeys = new ArrayList<>();
  /**
   * Set when a completion marks pages; onPageScrollStateChanged clears it after it removes those
   * pages at idle.
   */
  private boolean anyCompleted = false;

  /**
   * Ends with the overlay hidden: after delay ms scheduleTask runs
   * scheduleOverlayHide, which hides it 300 ms later. Removing scheduleTask first restarts the
   * wait instead of queuing a second run. Example: onResume's 100 ms hides the overlay about 400
   * ms after resume.
   */
  private void scheduleOverlayHideAfter(int delay) {
    handler.removeCallbacks(scheduleTask);
    handler.postDelayed(scheduleTask, delay);
  }

  /**
   * Cancels a pending delayedScheduleTask, dropping its extra second, then hides the overlay 300
   * ms later.
   */
  public void scheduleOverlayHide() {
    handler.removeCallbacks(delayedScheduleTask);
    handler.postDelayed(hideOverlayTask, 300);
  }

  /**
   * Marks every page of the provider completed and scrolls to a page that still needs the user.
   * Before the first matching page it keeps the last incomplete other page; after it, the first
   * such page. Example with A0 A1 B0 B1 and nothing done: completing B gives 1 and -1, so the
   * pager goes to A1; completing A gives -1 and 2, so it goes to B0. If neither side has such a
   * page, the activity finishes.
   */
  private void advanceAfterCompletion(OnboardingOption provider) {
    int completedPageIndex = -1;
    int nextIncompletePageIndex = -1;
    boolean providerFound = false;
    for (int i = 0; i < pages.size(); i++) {
      OnboardingPage page = (OnboardingPage) pages.get(i);
      boolean matchingPage = false;
      if (page.getProvider() == provider) {
        matchingPage = true;
        page.setCompleted(true);
        anyCompleted = true;
        providerFound = true;
      }
      if (!matchingPage && !page.isCompleted() && !providerFound) {
        completedPageIndex = i;
      }
      if (!matchingPage && !page.isCompleted() && nextIncompletePageIndex < 0 && providerFound) {
        nextIncompletePageIndex = i;
      }
    }
    if (completedPageIndex < 0 && nextIncompletePageIndex < 0) {
      finish();
    } else {
      // Once set, the next index is at least 1 because a matching page comes before it, so the
      // test against 0 asks only whether one was found. Forward is preferred.
      int destinationIndex =
          nextIncompletePageIndex > 0 ? nextIncompletePageIndex : completedPageIndex;
      viewPager.setCurrentItem(destinationIndex, true);
    }
  }

  /**
   * Runs while no adapter is set, so pages leave the list without notifying the pager; finishes
   * once none remain.
   */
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

  /**
   * The adapter stays null until refreshAdapter installs it, which waits for every status result,
   * so early completions remove pages outright.
   */
  private void completeAction(OnboardingOption option) {
    if (viewPager.getAdapter() == null) {
      removePagesOf(option);
    } else {
      advanceAfterCompletion(option);
    }
  }

  /**
   * Runs after each status result and at the end of onCreate, so with no ZELLE pages the adapter
   * is installed at once.
   */
  private void refreshAdapter() {
    if (pendingKeys.isEmpty() && !isFinishing()) {
      OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(pages, this);
      viewPager.setAdapter(adapter);
      currentPosition = 0;
    }
  }

  /**
   * Action shows on visible pages other than ZELLE. Skip hides on visible pages and on the last
   * page. An unavailable page hides back and next and turns the dots off. Needs a non-empty list.
   */
  private void updateControls() {
    OnboardingPage page = (OnboardingPage) pages.get(currentPosition);
    boolean shouldShowAction =
        page.isVisible() && page.getProvider() != OnboardingOption.ZELLE;
    if (shouldShowAction) {
      actionButton.setVisibility(View.VISIBLE);
    } else {
      actionButton.setVisibility(View.INVISIBLE);
    }
    if (page.isVisible() || currentPosition == pages.size() - 1) {
      skipButton.setVisibility(View.INVISIBLE);
    } else {
      skipButton.setVisibility(View.VISIBLE);
    }
    if (page.isAvailable()) {
      if (currentPosition != 0) {
        backButton.setVisibility(View.VISIBLE);
      } else {
        backButton.setVisibility(View.INVISIBLE);
      }
      nextButton.setVisibility(View.VISIBLE);
      if (currentPosition == pages.size() - 1) {
        nextButton.setText(R.string.action_complete);
      } else {
        nextButton.setText(R.string.action_next);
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
    progressDots.onPageSelected(position);
    currentPosition = position;
    updateControls();
  }

  /**
   * Stores the name, which is what removePendingKey matches. The dialog shows only while the
   * resumed flag is set.
   */
  void addPendingKey(OnboardingOption key) {
    pendingKeys.add(key.getName());
    if (resumed && !progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  /**
   * List.remove drops one matching name per call. The dialog is dismissed and the overlay hide
   * scheduled only when this call empties the list while resumed and the dialog is showing.
   */
  void removePendingKey(OnboardingOption key) {
    pendingKeys.remove(key.getName());
    if (pendingKeys.isEmpty() && resumed) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
        scheduleOverlayHide();
      }
    }
  }

  /**
   * The result always counts as ZELLE's. Success or ineligibility completes its pages. An eligible
   * failure completes them only with a stored entry and accepted terms; otherwise they stay.
   * refreshAdapter runs in every branch.
   */
  @Override
  public void onResult(boolean success, boolean eligible, boolean tosAccepted) {
    final OnboardingOption option  = OnboardingOption.ZELLE;
    removePendingKey(option);

    if (success) {
      completeAction(option);
    } else if (!eligible) {
      completeAction(option);
      NewsAnchorManager.recordView(application, option);
    } else {
      if (NewsAnchorManager.isStored(application, option.getName()) && tosAccepted) {
        completeAction(option);
        NewsAnchorManager.recordView(application, option);
      }
    }
    refreshAdapter();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    progressDots.onPageScrolled(position, positionOffset, currentPosition);
  }

  @Override
  public void onClick(View v) {
    OnboardingOption provider = ((OnboardingPage) pages.get(currentPosition)).getProvider();
    switch (v.getId()) {
      case R.id.onboarding_page_primary_action:
        NewsAnchorManager.recordView(application, provider);
        completeAction(provider);
        // For ZELLE the primary action also starts the createPayAPersonIntent screen and closes
        // onboarding, whatever pages remain.
        if (provider == OnboardingOption.ZELLE) {
          this.startActivity(
              OnboardingHelper
                  .createPayAPersonIntent(
                      getApplicationContext()));
          finish();
        }
        break;
      case R.id.onboarding_page_action:
      case R.id.onboarding_page_skip:
      case R.id.onboarding_page_help:
        NewsAnchorManager.recordView(application, provider);
        completeAction(provider);
        break;
      case R.id.onboarding_page_back:
        if (viewPager.getCurrentItem() > 0) {
          viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
        break;
      case R.id.onboarding_page_next:
        if (viewPager.getCurrentItem() < pages.size() - 1) {
          viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else if (viewPager.getCurrentItem() == pages.size() - 1) {
          NewsAnchorManager.recordView(application, provider);
          completeAction(provider);
        }
        break;
      case R.id.onboarding_page_off:
        // Calls setEnabledFor with true, not recordView, then completes the option.
        NewsAnchorManager.setEnabledFor(application, provider, true);
        completeAction(provider);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (createFailed) return;

    setContentView(R.layout.screen_home_messaging_onboarding);

    overlayView = findViewById(R.id.messaging_onboarding_overlay);

    // initialization
    this.pages = new ArrayList();
    // Names that fromName doesn't resolve, and options without an image list, add no pages.
    List keys = getIntent().getStringArrayListExtra("extra-onboarding-keys");
    for (int i = 0, size = keys.size(); i < size; i++) {
      String providerName = (String) keys.get(i);
      OnboardingOption provider = OnboardingOption.fromName(providerName);
      if (provider == null || provider.getImageResIds() == null) {
        continue;
      }
      for (int pageId = 0; pageId < provider.getImageResIds().size(); pageId++) {
        pages.add(new OnboardingPage(pageId, provider));
      }
    }
    progressDots = findViewById(R.id.onboarding_pager_dots);
    progressDots.setup(
        R.drawable.ctsbank_onboarding_indicator_on,
        R.drawable.ctsbank_onboarding_indicator_off,
        pages.size(),
        0);
    viewPager = findViewById(R.id.onboarding_pager);
    if (pages.size() > 1) {
      viewPager.registerOnPageChangeCallback(new PageChangeAdapter(this));
    }
    backButton = findViewById(R.id.onboarding_page_back);
    backButton.setOnClickListener(this);
    backButton.setVisibility(View.INVISIBLE);
    nextButton = findViewById(R.id.onboarding_page_next);
    nextButton.setOnClickListener(this);
    skipButton = findViewById(R.id.onboarding_page_skip);
    skipButton.setOnClickListener(this);
    actionButton = findViewById(R.id.onboarding_page_action);
    actionButton.setOnClickListener(this);

    if (savedInstanceState != null) {
      int position = savedInstanceState.getInt("retain-position", 0);
      viewPager.setCurrentItem(position, false);
      progressDots.setNumberOfDots(pages.size());
    }
    // Finishing here also keeps updateControls from reading an empty list.
    if (pages.isEmpty()) {
      finish();
      return;
    }
    updateControls();

    // Each ZELLE page adds its own key and task, so an option with three pages needs three results
    // before the adapter appears.
    for (OnboardingPage p : (List<OnboardingPage>) pages) {
      if (p.getProvider() == OnboardingOption.ZELLE) {
        addPendingKey(p.getProvider());
        (new StatusCheckTask(this))
                .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, this.application);
      }
    }

    refreshAdapter();
  }

  @Override
  protected void onResume() {
    super.onResume();
    scheduleOverlayHideAfter(100);
  }

  @Override
  protected void onSaveInstanceState(Bundle state) {
    state.putInt("retain-position", viewPager.getCurrentItem());
    super.onSaveInstanceState(state);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    progressDots.onPageScrollStateChanged(state);

    // 0 is the idle scroll state, so removal waits until the scroll from advanceAfterCompletion
    // has settled. anyCompleted makes this pass run once per batch of completions.
    if (state == 0) {
      if (anyCompleted) {
        anyCompleted = false;
        int i = 0;
        for (Iterator it = pages.iterator(); it.hasNext(); ) {
          // i is the adapter position of the current page; it only moves on past pages that
          // stay, since a removal shifts the following pages down by one.
          if (((OnboardingPage) it.next()).isCompleted()) {
            it.remove();
            if (viewPager.getAdapter() != null) {
              viewPager.getAdapter().notifyItemRemoved(i);
            }
          } else {
            i++;
          }
        }
      }
    }
  }
}
