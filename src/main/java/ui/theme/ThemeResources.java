/*
 * Reads font scale, colors, drawables, dimensions and text appearances from styled attribute
 * arrays. The color and drawable readers first try the referenced resource through
 * AppCompatResources and fall back to the array's own value. Dimensions that point at a theme
 * attribute are resolved through the current theme.
 */
package ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.resources.TextAppearance;

public abstract class ThemeResources {

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static boolean isFontScaleLarge(Context context) {
        // The limits are inclusive, so a scale of exactly 1.3 counts as large and exactly 2.0
        // counts as largest.
        return getFontScale(context) >= 1.3f;
    }

    public static boolean isFontScaleLargest(Context context) {
        return getFontScale(context) >= 2.0f;
    }

    /**
     * Prefers loading the resource ID through AppCompatResources. Falls back to the array's own value
     * when there is no ID or loading returns null.
     */
    public static ColorStateList getColorStateListFromAppCompat(
            Context context, TintTypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    public static ColorStateList getColorStateList(
            Context context, TypedArray attributes, int index) {
        // Takes the same steps as the TintTypedArray variant, but for a plain TypedArray.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    /**
     * An id of 0 means the entry is not a resource reference, such as an inline color, so the
     * array reads it directly.
     */
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getDrawable(index);
    }

    public static int getDimensionPixelSize(
            Context context, TypedArray attributes, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // getValue returns false when the index is unset, and then getDimensionPixelSize returns
        // defaultValue.
        if (!attributes.getValue(index, value) || value.type != TypedValue.TYPE_ATTRIBUTE) {
            return attributes.getDimensionPixelSize(index, defaultValue);
        }

        // The value references a theme attribute, so resolve it against the current theme
        TypedArray a =
                context.getTheme().obtainStyledAttributes(new int[] {value.data});
        int resolvedValue = a.getDimensionPixelSize(0, defaultValue);
        // Recycling returns the array to the framework pool, so it must not be read afterwards and
        // the result is copied out first.
        a.recycle();
        return resolvedValue;
    }

    /**
     * Returns index if it has a value, otherwise defaultIndex, which lets callers fall back to
     * another attribute; for example (5, 2) gives 2 when index 5 is unset.
     */
    static int indexOrDefault(TypedArray attributes, int index, int defaultIndex) {
        if (!attributes.hasValue(index)) {
            return defaultIndex;
        }
        return index;
    }

    /**
     * Returns the text appearance referenced at the given index, or null if none is set.
     */
    public static TextAppearance getTextAppearance(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // A set value that is not a resource reference also gives id 0 and so returns null.
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        return null;
    }

}
