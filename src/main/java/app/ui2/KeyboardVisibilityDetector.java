/*
 * Detects the soft keyboard opening and closing by comparing the root view's height on each global
 * layout pass with the visible window height measured at construction, and reports each transition
 * to the callbacks. It receives passes only after being added as a global layout listener.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    private View rootView;
    private boolean keyboardOpen = false;
    private int visibleHeight;
    private float keyboardThreshold;
    private KeyboardVisibilityCallbacks callbacks;

    public KeyboardVisibilityDetector(KeyboardVisibilityCallbacks listener, View contentView) {
        callbacks = listener;
        rootView = contentView;

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        visibleHeight = rect.height();
        // 100 dp converted to pixels; at 480 dpi the factor is 3, so the view must shrink by more
        // than 300 px.
        float dp = contentView.getResources().getDisplayMetrics().densityDpi / 160F;
        keyboardThreshold = dp * 100F;
    }

    @Override
    public void onGlobalLayout() {
        int height = rootView.getHeight();

        if (height < visibleHeight - keyboardThreshold) {
            // The keyboard is being shown.
            if (!keyboardOpen) {
                keyboardOpen = true;
                // Fires only on a change; the value passed is how far the root view shrank.
                callbacks.onKeyboardShown(visibleHeight - height);
            }
        } else {
            // The keyboard is being hidden.
            if (keyboardOpen) {
                keyboardOpen = false;
                callbacks.onKeyboardHidden();
            }
        }
    }
}
