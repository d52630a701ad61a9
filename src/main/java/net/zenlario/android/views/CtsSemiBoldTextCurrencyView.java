package net.zenlario.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsSemiBoldEditText;

/**
 * Amount input that reformats its text through ViewUtils after each change and keeps the parsed
 * value with two decimals.
 */
public class CtsSemiBoldTextCurrencyView extends CtsSemiBoldEditText {

    private BigDecimal bigDecimalAmount;

    //it will hold index of currency separator that particularvalue however if it is set to -1 that
    // means a number has been added
    //or removed exclude separator currency
    private int separatorIndex = -1;
    private CurrencyTextWatcher watcher = new CurrencyTextWatcher();

    //on first focus the cursor is moved to the end of the text
    private boolean selectAllOnFocus = true;

    public CtsSemiBoldTextCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at ZERO and is reassigned after every text change, so the getter never returns
        // null.
        bigDecimalAmount = BigDecimal.ZERO;
        init();
    }

    private void init(){
        // Number input with the decimal flag.
        setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(watcher);
    }


    public BigDecimal getBigDecimalAmount(){
        return bigDecimalAmount;
    }

    /**
     * Callback whenever the view focus is changed
     * @param focused Whether view is focused
     * @param direction Direction in which view get focused
     * @param previouslyFocusedRect The rect that was previously focused
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        //if view is focused and selecting all is set to true
        if(focused && selectAllOnFocus){
            selectAllOnFocus = false;
            if(getText() != null) {
                // The cursor moves to the end only if it sits before the last character. Example:
                // "1,000" with the selection at 3 moves it to 5.
                if (getSelectionEnd() <= String.valueOf(getText()).length() - 1) {
                    setSelection(getText().toString().length());
                }
            }
        }
    }

    /**
     * While the amount is zero, any selection before the end is pushed to the end. The nested
     * onSelectionChanged then sees selEnd equal to the length and stops.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        //if number is empty then do not allow selection change to move to last separator index
        if(bigDecimalAmount != null && bigDecimalAmount.compareTo(BigDecimal.ZERO) == 0){
            if (getText() != null) {
                if (selEnd <= String.valueOf(getText()).length() - 1) {
                    setSelection(getText().toString().length());
                }
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    private class CurrencyTextWatcher implements TextWatcher{

        /**
         * A single character removed with nothing inserted (count 1, after 0) is a deletion. If it
         * is a space or comma separator, its index is kept for the formatter.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //this is needed to take care pb where users won't be able to delete the coma seperator
            if(after == 0 && s.length() > 0){
                //if coma is being deleted then
                if(count == 1){
                    List<String> separators =  new ArrayList<>();
                    separators.add(getContext().getString(R.string.format_space));
                    separators.add(getContext().getString(R.string.format_coma));
                    //check if characters being deleted is either a coma separator or a space
                    if(separators.contains("" + s.charAt(start))){
                        //assign index where separator it is it has been removed
                        separatorIndex = start;
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The formatter gets this edit's separator index. The reset to -1 keeps the next edit
            // from being read as a separator deletion.
            ViewUtils.formatCurrencyInput(CtsSemiBoldTextCurrencyView.this,this,  separatorIndex);
            separatorIndex = -1;
            // setScale(2, DOWN) truncates, so "12.349" becomes 12.34. A cleaned string that is not
            // a number makes the BigDecimal constructor throw NumberFormatException.
            if(getText() != null && !TextUtils.isEmpty(String.valueOf(getText()))) {
                //take the editext string, clean it
                String cleanString = ViewUtils.cleanNumberString(String.valueOf(getText()));
                //format it as per our decimal place prefereces
                bigDecimalAmount = new BigDecimal(cleanString).setScale(2, RoundingMode.DOWN);
            } else {
                //edittext string is empty then default value is zero
                bigDecimalAmount = BigDecimal.ZERO;
            }
        }
    }
}
