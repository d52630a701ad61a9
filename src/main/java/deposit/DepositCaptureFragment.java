/*
 * Captures the front and back of a check, previews each image, and submits both with the amount
 * and the chosen account. onAttach starts capture of the first side still missing. Results return
 * through onCaptureResult, keyed by request code. Code 1888 compresses the file at captureHelper's
 * path and reaches onCompressed, while 21022 carries a picture extra. Both open the preview under
 * 21009, and an OK result there stores the bytes and marks that side. The capture flags and their
 * byte arrays gate submission, autoAdvance chains front to back, and pendingRetry closes the form
 * at the next onResume. A successful CheckDepositTask result opens DepositFinishFragment.
 */
package deposit;

import net.zenlario.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import app.broker.Account;
import app.deposit.CheckDepositCallback;
import app.deposit.CheckDepositTask;
import app.files.DownloadUtil;
import app.files.ImageCompressTask;
import app.files.OutputCallback;
import app.menu.NativeEvent;
import app.rallenia.MobilePropUtils;
import app.ui2.DialogModel;
import app.webfragment.FragmentHostListener;
import app.webfragment.WebNavigationListener;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.deposit.CaptureUtils;
import net.zenlario.android.deposit.RenbedexCapture;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.view.ImagePreviewActivity;

public class DepositCaptureFragment
    extends DepositBaseFragment
    implements CheckDepositCallback, OutputCallback, WebNavigationListener
{

    private ImageView frontImageView;
    private ImageView backImageView;
    /**
     * These flags are set only by markCaptured after a preview returns OK; the byte arrays below
     * hold the matching images.
     */
    private boolean frontCaptured = false;
    private boolean backCaptured = false;

    /**
     * True while capture should move from front to back by itself. A tap on either image, a
     * finished back side or certain errors turn it off, and nothing sets it back to true.
     */
    private boolean autoAdvance = true;
    private Button submitButton;
    /**
     * When set, the next onResume closes the form.
     */
    private boolean pendingRetry = false;
    private byte[] frontImageBytes;
    private byte[] backImageBytes;
    /**
     * Created once in onAttach and kept across reattachments; it tracks which side is being
     * captured.
     */
    private RenbedexCapture captureHelper;

    private void setupCaptureViews() {
        ViewGroup container = (ViewGroup) rootView;
        // Rebuilds the whole view tree; this runs both at creation and on orientation change.
        container.removeAllViews();

        View.inflate(getContext(), R.layout.deposit_main, container);

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.add_amount_checks_group);
        viewStub.setLayoutResource(R.layout.deposit_add_checks);
        viewStub.inflate();

        submitButton = (Button) rootView.findViewById(R.id.checkPreviewBtn);
        // initViews runs after both inflations so the shared views exist. The amount argument is
        // applied after it, which is why onOrientationChanged saves and restores what the user
        // typed.
        initViews(rootView);
        if (getArguments() != null) {
            amountInput.setText(getArguments().getString("rdc-amount"));
        }
        rootView.findViewById(R.id.rdc_cancel_button).setOnClickListener(this);
        rootView.findViewById(R.id.rdc_error_icon).setOnClickListener(this);

        View frontView = rootView.findViewById(R.id.front_view);
        frontImageView = (ImageView) frontView.findViewById(R.id.check_image);
        frontImageView.setOnClickListener(this);
        TextView frontLabel = (TextView) frontView.findViewById(R.id.check_label);
        frontLabel.setText(R.string.deposit_front_check_label);

        View backView = rootView.findViewById(R.id.back_view);
        backImageView = (ImageView) backView.findViewById(R.id.check_image);
        backImageView.setOnClickListener(this);
        TextView backLabel = (TextView) backView.findViewById(R.id.check_label);
        backLabel.setText(R.string.deposit_back_check_label);

        // Images from earlier captures are put back on the new image views, so a rebuild does not
        // lose a capture.
        byte[] frontBytes = frontImageBytes;
        if (frontBytes != null) {
            CaptureUtils.setImageFromBytesAsync(frontImageView, frontBytes);
        }
        byte[] backBytes = backImageBytes;
        if (backBytes != null) {
            CaptureUtils.setImageFromBytesAsync(backImageView, backBytes);
        }
    }

    public static DepositCaptureFragment newInstance(String account, String amount, String key) {
        DepositCaptureFragment fragment = new DepositCaptureFragment();
        // The key is the caller's key plus a suffix. rdc-account holds an account key that
        // onAccountsLoaded matches, and rdc-amount prefills the amount field.
        fragment.key = key + ".DepositCaptureFragment";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.title = "Confirm Deposit";
        Bundle args = new Bundle();
        args.putString("rdc-account", account);
        args.putString("rdc-amount", amount);
        fragment.setArguments(args);
        return fragment;
    }

    private void startImageVerification() {
        // Compression runs on the shared thread pool and reports to onCompressed through the
        // OutputCallback.
        ImageCompressTask.ofFile(this,
                captureHelper.getFilePath()).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }

    private void setCapturedImage(byte[] imageData) {
        // Both the target view and the byte array follow captureHelper's current side at the time
        // the result arrives.
        switch (captureHelper.getSide()) {
            case FRONT:
                CaptureUtils.setImageFromBytesAsync(frontImageView, imageData);
                frontImageBytes = imageData;
                break;
            case BACK:
                CaptureUtils.setImageFromBytesAsync(backImageView, imageData);
                backImageBytes = imageData;
                break;
        }
    }

    /**
     * A null result code is ignored. Invalid-license and camera codes turn RenbeDex off and restart
     * the same side. "Cancelled" does nothing. Any other code shows an error and stops
     * auto-advance.
     */
    private void handleRenbedexError(Intent data) {
        String error = data.getStringExtra("com.lanlazo.renbedex.ResultCode");
        if (error != null) {
            switch (error) {
                // A permission failure shows the same dialog as onCameraPermissionDenied and
                // returns without reporting the code.
                case "RESULT_ERROR_PERMISSION":
                    createAlertDialog(DialogModel.RDC_CAM_PERMISSION_DENIED);
                    return;
                case "RESULT_ERROR_INVALID_LICENSE_KEY":
                case "cameraNotSufficient":
                    captureHelper.setNeverUseRenbedex(true);
                    captureHelper.startCapture(captureHelper.getSide());
                    captureHelper.reportError(error);
                    return;
                case "Cancelled":
                    break;
                default:
                    showError(getResources().getString(R.string.deposit_error_general));
                    autoAdvance = false;
                    captureHelper.reportError(error);
            }
        }
    }

    private void handleCaptureResult(int resultCode, Intent data) {
        // Handles the result of the preview launched under request 21009.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // OK carries the previewed bytes under "image". They are shown and stored, and
                // then the side is marked captured.
                setCapturedImage(data.getByteArrayExtra("image"));
                markCaptured(captureHelper.getSide());
                // A finished back side ends auto-advance, and a finished front moves on to the
                // back only while autoAdvance is still true. On a first run, front OK starts the
                // back, and back OK then sets autoAdvance to false.
                if (captureHelper.getSide() != CaptureUtils.CaptureSide.FRONT) {
                    autoAdvance = false;
                    break;
                } else if (autoAdvance) {
                    captureHelper.startCapture(CaptureUtils.CaptureSide.BACK);
                    break;
                }
                break;

            case Activity.RESULT_CANCELED:
                // Cancelling the front preview during auto-advance sets pendingRetry, so onResume
                // closes the form; other cancels change nothing.
                if (captureHelper.getSide() == CaptureUtils.CaptureSide.FRONT && autoAdvance) {
                    pendingRetry = true;
                }
                break;
            // Result code 2 restarts capture of the same side.
            case 2:
                captureHelper.startCapture(captureHelper.getSide());
                break;
            default:
                break;
        }
    }

    private void handleRenbedexResult(int resultCode, Intent data) {
        if (data != null) {
            // With data present, OK sends the picture to the preview and any other code goes to
            // handleRenbedexError.
            if (resultCode == Activity.RESULT_OK) {
                showImagePreview(data.getByteArrayExtra("com.lanlazo.renbedex.PICTURE"));
            } else {
                handleRenbedexError(data);
            }
        } else {
            // With no data at all, the form closes at onResume if this was the auto-advanced front
            // side; otherwise auto-advance just stops.
            if (autoAdvance && captureHelper.getSide() == CaptureUtils.CaptureSide.FRONT) {
                pendingRetry = true;
            } else {
                autoAdvance = false;
            }
        }
    }

    private void markCaptured(CaptureUtils.CaptureSide side) {
        switch (side) {
            case FRONT:
                frontCaptured = true;
                // Each capture re-evaluates submit, and setSubmitEnabled then checks the result
                // against both flags.
                updateSubmitState();
                break;
            case BACK:
                backCaptured = true;
                updateSubmitState();
                break;
        }
    }

    private void showImagePreview(byte[] imageBytes) {
        // The title follows the current side. The preview's answer comes back under request 21009
        // to handleCaptureResult.
        final String title = captureHelper.getSide() == CaptureUtils.CaptureSide.FRONT
                ? getString(R.string.deposit_front_check_label)
                : getString(R.string.deposit_back_check_label);
        Intent previewIntent = ImagePreviewActivity.createIntent(application, title, imageBytes);
        dispatchEvent(EventMessages.createIntentEvent(
                NativeEvent.LAUNCH_ACTIVITY_FOR_RESULT, String.valueOf(21009),
                previewIntent));
    }

    private void submitDeposit(Account account, String amount) {
        // Both byte arrays must be set; the submit click checks the flags and bytes before calling
        // here. NO_WRAP yields a single base64 line with no line breaks.
        String frontBase64 = Base64.encodeToString(frontImageBytes, Base64.NO_WRAP);
        String backBase64 = Base64.encodeToString(backImageBytes, Base64.NO_WRAP);

        showProgress(false);
        // The outcome arrives in onResult, because this fragment is passed as callback.
        CheckDepositTask rdcTask =
                new CheckDepositTask(account, amount, "1", frontBase64, backBase64,
                        null, this);
        rdcTask.execute(application);
    }

    @Override
    protected void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            // An enabling request is turned into disabled until both sides are captured and hold
            // bytes, while a disabling request always passes through. For example, a valid account
            // and amount with only the front captured still leave the button disabled.
            if (!frontCaptured || frontImageBytes == null) {
                submitButton.setEnabled(false);
                return;
            }
            if (!backCaptured || backImageBytes == null) {
                submitButton.setEnabled(false);
                return;
            }
        }

        submitButton.setEnabled(enabled);
    }

    @Override
    public void onCompressed(ByteArrayOutputStream outputStream) {
        // Compressed camera output goes to the same preview as a RenbeDex picture.
        showImagePreview(outputStream.toByteArray());
    }

    public void onCameraPermissionDenied() {
        // Shows the same dialog as the permission branch of handleRenbedexError.
        createAlertDialog(DialogModel.RDC_CAM_PERMISSION_DENIED);
    }

    public void retryCapture() {
        // Restarts capture of whichever side captureHelper is currently on.
        captureHelper.startCapture(captureHelper.getSide());
    }

    /**
     * The capture-failure dialog was declined: RenbeDex auto capture is not retried, capture goes
     * on manually or with the camera.
     */
    public void cancelCapture() {
        stopCaptureSession();
    }

    /**
     * Camera permission was granted after the prompt: capture of the current side starts again.
     */
    public void onCameraPermissionGranted() {
        retryCapture();
    }

    public void onCaptureResult(int requestCode, int resultCode, Intent data) {
        // The request code is logged before dispatch, including codes that no case below handles.
        logEvent("result received from request " + requestCode);
        switch (requestCode) {
            case 21009:
                handleCaptureResult(resultCode, data);
                break;
            case 1888:
                // Only an OK from request 1888 leads to compression; any other result code for it
                // is dropped.
                if (resultCode == Activity.RESULT_OK) {
                    startImageVerification();
                }
                break;
            case 21022:
                // Failures are cleared before the result is handled, so handleRenbedexResult sees a
                // fresh count.
                captureHelper.clearFailures();
                handleRenbedexResult(resultCode, data);
                break;
        }
    }

    public void startCaptureSession() {
        captureHelper.retryAutoCapture();
    }

    public void stopCaptureSession() {
        captureHelper.startManualFallback();
    }

    @Override
    public void onAccountsLoaded(Map accounts, String error) {
        // The base class loads first and may already have closed the form on an empty list. After
        // that, the argument's account key preselects the first account with an equal key.
        super.onAccountsLoaded(accounts, error);
        if (getArguments() != null) {
            String accountNumber = getArguments().getString("rdc-account");
            // A missing or empty key leaves the choice to the user.
            if (!TextUtils.isEmpty(accountNumber)) {
                for (Object item : accountList) {
                    Account acct = (Account) item;
                    if (acct.getAccountKey().equals(accountNumber)) {
                        selectAccount(acct);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResult(String error, Account account, String amount) {
        dismissProgress();
        // Both null and empty errors count as success.
        if (error != null && !"".equalsIgnoreCase(error)) {
            // Only an exact match of the already-deposited message gets the bank name appended,
            // after a space.
            if (getString(R.string.deposit_error_already_deposited).equals(error)) {
                error += " " + MobilePropUtils.getBankName(getContext());
            }
            showError(error);
            return;
        }
        // The finish page receives the account's nickname and the amount returned by the task, and
        // its key is built from this fragment's key.
        DepositFinishFragment nextFragment = DepositFinishFragment
                .newInstance(account.getNickname(), amount, key);
        openFragment(nextFragment);
    }

    @Override
    protected void onOrientationChanged() {
        // The amount is saved first because setupCaptureViews refills the amount field from the
        // arguments.
        String amount = String.valueOf(amountInput.getText());
        setupCaptureViews();
        amountInput.setText(amount);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An existing helper is kept, so its current side survives a reattach.
        if (captureHelper == null) {
            captureHelper = new RenbedexCapture(context);
        }
        // Starts the first missing side. With both sides captured there is nothing left to chain,
        // so auto-advance ends.
        if (autoAdvance) {
            if (!frontCaptured) {
                captureHelper.startCapture(CaptureUtils.CaptureSide.FRONT);
            } else if (!backCaptured) {
                captureHelper.startCapture(CaptureUtils.CaptureSide.BACK);
            } else {
                autoAdvance = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rdc_cancel_button) {
            // The checks run in this order, and the first failure shows its message: account,
            // amount, front image, back image.
            if (!hasSelectedAccount()) return;
            if (!validateAmount()) return;
            if (!frontCaptured || frontImageBytes == null) {
                showSnackbar(getString(R.string.deposit_error_front));
                return;
            }
            if (!backCaptured || backImageBytes == null) {
                showSnackbar(getString(R.string.deposit_error_back));
                return;
            }
            // The amount is sent as BigDecimal.toString(); for example, 125.50 becomes "125.50".
            submitDeposit(getSelectedAccount(), amountInput.getBigDecimalAmount().toString());
        } else if (v.getId() == R.id.rdc_error_icon) {
            // The tips dialog uses the dialog.rdc.capture key, which goBack uses as well.
            showDialog("dialog.rdc.capture",
                    getString(R.string.deposit_error_tips_to_succeed),
                    getString(R.string.deposit_error_tips_message),
                    getString(R.string.deposit_error_tips_positive),
                    getString(R.string.deposit_error_tips_negative),
                    false,
                    true);
        } else if (v.equals(frontImageView)) {
            captureHelper.setSide(CaptureUtils.CaptureSide.FRONT);
            // Any tap on an image stops auto-advance. A captured side opens its preview, and a
            // missing one starts capture.
            autoAdvance = false;
            if (frontCaptured) {
                showImagePreview(frontImageBytes);
            } else {
                captureHelper.startCapture(CaptureUtils.CaptureSide.FRONT);
            }
        } else if (v.equals(backImageView)) {
            autoAdvance = false;
            captureHelper.setSide(CaptureUtils.CaptureSide.BACK);
            if (backCaptured) {
                showImagePreview(backImageBytes);
            } else {
                captureHelper.startCapture(CaptureUtils.CaptureSide.BACK);
            }
        } else {
            // Every other click, such as the account field, help, info or background, is handled
            // by the base class.
            super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // No view is built unless isSplitLayout() returns true.
        if (!isSplitLayout()) return null;
        rootView = inflater.inflate(R.layout.rdc_main, container, false);
        setupCaptureViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Temporary pictures are cleared once the fragment detaches from its host.
        DownloadUtil.clearTempPictures(application);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRetry) {
            // pendingRetry is not cleared here; the form closes in the posted run.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
        }
    }

    /**
     * The deposit item was chosen again over this form (Done on the finish page): the form closes
     * and the host opens the item's empty one, whose accounts bring today's limits. Posted, as in
     * onResume, so the images this view has queued are drawn first.
     */
    @Override
    public void reloadPage() {
        // listener is read before posting, so the runnable uses the host as it was at the time of
        // this call.
        final FragmentHostListener host = listener;
        rootView.post(new Runnable() {
            @Override
            public void run() {
                closeFragment();
                host.openMenuKey("depositCheck", null);
            }
        });
    }

    /**
     * The form is not reloaded behind the user's back: only choosing the item again does it.
     */
    @Override
    public void setReloadPending() {
    }

    /**
     * Refresh requests leave the amount, the selection and the images as they are.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void goBack() {
        // Back asks for confirmation instead of closing the form directly.
        showDialog("dialog.rdc.capture",
                getString(R.string.deposit_cancel_title),
                getString(R.string.deposit_cancel_message),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                false,
                true);
    }
}
