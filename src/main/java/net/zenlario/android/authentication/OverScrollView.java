/*
 * Scroll view that always allows over-scroll, can give itself the login background once when a
 * theme is active, and tracks two flags: whether its content is taller than its visible area and
 * whether it sits at the top. updateScrollableState sets the first and needs a laid-out child;
 * onOverScrolled updates the second.
 */
package net.zenlario.android.authentication;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import net.zenlario.android.R;
import net.zenlario.android.views.ThemeUtils;

import colorswitch.ColorSwitchHelper;
import colorswitch.ColorSwitchable;

public class OverScrollView extends ScrollView implements ColorSwitchable
{
    private boolean shouldSwitchBgColor = false;
    private boolean backgroundApplied = false;

    private boolean scrollable;
    private boolean scrolledToTop;

    public OverScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // Reads the custom "shouldSwitchBGColor" attribute; without it the background is never
        // changed.
        shouldSwitchBgColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews", "shouldSwitchBGColor", false);
        initBackground();
    }

    private void initBackground()
    {
        if (ThemeUtils.isThemeActive(getContext()))
        {
            applyColorSwitch(ColorSwitchHelper.getColorPalette(getContext()));
        }
    }

    public boolean isScrollable()
    {
        return scrollable;
    }

    public boolean isScrolledToTop()
    {
        return scrolledToTop;
    }

    @Override
    public void applyColorSwitch(SparseIntArray palette)
    {
        // backgroundApplied keeps the background from being set more than once, however often the
        // palette is applied.
        if (shouldSwitchBgColor && !backgroundApplied)
        {
            setBackgroundResource(R.drawable.bg_login_overscroll);
            backgroundApplied = true;
        }
    }

    public void updateScrollableState()
    {
        int scrollYScreen = getHeight(); //height of visible part
        View v = getChildAt(0);
        int scrollViewMeasuredHeight = v.getHeight(); //height of child

        // For example, a height of 800 against a child of 700 with paddings of 40 and 40 gives 800
        // < 780, which is false, so the view is not scrollable.
        if (scrollYScreen < scrollViewMeasuredHeight + getPaddingTop() + getPaddingBottom())
        {
            scrollable = true;
        }
        else
        {
            scrollable = false;
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        if (scrollable)
        {
            if (scrollY <= 0)
            {
                scrolledToTop = true;
            }
            else
            {
                scrolledToTop = false;
            }
        }
        else
        {
            // Content that fits counts as scrolled to the top whatever scrollY reports.
            scrolledToTop = true;
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void setScrolledToTop(boolean scrolledToTop)
    {
        this.scrolledToTop = scrolledToTop;
    }
    
    
}
