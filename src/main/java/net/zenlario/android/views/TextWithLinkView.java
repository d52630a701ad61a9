/*
 * Text view that styles one hot word with the dialog theme's text appearance and treats a tap on
 * that word as a click. The hot word comes from a string resource when its id is positive,
 * otherwise from clickableString, and is always upper-cased, so the case-sensitive search finds it
 * only where the text holds it in upper case. Only its first occurrence is styled and hit-tested.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TextWithLinkView extends AppCompatTextView {

    private int clickableStringRes = -1;
    private String clickableString = null;

    public TextWithLinkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
    	// Every touch event is consumed, and only ACTION_UP is examined.
    	if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The hot word is hit-tested whether it comes from a resource or from clickableString.
            if (clickableStringRes > 0 || clickableString != null) {
                int offset = getOffsetForPosition(motionEvent.getX(), motionEvent.getY());
                if (offset < 0) return true;
                String text = String.valueOf(getText());
                if (TextUtils.isEmpty(text)) return true;
                String hotword = clickableStringRes > 0
                        ? getContext().getString(clickableStringRes).toUpperCase()
                        : clickableString.toUpperCase();
                int start = text.indexOf(hotword);
                if (start < 0) return true;
                int end = start + hotword.length();
                // For "READ TERMS NOW" with hot word terms, start is 5 and end 10, so offsets 5
                // through 10 click.
                if (offset >= start && offset <= end) {
                    performClick();
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setClickableString(String clickableString) {
        this.clickableString = clickableString;
        String text = String.valueOf(getText());
        if (TextUtils.isEmpty(text)) return;
        // Setting the current text again runs setText below, so the new hot word gets its span.
        setText(text);
    }

    public void setClickableStringRes(int clickableRes) {
        this.clickableStringRes = clickableRes;
        String text = String.valueOf(getText());
        if (TextUtils.isEmpty(text)) return;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (clickableStringRes > 0 || clickableString != null) {
            String hotword;
            if (clickableStringRes > 0) hotword =
                    getContext().getString(clickableStringRes).toUpperCase();
            else hotword = clickableString.toUpperCase();

            String sampleText = String.valueOf(getText());

            SpannableString spn;
            // An existing SpannableString is reused so its spans are kept; the span is added only
            // when the hot word is found.
            if (getText() instanceof SpannableString) spn = (SpannableString) getText();
            else spn = new SpannableString(sampleText);
            int start = sampleText.indexOf(hotword);
            if (start >= 0) {
                int end = start + hotword.length();
                spn.setSpan(new TextAppearanceSpan(getContext(), ViewUtils.getDialogThemeResId(getContext())), start,
                        end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                super.setText(spn, type);
            }
        }
    }
}
