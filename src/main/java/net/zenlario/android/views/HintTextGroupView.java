/*
 * Wraps a floating label and a text field, both found among this layout's children by fixed ids,
 * and toggles the label as the user types. The views are bound on the first setHintText call, so
 * that call has to come before the helpers that use the field. Each text change shows the label
 * and switches the field to mainTextSize when text is present, or hides it and switches to
 * hintTextSize when empty. Saved state bundles the super state with both children's ids and
 * states, and the background may be recolored once from a color map.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import colorswitch.ColorSwitchHelper;
import colorswitch.ColorSwitchable;

public class HintTextGroupView extends FrameLayout implements ColorSwitchable, TextWatcher {

    /**
     * Pixel sizes from setHintText: mainTextSize while the field has text, hintTextSize while it
     * shows only its hint.
     */
    private float mainTextSize;
    private float hintTextSize;
    private boolean centered = false;
    /**
     * shouldSwitchBgColor comes from XML, and bgColorSwitched limits the recolor to one time.
     */
    private boolean shouldSwitchBgColor = false;
    private boolean bgColorSwitched = false;

    private int hintId, mainId;

    private TextView hintView;
    private EditText editText;

    private View hintUnderline, dropArrow;

    public HintTextGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
    }

    /**
     * Acts only on a visible label, so repeated empty-text callbacks do nothing; a tall view gets
     * back the 20dp top padding that showHint removed.
     */
    private void hideHint() {
        if (hintView.getVisibility() == VISIBLE) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.hintTextSize);
            hintView.startAnimation(ColorSwitchHelper.getFadeOutAnimation());
            hintView.setVisibility(GONE);
            hintUnderline.setVisibility(GONE);
            if (centered) {
                editText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dim_20dp), 0, 0);
            }
        }
    }

    /**
     * Copies the field's XML hint into the label and registers this view as the field's text
     * watcher.
     */
    private void bindViews() {
        this.hintView = findViewById(R.id.login_username_hint);
        this.editText = findViewById(R.id.login_username_text);
        this.hintUnderline = findViewById(R.id.login_hint_underline);
        this.hintView.setText(editText.getHint());
        editText.addTextChangedListener(this);
        this.dropArrow = findViewById(R.id.arrow_down);
    }

    private void showHint() {
        if (hintView.getVisibility() != VISIBLE) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mainTextSize);
            hintView.startAnimation(ViewUtils.getFadeInAnimation());
            hintView.setVisibility(VISIBLE);
            hintUnderline.setVisibility(VISIBLE);
            if (centered) {
                editText.setPadding(0, 0, 0, 0);
            }
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        // The flag stays false for LoginPreCheckV2 contexts or a null attribute set, and
        // applyColorSwitch is then a no-op.
        if (!(getContext() instanceof LoginPreCheckV2) && attributeSet != null)
            shouldSwitchBgColor = attributeSet.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/lib/net.zenlario.android.customviews", "shouldSwitchBGColor",
                    false);
        if (ThemeUtils.isThemeActive(getContext())) {
            applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setHintWithDefaultSize(String text, float mainTextSize, float hintTextSize) {
        setHintText(text, mainTextSize, hintTextSize,
                getContext().getResources().getDimensionPixelSize(R.dimen.hint_label_text_size));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void applyColorSwitch(SparseIntArray map) {
        if (!shouldSwitchBgColor || bgColorSwitched)
            return;

        // Only a plain ColorDrawable background is remapped; a color missing from the map keeps
        // its value, since map.get(c, c) returns c.
        if (getBackground() instanceof ColorDrawable) {
            int bgColor = ((ColorDrawable)getBackground()).getColor();
            setBackgroundColor(map.get(bgColor, bgColor));
        }

        bgColorSwitched = true;
    }

    /**
     * Binds the children on first use; the text goes to both the field hint and the label, and
     * labelSize sets the label size in pixels.
     */
    public void setHintText(String text, float mainTextSize, float hintTextSize, float labelSize) {
        if (hintView == null || editText == null) {
            bindViews();
        }

        this.mainTextSize = mainTextSize;
        this.hintTextSize = hintTextSize;

        editText.setHint(text);
        hintView.setText(text);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    public EditText getEditTextView() {
        return this.editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // The view counts as tall when its height exceeds twice default_button_size, e.g. 96px
            // buttons give a 192px threshold; exceptions, such as an unbound field, are ignored.
            int h = getResources().getDimensionPixelSize(R.dimen.default_button_size) * 2;
            centered = getMeasuredHeight() > h;
            if (centered) {
                editText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dim_20dp), 0, 0);
                editText.setGravity(Gravity.TOP);
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle from onSaveInstanceState; ids are restored before each child's state,
        // and the super state last.
        Bundle bundle = (Bundle) state;
        hintId = bundle.getInt("retain-hint-id");
        mainId = bundle.getInt("retain-main-id");
        hintView.setId(hintId);
        editText.setId(mainId);

        Parcelable main = bundle.getParcelable("retain-main-text");
        editText.onRestoreInstanceState(main);
        Parcelable hint = bundle.getParcelable("retain-hint-text");
        hintView.onRestoreInstanceState(hint);

        Parcelable superParcel = bundle.getParcelable("retain-super");
        super.onRestoreInstanceState(superParcel);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("retain-super", super.onSaveInstanceState());
        hintId = hintView.getId();
        mainId = editText.getId();
        bundle.putInt("retain-hint-id", hintId);
        bundle.putInt("retain-main-id", mainId);
        bundle.putParcelable("retain-main-text", editText.onSaveInstanceState());
        bundle.putParcelable("retain-hint-text", hintView.onSaveInstanceState());

        return bundle;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the field itself rather than the callback argument; empty text hides the label.
        if (editText.getText().toString().equals("")) {
            hideHint();
        } else {
            showHint();
        }
    }

    public void setInputType(int type) {
        this.editText.setInputType(type);
    }

    public void setSelection(int pos) {
        this.editText.setSelection(pos);
    }

    public void setShouldShowDropArrow(boolean shouldShowArrow) {
        if (dropArrow == null) return;
        // INVISIBLE keeps the arrow's space in the layout; before bindViews the arrow is null and
        // the call does nothing.
        dropArrow.setVisibility(shouldShowArrow ? VISIBLE : INVISIBLE);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }
}
