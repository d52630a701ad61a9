package app.ui2;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Lets a ViewPager listener receive ViewPager2 callbacks; each override forwards its arguments
 * unchanged.
 */
public class PageChangeAdapter extends ViewPager2.OnPageChangeCallback {

    private ViewPager.OnPageChangeListener listener;

    public PageChangeAdapter(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    @Override
    public void a(int i) {
        listener.y0(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int j) {
        listener.onPageScrolled(i, v, j);
    }

    @Override
    public void c(int i) {
        listener.E0(i);
    }
}
