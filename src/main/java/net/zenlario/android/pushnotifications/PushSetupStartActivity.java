package net.zenlario.android.pushnotifications;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.core.PausableTimer;
import app.login.BaseLoginActivity;
import app.ui2.DialogModel;
import net.zenlario.android.R;

/**
 * Implements the layout for the push notification setup prompt dialog.
 */
public class PushSetupStartActivity extends BaseLoginActivity implements View.OnClickListener,
        PushSetupPresenter.PushSetupListener, PausableTimer.TimeoutListener {

    private SetupPromptStatus promptStatus = SetupPromptStatus.UNKNOWN;
    private PausableTimer timer;
    private PushSetupStartFragment setupDialog;
    private PushSetupPresenter pushSetupHelper;

    @Override
    // Implements onCreate() for the push notification setup prompt dialog.
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When createFailed is true, stop before reading extras or setting views.
        if (createFailed) {
            return;
        }

        pushSetupHelper = new PushSetupPresenter(this);
        Bundle data = getIntent().getExtras();

        // An absent or unrecognised prompt-type maps to UNKNOWN.
        promptStatus = SetupPromptStatus.fromValue(data.getString("prompt-type"));
        setContentView(R.layout.layout_empty);

        progressDialog.setCancelable(false);
        // This 3.5 second timer closes the success alert. onTimeout ignores any other timer.
        timer = new PausableTimer(this, 3_500, true);

        showSetupDialog();
    }

    @Override
    // Implements onResume() for the push notification setup prompt dialog.
    protected void onResume() {

        super.onResume();
        // The presenter is resumed only while it is waiting for the result of a step it started.
        if (pushSetupHelper != null && pushSetupHelper.isWaitingForResult()) {
            pushSetupHelper.handleResume();
        }
    }

    @Override
    // Implements onClick() for the push notification setup prompt dialog choices.
    public void onClick(View v) {
        int id = v.getId();
        // Starts from the current status, so an unmatched view id saves it unchanged.
        SetupPromptStatus status = promptStatus;

        if (id == R.id.action_button) {
            status = SetupPromptStatus.USED;
            if (pushSetupHelper != null) {
                pushSetupHelper.setup(true, false, this);
                pushSetupHelper.start();
            }
        } else if (id == R.id.left_button || id == R.id.right_button) {
            // The left button (no thanks) records NO_THANKS. The right button (back) records
            // WAITING, so the prompt can return once the login count reaches the onboarding
            // threshold.
            status = id == R.id.left_button ? SetupPromptStatus.NO_THANKS : SetupPromptStatus.WAITING;
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.icon) {
            dismissWithStatus();
            return; //  status is saved below; don't save it twice
        }

        PushNotificationUtils.savePromptStatus(this, status);
    }

    @Override
    // Implements the TimeoutListener interface onTimeout() to dismiss the post-setup info dialog when the timer elapses.
    public void onTimeout(PausableTimer timer) {
        if (timer.equals(this.timer)) {
            dialog.dismiss();
            dismissDialogAndFinish(DialogModel.PUSH_SETUP_SUCCESS.getKey(), false);
        }
    }

    @Override
    // Overrides dismissDialog() to close the setup prompt when the system prompt dialog is dismissed.
    protected void dismissDialog(String key, boolean restart) {
        // pn-prompt-os is the key used by PushNotificationUtils.showPromptDialog. Dismissing that
        // dialog abandons setup.
        if ("pn-prompt-os".equals(key)) {
            setupDialog.dismissFragment();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.dismissDialog(key, restart);
        }
    }

    @Override
    // Overrides onCancel() to save the prompt status and finish when the setup dialog is cancelled.
    public void onCancel(DialogInterface dialog) {
        // Only a cancel of the setup fragment's own dialog saves a status. Any other dialog gets
        // the base handling.
        if (setupDialog != null && dialog.equals(setupDialog.getDialog())) {
            dismissWithStatus();
        } else {
            super.onCancel(dialog);
        }
    }

    @Override
    public void onSkip() {
        setupDialog.dismissFragment();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    // Implements the PushSetupListener interface onPrepare() to show progress while the user's push notification setup runs.
    public void onPrepare() {
        progressDialog.show();
    }

    @Override
    // Implements the PushSetupListener interface onPushChanged() to start the timer to update the layout when the user's push notification setup completes.
    public void onPushChanged(boolean failed) {
        progressDialog.dismiss();
        // Saving USED keeps the prompt from being offered again. The timer then closes the success
        // alert.
        if (!failed) {
            PushNotificationUtils.savePromptStatus(this, SetupPromptStatus.USED);
            progressDialog.dismiss();
            createAlert(DialogModel.PUSH_SETUP_SUCCESS);
            timer.start();
        } else {
            createAlert(DialogModel.PUSH_SETUP_ERROR);
        }
    }

    @Override
    // Overrides dismissDialogAndFinish() to restart the push notification setup for the system prompt dialog and to finish after a successful setup.
    protected void dismissDialogAndFinish(String key, boolean restart) {
        // Confirming the system prompt dialog runs the presenter again.
        if ("pn-prompt-os".equals(key)) {
            if (pushSetupHelper != null) {
                pushSetupHelper.start();
            }
        } else if (DialogModel.PUSH_SETUP_SUCCESS.getKey().equals(key)) {

            // The timer is stopped so a manual close and a later timeout don't both finish the
            // activity.
            timer.stop();
            setupDialog.dismissFragment();
            setResult(RESULT_OK);
            finish();
        } else {
            super.dismissDialogAndFinish(key, restart);
        }
    }

    private void showSetupDialog() {
        setupDialog = PushSetupStartFragment.newInstance(promptStatus, getStorage().getBankId());
        setupDialog.show(getSupportFragmentManager(), "PushSetupStartFrag");
    }

    private void dismissWithStatus() {
        // Declining from NEW defers the prompt as WAITING. Declining from any other status records
        // NO_THANKS.
        PushNotificationUtils
                .savePromptStatus(PushSetupStartActivity.this, promptStatus == SetupPromptStatus.NEW ? SetupPromptStatus.WAITING : SetupPromptStatus.NO_THANKS);
        setResult(RESULT_CANCELED);
        finish();
    }
}
