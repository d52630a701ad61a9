/*
 * Feeds a ViewPager2 with one OnboardingPageFragment per OnboardingPage, keyed by the page's
 * layout id.
 */
package net.zenlario.android.view.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

class OnboardingPagerAdapter extends FragmentStateAdapter {

  private List pages;

  OnboardingPagerAdapter(List pages, FragmentActivity fragmentManager) {
    super(fragmentManager);

    this.pages = pages;
  }

  @Override
  public Fragment createFragment(int position) {
    // Each position builds a new fragment from the page's layout id. The list is held by
    // reference, so its current size drives getItemCount.
    return OnboardingPageFragment.newInstance(
        ((OnboardingPage) pages.get(position)).getLayoutId());
  }

  @Override
  public int getItemCount() {
    return pages.size();
  }
}
