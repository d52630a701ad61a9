/*
 * Supplies view outlines shaped the way a CardView's provider shapes them, with the alpha given at
 * construction replacing the outline's own alpha.
 */
package net.zenlario.android.views;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.cardview.widget.CardView;

public class CardOutlineProvider extends ViewOutlineProvider
{
    private float alpha;

    CardOutlineProvider(float alpha)
    {
        this.alpha = alpha;
    }

    @Override
    public void getOutline(View view, Outline outline)
    {
        // A fresh CardView is built on every call just to borrow its outline provider, which fills
        // the outline for the given view.
        new CardView(view.getContext()).getOutlineProvider().getOutline(view, outline);
        outline.setAlpha(alpha);
    }
}
