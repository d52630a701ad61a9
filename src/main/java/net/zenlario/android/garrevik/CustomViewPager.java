/*
 * A ViewPager whose height follows its pages and whose swiping can be switched off. It also fills
 * account pages with detail rows and balance text as results arrive. Pages are found by a view tag
 * equal to the account key. onResponse adds rows and then records that page's index and tag with
 * setPendingMeasure, so the next onMeasure re-measures just that page and stores its height.
 * onMeasure then sizes the pager to the larger of the tallest stored height and a density-based
 * floor, and a single flag read by both touch handlers turns paging on or off.
 */
package net.zenlario.android.garrevik;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.garrevik.ActivityItem;
import app.garrevik.BraraVioListener;
import app.braravio.AccountInfo;
import net.zenlario.android.R;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;

public class CustomViewPager extends ViewPager
    implements BraraVioListener
{

    /**
     * Last measured height per page index; an entry stays 0 until its page is measured, so it
     * never beats basePageHeight.
     */
    private int pageHeights[];
    private int basePageHeight;
    /**
     * Index of the page to re-measure on the next onMeasure, or -1 when none is pending;
     * pendingTag holds that page's view tag.
     */
    private int pendingIndex;
    private String pendingTag;
    private boolean pagingEnabled;

    private int measureLayoutHeight(RelativeLayout layout, int widthMeasureSpec)
    {
        // An UNSPECIFIED height lets the layout report its full content height.
        layout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return layout.getMeasuredHeight();
    }

    /**
     * Minimum pager height is 100 pixels per whole multiple of 160 dpi, plus the status bar
     * height, or getDensityPadding when that height is not positive. Integer division drops the
     * fraction: at 420 dpi, 420 / 160 = 2, so 200 plus a 63-pixel status bar gives 263.
     */
    private void readDensityPadding()
    {
        basePageHeight = getResources().getDisplayMetrics().densityDpi / 160;
        basePageHeight *= 100;
        int padding = ViewUtils.getStatusBarHeight(getContext());
        if (padding <= 0)
        {
            padding = ViewUtils.getDensityPadding(getContext());
        }
        basePageHeight = basePageHeight + padding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Not intercepting leaves touches to the child views, and onTouchEvent also refuses them,
        // so a swipe never changes the page while disabled.
        if (pagingEnabled)
        {
            return super.onInterceptTouchEvent(event);
        } else
        {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The view tagged pendingTag must be a RelativeLayout; the pending state is cleared so
        // each request re-measures once.
        if (pendingIndex >= 0)
        {
            RelativeLayout layout = (RelativeLayout)findViewWithTag(pendingTag);
            pageHeights[pendingIndex] = measureLayoutHeight(layout, widthMeasureSpec);
            pendingIndex = -1;
            pendingTag = null;
        }
        // The pager is as tall as its tallest measured page, at least the base height
        int height = basePageHeight;
        for (int pageHeight : pageHeights)
        {
            if (pageHeight > height)
            {
                height = pageHeight;
            }
        }
        // EXACTLY forces the computed height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (pagingEnabled)
        {
            return super.onTouchEvent(event);
        } else
        {
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled)
    {
        pagingEnabled = enabled;
    }

    public void setPendingMeasure(int index, String tag)
    {
        pendingIndex = index;
        pendingTag = tag;
    }

    /**
     * The base height is read only here, so later density or status bar changes do not alter it.
     */
    public CustomViewPager(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        pageHeights = new int[10];
        pendingIndex = -1;
        pagingEnabled = true;
        readDensityPadding();
    }

    /**
     * Fills the detail table of the page tagged with the account's service key; if that page or
     * its table is missing, nothing changes and no re-measure is queued. index selects the slot in
     * the stored heights.
     */
    @Override
    public void onResponse(AccountInfo accountInfo, int index)
    {
        View view = findViewWithTag(accountInfo.getServiceAccountKey());
        if (view == null)
        {
            return;
        }
        TableLayout tableLayout = (TableLayout)view.findViewById(R.id.qbal_detail_table);
        if (tableLayout == null)
        {
            return;
        }
        for (ActivityItem detail : (List<ActivityItem>)accountInfo.getAccountList())
        {
            TableRow row = (TableRow)LayoutInflater.from(getContext()).inflate(R.layout.garrevik_ret_detail_row, tableLayout, false);
            ((TextView)row.findViewById(R.id.detailLabel)).setText(detail.getLabel());
            TextView valueView = (TextView)row.findViewById(R.id.detail);
            valueView.setMaxLines(1);
            valueView.setText(detail.getValue());
            // Values use the primary dark color normally and the footer text color when the
            // account reports an error.
            if (!accountInfo.isError())
            {
                valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.cts_android_primary_dark));
            } else
            {
                valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.cts_android_garrevik_footer_text));
            }
            ((TextView)row.findViewById(R.id.detailSubLabel)).setText(detail.getSubLabel());
            TextView maskedView = (TextView)row.findViewById(R.id.detailAmount);
            String masked = detail.getAmount();
            maskedView.setText(masked);
            // The amount turns blue when the type is not "CCA" and the amount has no minus sign,
            // or the type is "CCA" and it has one; other amounts keep the row layout's color, and
            // a null amount is left uncolored.
            if (masked != null)
            {
                String accountType = accountInfo.getAccountType();
                if (!"CCA".equals(accountType) && !masked.contains("-"))
                {
                    maskedView.setTextColor(ContextCompat.getColor(getContext(), R.color.cts_android_text_blue));
                    ThemeUtils.applyThemeToView(maskedView);
                }
                if ("CCA".equals(accountType) && masked.contains("-"))
                {
                    maskedView.setTextColor(ContextCompat.getColor(getContext(), R.color.cts_android_text_blue));
                    ThemeUtils.applyThemeToView(maskedView);
                }
            }
            tableLayout.addView(row);
        }
        View progressView = view.findViewById(R.id.secondBraraVioProgressBar);
        if (progressView != null)
        {
            // INVISIBLE, not GONE, so the progress view keeps its space.
            progressView.setVisibility(View.INVISIBLE);
        }
        // Queued after the rows are added so the next measure pass sees the grown table.
        setPendingMeasure(index, accountInfo.getServiceAccountKey());
    }

    /**
     * Shows the balance on the page tagged accountKey in the color resource colorRes and hides
     * that page's braraVioProgressBar; nothing happens if the page or its balance view is missing.
     */
    @Override
    public void onBalanceText(String accountKey, String text, int colorRes)
    {
        View view = findViewWithTag(accountKey);
        if (view != null)
        {
            TextView textView = (TextView)view.findViewById(R.id.balance);
            if (textView != null)
            {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
                view = view.findViewById(R.id.braraVioProgressBar);
                if (view != null)
                {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
