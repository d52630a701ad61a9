/*
 * Fills selection card bindings with text and switches their selected look. bindTexts turns
 * resource ids into strings and hands them to applyTexts, which sets the three text rows and
 * either wires the click listener or dims a disabled card. updateCard shows either the simple or
 * the detailed card of a pair, then calls applySelected or applyUnselected to set the stroke
 * colour and radio image from DrawableRes. The only shared state is the static cardAlpha.
 */
package app.ui.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

import net.zenlario.android.R;
import net.zenlario.android.selectioncards.SelectionCardView;

import databinding.CardItemBinding;
import databinding.CardPairBinding;
import databinding.SelectionCardBinding;

public abstract class SelectionCardHelper {

    /**
     * Shared by all callers in the process; it is 0.65f from the static block until setCardAlpha
     * changes it.
     */
    private static float cardAlpha;

    public static void bindTexts(CardItemBinding b, int titleRes, int subRes, int extraRes, View.OnClickListener click, boolean ifEnabled) {
        Context c = b.getRoot().getContext();
        String title = c.getString(titleRes);
        // A resource id of 0 means none, so subtitle or extra becomes null; a null extra then
        // leaves the extra row hidden.
        String subtitle = subRes != 0 ? c.getString(subRes) : null;
        String extra = extraRes != 0 ? c.getString(extraRes) : null;
        applyTexts(b, title, subtitle, extra, click, ifEnabled);
    }

    private static void applyTexts(CardItemBinding b, String title, String subtitle, String extra, View.OnClickListener click, boolean ifEnabled) {
        b.titleText.setText(title);
        b.subtitleText.setText(subtitle);
        // Null or empty hides the row; non-empty sets the text and shows the row.
        if (TextUtils.isEmpty(extra)) {
            b.extraText.setVisibility(View.GONE);
        } else {
            b.extraText.setText(extra);
            b.extraText.setVisibility(View.VISIBLE);
        }
        // An enabled card gets the listener only when it is non-null, otherwise any earlier
        // listener stays; a disabled card never gets one.
        if (ifEnabled) {
            if (click != null) {
                b.card.setOnClickListener(click);
                return;
            }
            return;
        }
        // Disabled cards are dimmed
        b.titleText.setAlpha(0.55f);
        b.subtitleText.setAlpha(0.55f);
        b.extraText.setAlpha(0.55f);
        b.radio.setAlpha(0.55f);
    }

    public static void updateCard(CardPairBinding b, String title, String subtitle, String extra, boolean isSelected) {
        SelectionCardView selectionCardView;
        ImageView radio;
        // An empty or null subtitle picks the simple card, where only the title is set and extra
        // is ignored; otherwise the detailed card gets all three texts, enabled styling and no new
        // listener.
        if (TextUtils.isEmpty(subtitle)) {
            b.simpleCard.getRoot().setVisibility(View.VISIBLE);
            b.detailedCard.getRoot().setVisibility(View.GONE);
            b.simpleCard.titleText.setText(title);
            SelectionCardBinding w = b.simpleCard;
            selectionCardView = w.card;
            radio = w.radio;
        } else {
            b.simpleCard.getRoot().setVisibility(View.GONE);
            b.detailedCard.getRoot().setVisibility(View.VISIBLE);
            applyTexts(b.detailedCard, title, subtitle, extra, null, true);
            CardItemBinding r = b.detailedCard;
            selectionCardView = r.card;
            radio = r.radio;
        }
        if (isSelected) {
            applySelected(selectionCardView, radio);
        } else {
            applyUnselected(selectionCardView, radio);
        }
    }

    public static float getCardAlpha() {
        return cardAlpha;
    }

    public static void selectCard(CardItemBinding b) {
        applySelected(b.card, b.radio);
    }

    public static void applySelected(MaterialCardView card, ImageView radio) {
        // If either view is missing, the card is left as it was rather than throwing.
        if (card == null || radio == null) {
            return;
        }
        card.setStrokeColor(ContextCompat.getColor(card.getContext(), R.color.selection_card_border_color_selected));
        radio.setImageResource(DrawableRes.ic_radio_button_checked);
    }

    public static void deselectCard(CardItemBinding b) {
        applyUnselected(b.card, b.radio);
    }

    public static void applyUnselected(MaterialCardView card, ImageView radio) {
        if (card == null || radio == null) {
            return;
        }
        card.setStrokeColor(ContextCompat.getColor(card.getContext(), R.color.selection_card_border_color_unselected));
        radio.setImageResource(DrawableRes.ic_radio_button_unchecked);
    }

    public static void setCardAlpha(float alpha) {
        cardAlpha = alpha;
    }

    public static void tintRadio(SelectionCardView cardView) {
        ImageView img = cardView.findViewById(R.id.selection_card_radio);
        if (img == null) {
            return;
        }
        img.getDrawable().setTint(ContextCompat.getColor(cardView.getContext(), R.color.color_radio_selected_switched));
    }

    static {
        cardAlpha = 0.65f;
    }
}
