/*
 * Card view whose outline comes from a CardOutlineProvider given the shadowAlpha XML attribute,
 * 0.45 when absent; the attribute set must be non-null.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

public class LightShadowView extends MaterialCardView {

    public LightShadowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setOutlineProvider(new CardOutlineProvider(readShadowAlpha(attributeSet)));
    }

    private float readShadowAlpha(AttributeSet attributeSet) {
        return attributeSet.getAttributeFloatValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
                "shadowAlpha", 0.45F);
    }

}
