package common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.zenlario.android.R;

/**
 * One secret input row of the login screen (password or token): an edit text and a clear button.
 * The clear button is tagged with the field's hint, so the click listener can tell the fields
 * apart; it shows only while the field holds text.
 */
public class InputField {

    private final String hint;
    private final View.OnClickListener clickListener;
    private final EditText editText;
    private final View clearButton;

    public InputField(ViewGroup root, String hint, View.OnClickListener clickListener) {
        this.hint = hint;
        this.clickListener = clickListener;
        this.editText = root.findViewById(R.id.input_field_edit);
        this.clearButton = root.findViewById(R.id.input_field_clear);
        editText.setHint(hint);
    }

    /**
     * Wires the clear button: tagged with the hint, reported to the click listener, visible only
     * while there is text.
     */
    public void setup() {
        if (clearButton == null) {
            return;
        }
        clearButton.setTag(hint);
        clearButton.setOnClickListener(clickListener);
        clearButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void clear() {
        editText.setText("");
        editText.requestFocus();
    }
}
