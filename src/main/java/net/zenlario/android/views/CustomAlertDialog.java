/*
 * Shows an AppCompat alert dialog that either keeps the stock look or moves its contents into a
 * custom layout. AlertBuilder only collects texts, listeners, icon and flags, and create() hands
 * them to a new dialog through the stock setters. With a non-zero layout id, onCreate lets the
 * stock dialog build itself, reads the visible title, message, button texts and icon back out of
 * it, then replaces the content view and copies those values into views found by fixed ids. Clicks
 * on the custom buttons come back through onClick, which calls the matching listener or dismisses.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import app.ui2.DialogModel;
import net.zenlario.android.R;
import app.core.AppUtils;

public class CustomAlertDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Zero selects the stock layout; any other value is the layout that onCreate swaps in, and it
     * also switches getButton and show to the custom path.
     */
    private int customLayoutId;
    private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
    /**
     * Assigned only in onCreate on the custom path, so they stay null until the dialog has been
     * created.
     */
    private Button positiveButton, negativeButton, neutralButton;
    /**
     * Kept so setMessage can update the custom message view after creation.
     */
    private TextView messageView;

    private CustomAlertDialog(Context context, int themeResId,
                              DialogInterface.OnClickListener positiveListener,
                              DialogInterface.OnClickListener negativeListener,
                              DialogInterface.OnClickListener neutralListener,
                              int customLayoutId) {
        super(context, themeResId);
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.neutralListener = neutralListener;
        this.customLayoutId = customLayoutId;
    }

    /**
     * Returns null for a missing or non-VISIBLE view, so texts the stock dialog hid, such as an
     * unset button, count as absent rather than empty.
     */
    private String getVisibleText(TextView textView) {
        if (textView == null || textView.getVisibility() != View.VISIBLE) return null;
        return String.valueOf(textView.getText());
    }

    private static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * The text is trimmed, so null, "" and all-space texts such as the " " title all leave the
     * view GONE; a null view is skipped.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (text != null) text = text.trim();
        if (textView != null) {
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * On the custom path the custom layout's buttons are returned instead of the stock ones, with
     * null for an unknown constant or before onCreate has run.
     */
    @Override
    public Button getButton(int which) {
        if (customLayoutId == 0) {
            return super.getButton(which);
        } else {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    return positiveButton;
                case DialogInterface.BUTTON_NEGATIVE:
                    return negativeButton;
                case DialogInterface.BUTTON_NEUTRAL:
                    return neutralButton;
                default:
                    return null;
            }
        }
    }

    /**
     * Only the custom layout's buttons reach this method. A set listener replaces the dismiss, so
     * that listener must close the dialog itself if needed. cancel_btn shares the neutral route.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive_btn: {
                if (positiveListener != null) {
                    positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
                break;
            }
            case R.id.negative_btn: {
                if (negativeListener != null) {
                    negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
                break;
            }
            case R.id.cancel_btn:
            case R.id.neutral_btn: {
                if (neutralListener != null) {
                    neutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
                } else {
                    dismiss();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first: the stock views it fills are the only source of the texts
        // and icon read below, before setContentView replaces them.
        super.onCreate(savedInstanceState);
        if (customLayoutId == 0) return;
        // Read default values from the dialog
        String title = getVisibleText((TextView) findViewById(R.id.alertTitle));
        String message = getVisibleText((TextView) findViewById(android.R.id.message));
        // The positive text skips the visibility check used for the other buttons, so the custom
        // positive button is shown whenever that text is non-blank.
        String positiveText = String.valueOf(super.getButton(BUTTON_POSITIVE).getText());
        String negativeText = getVisibleText(super.getButton(BUTTON_NEGATIVE));
        String neutralText = getVisibleText(super.getButton(BUTTON_NEUTRAL));
        ImageView dialogIcon = findViewById(android.R.id.icon);
        Drawable iconDrawable = dialogIcon != null ? dialogIcon.getDrawable() : null;

        // A transparent window background leaves only the custom layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(customLayoutId);

        // Find and set values here to our views
        setTextOrHide((TextView) findViewById(R.id.alert_title), title);
        messageView = findViewById(R.id.alert_message);
        setTextOrHide(messageView, message);
        positiveButton = findViewById(R.id.positive_btn);
        setTextOrHide(positiveButton, positiveText);
        setClickListener(positiveButton, this);
        negativeButton = findViewById(R.id.negative_btn);
        setTextOrHide(negativeButton, negativeText);
        setClickListener(negativeButton, this);

        neutralButton = findViewById(R.id.neutral_btn);
        if (neutralButton != null) {
            setTextOrHide(neutralButton, neutralText);
            setClickListener(neutralButton, this);
        } else {
            // Without a neutral button, the cancel button takes its place
            View cancelBtn = findViewById(R.id.cancel_btn);
            // cancel_btn keeps its layout text; it is wired to onClick only when a neutral button
            // was requested, and hidden otherwise.
            if (neutralText != null) {
                setClickListener(cancelBtn, this);
            } else if (cancelBtn != null) {
                cancelBtn.setVisibility(View.GONE);
            }
        }
        ImageView alertIcon = findViewById(R.id.alert_icon);
        if (alertIcon != null) {
            // A LottieAnimationView keeps the drawable from the layout, and that drawable, not the
            // stock icon, is what gets started below; other image views show the stock icon or are
            // hidden without one.
            if (alertIcon instanceof LottieAnimationView) {
                iconDrawable = alertIcon.getDrawable();
            } else if (iconDrawable != null) {
                alertIcon.setImageDrawable(iconDrawable);
            } else {
                alertIcon.setVisibility(View.GONE);
            }
            if (iconDrawable instanceof Animatable) {
                ((Animatable) iconDrawable).start();
            }
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        // Before onCreate, or on the stock path, messageView is null and only the stock message
        // changes.
        setTextOrHide(messageView, message != null ? message.toString() : null);
    }

    @Override
    public void show() {
        super.show();
        // Styling applies to the stock layout only, after super.show() has created the dialog's
        // views.
        if (customLayoutId == 0) ViewUtils.styleDialog(this);
    }

    /**
     * Records each setting in its own fields so create() can build a CustomAlertDialog instead of
     * a plain AlertDialog.
     */
    public static class AlertBuilder extends AlertDialog.Builder {

        private int themeResId;
        private CharSequence titleText, messageText, positiveText, negativeText, neutralText;
        private boolean cancelable = true;
        private Drawable icon;
        private int customLayout = 0;

        private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;

        public AlertBuilder(Context context) {
            super(context);
        }

        /**
         * A zero title id becomes a blank title, and a zero message id leaves the message unset.
         */
        public AlertBuilder(Context context, DialogModel dialogModel) {
            super(context);
            customLayout = dialogModel.getLayoutId();
            setTitle(dialogModel.getTitleId());
            setMessage(dialogModel.getMessageId());
            setCancelable(dialogModel.isCancelable());
        }

        @Override
        public AlertDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public AlertDialog.Builder setIcon(Drawable drawable) {
            this.icon = drawable;
            return this;
        }

        @Override
        public AlertDialog.Builder setMessage(int messageId) {
            // A zero id is ignored and the earlier message stays; other ids go through the text
            // overload, which handles the placeholder.
            if (messageId == 0) return this;
            return setMessage(getContext().getText(messageId));
        }

        @Override
        public AlertDialog.Builder setMessage(CharSequence message) {
            // Texts containing the -bank- marker are rewritten by AppUtils.replaceBankPlaceholder
            // before being stored.
            if (message != null && message.toString().contains("-bank-"))
                message = AppUtils.replaceBankPlaceholder(getContext(), message.toString());
            this.messageText = message;
            return this;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            // A zero text id leaves the button unset and drops its listener too.
            if (textId == 0) return this;
            return setNegativeButton(getContext().getText(textId), listener);
        }

        @Override
        public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        @Override
        public AlertDialog.Builder setNeutralButton(int messageId, DialogInterface.OnClickListener listener) {
            if (messageId == 0) return this;
            return setNeutralText(getContext().getText(messageId), listener);
        }

        @Override
        public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNeutralText(text, listener);
        }

        @Override
        public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        @Override
        public AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        @Override
        public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            if (textId == 0) return this;
            return setPositiveButton(getContext().getText(textId), listener);
        }

        @Override
        public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        @Override
        public AlertDialog.Builder setTitle(int resId) {
            // A zero id gives a single-space title rather than none; on the custom path
            // setTextOrHide trims it and hides the title view.
            if (resId == 0) return setTitle(" ");
            return setTitle(getContext().getText(resId));
        }

        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
            if (title != null && title.toString().contains("-bank-"))
                title = AppUtils.replaceBankPlaceholder(getContext(), title.toString());
            this.titleText = title;
            return this;
        }

        public AlertDialog.Builder setIconResource(int resId) {
            if (resId == 0) return this;
            return setIcon(ContextCompat.getDrawable(getContext(), resId));
        }

        public AlertDialog.Builder setCustomLayout(int layoutId) {
            this.customLayout = layoutId;
            return this;
        }

        public AlertDialog.Builder setNeutralText(CharSequence neutralText, DialogInterface.OnClickListener listener) {
            this.neutralText = neutralText;
            this.neutralListener = listener;
            return this;
        }

        @Override
        public AlertDialog create() {
            // Texts go through the stock setters so the stock dialog builds its usual views, which
            // the custom path reads back in onCreate.
            CustomAlertDialog dialog = new CustomAlertDialog(
                    getContext(), themeResId, positiveListener, negativeListener, neutralListener, customLayout);
            if (titleText != null) dialog.setTitle(titleText);
            if (messageText != null) dialog.setMessage(messageText);
            // Listeners go both to the stock button and, through the constructor, to the custom
            // buttons, so they fire on either path.
            if (positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, null, positiveListener);
            if (negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, null, negativeListener);
            if (neutralText != null) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, null, neutralListener);
            dialog.setIcon(icon);
            dialog.setCancelable(cancelable);
            // A cancelable dialog also cancels on an outside touch; a non-cancelable one leaves
            // that setting as it is.
            if (cancelable) dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(cancelListener);
            if (keyListener != null) dialog.setOnKeyListener(this.keyListener);
            return dialog;
        }
    }
}
