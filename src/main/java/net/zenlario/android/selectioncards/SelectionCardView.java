/*
 * Wraps the card's existing outline provider so that every outline it builds also carries the
 * alpha stored in SelectionCardHelper. Android uses outline alpha when it draws a view's elevation
 * shadow. The alpha is read each time the outline is computed, so a change to the shared value
 * only shows once the outline is recomputed.
 */
package net.zenlario.android.selectioncards;

import app.ui.selection.SelectionCardHelper;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.card.MaterialCardView;

public class SelectionCardView extends MaterialCardView {

    public SelectionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyOutlineAlpha();
    }

    private void applyOutlineAlpha() {
        ViewOutlineProvider originalProvider = getOutlineProvider();
        // Keeps the provider MaterialCardView already set as the delegate, so the card's shape
        // stays the same and only the alpha changes.
        setOutlineProvider(new AlphaOutlineProvider(originalProvider));
    }

    private static class AlphaOutlineProvider extends ViewOutlineProvider {

        private ViewOutlineProvider delegate;

        public AlphaOutlineProvider(ViewOutlineProvider delegate) {
            this.delegate = delegate;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            delegate.getOutline(view, outline);
            // apply the shared card alpha to the outline
            outline.setAlpha(SelectionCardHelper.getCardAlpha());
        }

    }

}
