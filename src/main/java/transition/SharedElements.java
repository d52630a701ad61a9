package transition;

import android.view.View;

import androidx.core.util.Pair;

/**
 * Shared-element pairs for activity scene transitions (view and its transition name).
 */
public final class SharedElements {

    private SharedElements() {
    }

    /**
     * Pairs the view with the transition name and gives the view that name, so the started
     * activity can match it.
     */
    public static Pair<View, String> pair(View view, String transitionName) {
        if (view != null) {
            view.setTransitionName(transitionName);
        }
        return Pair.create(view, transitionName);
    }
}
