/*
 * Gives a view's context the Material theme overlay named by its attributes or default style,
 * while keeping any theme set directly on the view on top. wrap reads the overlay id and returns
 * the context unchanged when there is none, or when the context is already wrapped with that
 * overlay. Otherwise it wraps the context in the overlay and reapplies the view's own theme over
 * it.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class MaterialThemeWrapper {

    /**
     * android:theme comes first and the app-namespace theme second; readThemeId relies on these
     * positions.
     */
    private static final int[] THEME_ATTRS = {
            android.R.attr.theme, R.attr.theme
    };

    private static final int[] OVERLAY_ATTRS = {
            R.attr.materialThemeOverlay
    };


    /**
     * Returns the android:theme resource when set, otherwise the app theme, otherwise 0. The
     * TypedArray is recycled before returning because these arrays are pooled.
     */
    private static int readThemeId(final Context context, AttributeSet attrs) {
        final TypedArray themeArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        final int androidThemeId = themeArray.getResourceId(0, 0);
        final int appThemeId = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        return androidThemeId != 0 ? androidThemeId : appThemeId;
    }

    /**
     * The overlay can come from the inline attributes, the default style attribute or the default
     * style resource, in the usual styled-attribute lookup order; 0 means none.
     */
    private static int readOverlayId(
            final Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        final TypedArray overlayIdArray =
                context.obtainStyledAttributes(
                        attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        final int overlayId = overlayIdArray.getResourceId(0, 0);
        overlayIdArray.recycle();
        return overlayId;
    }

    // Wraps the context in the theme overlay from the attributes, unless it already carries that overlay.
    public static Context wrap(
            final Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        int overlayId = readOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // Only the androidx ContextThemeWrapper is recognised here, so repeated calls on a context
        // already wrapped with this overlay return it as is instead of nesting wrappers.
        boolean hasOverlay =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == overlayId;

        if (overlayId != 0 && !hasOverlay) {
            final Context wrappedContext = new ContextThemeWrapper(context, overlayId);
            final int themeId = readThemeId(context, attrs);
            if (themeId != 0) {
                // force is true so the view's own theme overrides any values the overlay set for
                // the same attributes.
                wrappedContext.getTheme().applyStyle(themeId, true);
            }
            return wrappedContext;
        }

        return context;
    }
}
