/*
 * Each constant bundles the resource ids and close-behaviour flags for one dialog, so a screen can
 * build an alert from a single entry and later get that entry back from the shown dialog through
 * fromInterface. The entry is found again through a tag: fromInterface reads the dialog's positive
 * button, then its decor view. The close behaviour comes from three independent values, finish,
 * cancelAction and dismissAction, and each entry sets them separately.
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.zenlario.android.R;

/**
 * Catalogue of the app's dialogs. Each entry names its key (handed back to the screen in
 * dismissDialog / dismissDialogAndFinish), its texts and buttons, an optional custom layout, and
 * what closing it does: shouldFinish closes the screen, a cancel action exits on cancel or back,
 * a dismiss action only closes the dialog.
 */
public enum DialogModel {
    /**
     * Arguments in order: key, title, message, positive text, negative text, neutral text, custom
     * layout, cancelable, finish, cancelAction, dismissAction. Every entry passes 0 for the
     * neutral text. BIO_KEY_FAIL shows the common shape: one OK button, cancelable, no finish and
     * both close actions at 0.
     */
    BIO_KEY_FAIL("dialog.bio.keyFail", R.string.dialog_bio_key_fail_title, R.string.dialog_bio_key_fail_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 0),
    /**
     * BIO_KEY_REMINDER differs from BIO_KEY_FAIL only in finish = true, so closing it also closes
     * the screen that showed it.
     */
    BIO_KEY_REMINDER("dialog.bio.keyReminder", R.string.dialog_bio_key_reminder_title, R.string.dialog_bio_key_reminder_message, R.string.dialog_button_ok, 0, 0, 0, true, true, 0, 0),
    BIO_NOT_STRONG("dialog.tAndC.noStrongHardware", R.string.dialog_bio_not_strong_title, R.string.dialog_bio_not_strong_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 0),
    /**
     * BIO_SETUP_SUCCESS, CONNECTION_DOWN, NO_WEBVIEW and PUSH_SETUP_SUCCESS are the only entries
     * with cancelable = false, and all four also pass finish = true.
     */
    BIO_SETUP_SUCCESS("dialog.bio.setupSuccess", R.string.dialog_bio_setup_success_title, R.string.dialog_bio_setup_success_message, R.string.dialog_button_ok, 0, 0, 0, false, true, 0, 0),
    /**
     * Every card entry except NO_CARDS_AVAILABLE passes dismissAction = 1, as do the chat,
     * location and login entries, so for those, cancel and back only close the dialog.
     */
    CARD_ADDRESS_ERROR("dialog.card.addressError", R.string.dialog_card_address_error_title, R.string.dialog_card_address_error_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    /**
     * Keys do not share one prefix: CARD_LOCK_CONFIRM, CARD_UNLOCK_CONFIRM and TURN_OFF_ROUNDUP
     * use dialogKey., so compare keys in full.
     */
    CARD_LOCK_CONFIRM("dialogKey.cardManageLock", R.string.dialog_card_lock_confirm_title, R.string.dialog_card_lock_confirm_message, R.string.dialog_button_lock, R.string.dialog_button_cancel, 0, 0, true, false, 0, 1),
    CARD_LOST_STOLEN_ERROR("dialog.card.lostStolenError", R.string.dialog_card_lost_stolen_error_title, R.string.dialog_card_lost_stolen_error_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    CARD_REORDER_CANCEL("dialog.card.reorderCancel", R.string.dialog_card_reorder_cancel_title, R.string.dialog_card_reorder_cancel_message, R.string.dialog_button_yes, R.string.dialog_button_no, 0, 0, true, false, 0, 1),
    CARD_REORDER_ERROR("dialog.card.reorderError", R.string.dialog_card_reorder_error_title, R.string.dialog_card_reorder_error_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    CARD_REPORT_CANCEL("dialog.card.reportCancel", R.string.dialog_card_report_cancel_title, R.string.dialog_card_report_cancel_message, R.string.dialog_button_yes, R.string.dialog_button_no, 0, 0, true, false, 0, 1),
    CARD_UNLOCK_CONFIRM("dialogKey.cardManageUnlock", R.string.dialog_card_unlock_confirm_title, R.string.dialog_card_unlock_confirm_message, R.string.dialog_button_unlock, R.string.dialog_button_cancel, 0, 0, true, false, 0, 1),
    CARD_WALLET_ERROR("dialog.card.walletError", R.string.dialog_card_wallet_error_title, R.string.dialog_card_wallet_error_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    CHAT_END_CONFIRM("dialog.chat.endConfirm", R.string.dialog_chat_end_confirm_title, R.string.dialog_chat_end_confirm_message, R.string.dialog_button_end_chat, R.string.dialog_button_cancel, 0, 0, true, false, 0, 1),
    CHAT_UNAVAILABLE("dialog.chat.unavailable", R.string.dialog_chat_unavailable_title, R.string.dialog_chat_unavailable_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    CONNECTION_DOWN("dialog.connectionDown", R.string.dialog_connection_down_title, R.string.dialog_connection_down_message, R.string.dialog_button_ok, 0, 0, 0, false, true, 0, 0),
    /**
     * DEVICE_REGISTRATION_FAIL leaves finish and both close actions off, so cancel or back just
     * closes it with no screen change requested here.
     */
    DEVICE_REGISTRATION_FAIL("dialog.loginPreCheck.deviceRegistrationFail", R.string.dialog_device_registration_fail_title, R.string.dialog_device_registration_fail_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 0),
    FP_SETUP_HW_ERROR("dialog.fp.setupHwError", R.string.dialog_fp_setup_hw_error_title, R.string.dialog_fp_setup_hw_error_message, R.string.dialog_button_ok, 0, 0, 0, true, true, 0, 0),
    FP_TOKEN_FAIL_FINAL("dialog.fp.tokenFailFinal", R.string.dialog_fp_token_fail_final_title, R.string.dialog_fp_token_fail_final_message, R.string.dialog_button_ok, 0, 0, 0, true, true, 0, 0),
    /**
     * This entry has two buttons, try again and cancel, with both close actions at 0;
     * RDC_RENBEDEX_CAP_FAIL has the same shape.
     */
    FP_TOKEN_FAIL_TRY_AGAIN("dialog.fp.tokenFailTryAgain", R.string.dialog_fp_token_fail_try_again_title, R.string.dialog_fp_token_fail_try_again_message, R.string.dialog_button_try_again, R.string.dialog_button_cancel, 0, 0, true, false, 0, 0),
    GENERIC_CARD_ERROR("dialog.card.genericError", R.string.dialog_generic_card_error_title, R.string.dialog_generic_card_error_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    LOCATION_FAIL("dialog.maps.noLocation", R.string.dialog_location_fail_title, R.string.dialog_location_fail_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    LOCATION_NO_PERMISSION("dialog.maps.noPermission", R.string.dialog_location_no_permission_title, R.string.dialog_location_no_permission_message, R.string.dialog_button_settings, R.string.dialog_button_cancel, 0, 0, true, false, 0, 1),
    LOGIN_FAIL("dialog.login.fail", R.string.dialog_login_fail_title, R.string.dialog_login_fail_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    LOGIN_MISSING_SW("dialog.key.loginCheckV2.missingSW", R.string.dialog_login_missing_sw_title, R.string.dialog_login_missing_sw_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    LOGIN_NO_OTUP("dialog.login.noOneTimeCode", R.string.dialog_login_no_otup_title, R.string.dialog_login_no_otup_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    LOGIN_NO_PASSWORD("dialog.login.noPassword", R.string.dialog_login_no_password_title, R.string.dialog_login_no_password_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    LOGIN_NO_TOKEN("dialog.login.noToken", R.string.dialog_login_no_token_title, R.string.dialog_login_no_token_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    LOGIN_SW_NOT_SELECTED("dialog.login.securityWordNotSelected", R.string.dialog_login_sw_not_selected_title, R.string.dialog_login_sw_not_selected_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    /**
     * NO_CARDS_AVAILABLE has a card key but no dismissAction, and it sets finish, so closing it
     * closes the screen.
     */
    NO_CARDS_AVAILABLE("dialog.card.noCards", R.string.dialog_no_cards_available_title, R.string.dialog_no_cards_available_message, R.string.dialog_button_ok, 0, 0, 0, true, true, 0, 0),
    /**
     * NO_WEBVIEW is the only entry with a non-zero cancelAction; it pairs that with cancelable =
     * false and finish = true.
     */
    NO_WEBVIEW("dialog.noWebView", R.string.dialog_no_webview_title, R.string.dialog_no_webview_message, R.string.dialog_button_ok, 0, 0, 0, false, true, 1, 0),
    /**
     * PROFILE_LOCKED's second button is the call-us text rather than a cancel.
     */
    PROFILE_LOCKED("dialog.login.profileLocked", R.string.dialog_profile_locked_title, R.string.dialog_profile_locked_message, R.string.dialog_button_ok, R.string.dialog_button_call_us, 0, 0, true, false, 0, 1),
    PUSH_SETUP_ERROR("dialog.push.setupError", R.string.dialog_push_setup_error_title, R.string.dialog_push_setup_error_message, R.string.dialog_button_ok, 0, 0, 0, true, true, 0, 0),
    PUSH_SETUP_SUCCESS("dialog.push.setupSuccess", R.string.dialog_push_setup_success_title, R.string.dialog_push_setup_success_message, R.string.dialog_button_ok, 0, 0, 0, false, true, 0, 0),
    /**
     * QB_SORT_LOGIN_CONFIRM is the only entry with a custom layout (dialog_confirm); every other
     * entry passes 0, the standard alert.
     */
    QB_SORT_LOGIN_CONFIRM("dialog.qbSort.loginConfirm", R.string.dialog_qb_sort_login_confirm_title, R.string.dialog_qb_sort_login_confirm_message, R.string.dialog_button_log_in, R.string.dialog_button_cancel, 0, R.layout.dialog_confirm, true, false, 0, 1),
    QR_CODE_FAIL("dialog.qrcode.error", R.string.dialog_qr_code_fail_title, R.string.dialog_qr_code_fail_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    RDC_CAM_PERMISSION_DENIED("dialog.camPermDenied", R.string.dialog_rdc_cam_permission_denied_title, R.string.dialog_rdc_cam_permission_denied_message, R.string.dialog_button_settings, R.string.dialog_button_cancel, 0, 0, true, false, 0, 1),
    RDC_FUNDS_AVAILABLE("dialog.rdc.fundsAvailable", R.string.dialog_rdc_funds_available_title, R.string.dialog_rdc_funds_available_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    RDC_RENBEDEX_AUTO_NA("dialog.rdc.autoCaptureNA", R.string.dialog_rdc_renbedex_auto_na_title, R.string.dialog_rdc_renbedex_auto_na_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1),
    RDC_RENBEDEX_CAP_FAIL("dialog.renbedexCaptureFail", R.string.dialog_rdc_renbedex_cap_fail_title, R.string.dialog_rdc_renbedex_cap_fail_message, R.string.dialog_button_try_again, R.string.dialog_button_cancel, 0, 0, true, false, 0, 0),
    TURN_OFF_ROUNDUP("dialogKey.roundUpTurnOff", R.string.dialog_turn_off_roundup_title, R.string.dialog_turn_off_roundup_message, R.string.dialog_button_turn_off, R.string.dialog_button_cancel, 0, 0, true, false, 0, 1),
    /**
     * The three feedback entries each offer two buttons and leave finish and both close actions
     * off.
     */
    FEEDBACK_ENJOYING_APP_PROMPT("dialog.feedback.enjoyPrompt", R.string.dialog_feedback_enjoying_app_prompt_title, R.string.dialog_feedback_enjoying_app_prompt_message, R.string.dialog_button_yes, R.string.dialog_button_no, 0, 0, true, false, 0, 0),
    FEEDBACK_ENJOYING_APP_YES("dialog.feedback.enjoyAppYes", R.string.dialog_feedback_enjoying_app_yes_title, R.string.dialog_feedback_enjoying_app_yes_message, R.string.dialog_button_rate, R.string.dialog_button_no_thanks, 0, 0, true, false, 0, 0),
    FEEDBACK_ENJOYING_APP_NO("dialog.feedback.enjoyAppNo", R.string.dialog_feedback_enjoying_app_no_title, R.string.dialog_feedback_enjoying_app_no_message, R.string.dialog_button_give_feedback, R.string.dialog_button_no_thanks, 0, 0, true, false, 0, 0),
    /**
     * The semicolon ends the constant list; a new entry needs all eleven arguments in the
     * constructor's order.
     */
    RAF_ERROR("dialog.raf.error", R.string.dialog_raf_error_title, R.string.dialog_raf_error_message, R.string.dialog_button_ok, 0, 0, 0, true, false, 0, 1);

    /**
     * The keys are distinct across all entries, so a key identifies exactly one constant.
     */
    private final String key;
    /**
     * These hold string resource ids for the title, message and button labels; the neutral label
     * is 0 in every entry.
     */
    private final int titleId;
    private final int messageId;
    private final int positiveText;
    private final int negativeText;
    private final int neutralText;
    /**
     * Holds a layout resource id or 0, and getLayoutId and getResId both return it.
     */
    private final int layoutId;
    /**
     * Only four entries set this to false; see BIO_SETUP_SUCCESS.
     */
    private final boolean cancelable;
    private final boolean finish;
    /**
     * Per the getter notes, cancelAction and dismissAction are switches that are only tested for
     * zero or non-zero; every entry passes 0 or 1.
     */
    private final int cancelAction;
    private final int dismissAction;

    /**
     * The parameter order must match the constant lists above, because the arguments are
     * positional and several neighbours share type int.
     */
    DialogModel(String key, int titleId, int messageId, int positiveText, int negativeText, int neutralText,
                int layoutId, boolean cancelable, boolean finish, int cancelAction, int dismissAction) {
        this.key = key;
        this.titleId = titleId;
        this.messageId = messageId;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.neutralText = neutralText;
        this.layoutId = layoutId;
        this.cancelable = cancelable;
        this.finish = finish;
        this.cancelAction = cancelAction;
        this.dismissAction = dismissAction;
    }

    public String getKey() {
        return key;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getPositiveText() {
        return positiveText;
    }

    public int getNegativeText() {
        return negativeText;
    }

    public int getNeutralText() {
        return neutralText;
    }

    /** The custom layout, 0 for the standard alert. */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * This getter returns the same layoutId field as getLayoutId.
     */
    public int getResId() {
        return layoutId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /** True when closing the dialog also closes the screen that showed it. */
    public boolean shouldFinish() {
        return finish;
    }

    /** Non-zero: cancel and back exit through dismissAndExit. */
    public int getCancelAction() {
        return cancelAction;
    }

    /** Non-zero: cancel and back only close the dialog. */
    public int getDismissAction() {
        return dismissAction;
    }

    /**
     * The model a shown dialog belongs to: the screen tags the dialog's positive button with it.
     * Null when the dialog carries no model.
     */
    public static DialogModel fromInterface(DialogInterface dialogInterface) {
        // The lookup runs in two stages, the positive button's tag first and then the decor view's
        // tag, and returns the first DialogModel it finds.
        View button = null;
        // The AndroidX and platform AlertDialog classes are unrelated types, so both are tested;
        // any other DialogInterface leaves button null and goes straight to the decor check.
        if (dialogInterface instanceof AlertDialog) {
            button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (dialogInterface instanceof android.app.AlertDialog) {
            button = ((android.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
        }
        // When the tag is missing or of another type, the code falls through to the decor view
        // check instead of failing.
        if (button != null && button.getTag() instanceof DialogModel) {
            return (DialogModel) button.getTag();
        }
        // This fallback covers dialogs whose model is tagged on the window's decor view rather
        // than on a positive button.
        if (dialogInterface instanceof Dialog) {
            // peekDecorView returns the decor only if it already exists and never creates one, so
            // before the window is set up this yields null; a null window is guarded too.
            View decor = ((Dialog) dialogInterface).getWindow() != null
                    ? ((Dialog) dialogInterface).getWindow().peekDecorView() : null;
            if (decor != null && decor.getTag() instanceof DialogModel) {
                return (DialogModel) decor.getTag();
            }
        }
        // A null argument also ends here, since every instanceof test fails on null.
        return null;
    }
}
