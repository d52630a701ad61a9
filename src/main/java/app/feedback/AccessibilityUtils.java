/*
 * Accessibility helpers that enlarge text under large system font scales, announce text to
 * assistive services, and detect an active touch-exploring screen reader. The methods keep no
 * state and are reached through INSTANCE.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import renbedex.ui.TextAutoSizer;

public final class AccessibilityUtils {
    public static final AccessibilityUtils INSTANCE = new AccessibilityUtils();

    private AccessibilityUtils() {
    }

    public final void updateFontScale(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        float fontScale = textView.getContext().getResources().getConfiguration().fontScale;
        // Font scales of 1.0 or less leave the view unchanged, and only enlarged scales are handed
        // on.
        if (fontScale <= 1.0f) {
            return;
        }
        TextAutoSizer.instance.setAutoSizeText(textView, fontScale);
    }

    public final void announceText(String text, View view) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(view, "view");
        // On API 30 and above the text becomes the view's state description, which accessibility
        // services report as its state. Older versions announce it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.setStateDescription(text);
        } else {
            view.announceForAccessibility(text);
        }
    }

    public final boolean isScreenReaderEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object systemService = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityManager accessibilityManager = systemService instanceof AccessibilityManager ? (AccessibilityManager) systemService : null;
        // A missing service or one of another type gives false. Accessibility being enabled is not
        // enough without touch exploration.
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }
}
