/*
 * Lets a ViewPager.OnPageChangeListener receive ViewPager2 page events by forwarding the scroll
 * state, scrolled and selected callbacks with their arguments unchanged.
 */
package app.ui2;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public class PageChangeAdapter extends ViewPager2.OnPageChangeCallback {

    private ViewPager.OnPageChangeListener listener;

    public PageChangeAdapter(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        listener.onPageScrollStateChanged(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int j) {
        listener.onPageScrolled(i, v, j);
    }

    @Override
    public void onPageSelected(int i) {
        listener.onPageSelected(i);
    }
}
