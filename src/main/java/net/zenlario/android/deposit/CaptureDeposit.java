/*
 * Runs the check-capture screen. onCreate registers the two result launchers and loads deposit
 * accounts, onAccountsLoaded builds the form, and submit validates the form before
 * CheckDepositTask sends the deposit. RenbedexCapture chooses how each side is captured, and its
 * side and file path are read back in onLauncherResult and onCompressed. Both capture paths set a
 * captured flag and fill frontImageData or backImageData with Base64. Camera images are compressed
 * on a single-thread executor, and pendingCompressSides pairs each finished compression with its
 * side. onAccountsLoaded, onResult and onError each dismiss the progress dialog first.
 */
package net.zenlario.android.deposit;

import net.zenlario.android.R;
import app.broker.Account;
import app.broker.AccountUtils;
import app.broker.AccountsCallback;
import app.broker.AccountsFetchTask;
import app.broker.BrokerProvider;
import app.core.AppUtils;
import app.deposit.AccountAdapter;
import app.deposit.CheckDepositCallback;
import app.deposit.CheckDepositTask;
import app.deposit.DepositBaseActivity;
import app.files.DownloadUtil;
import app.files.ImageCompressTask;
import app.files.OutputCallback;
import app.rallenia.MobilePropUtils;
import app.ui2.DialogModel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenlario.android.banking.OnlineBanking;
import net.zenlario.android.views.ViewUtils;

/**
 * Collects the account, amount, memo and both check images, then submits them. Images arrive
 * either as RenbeDex byte arrays (request 21022) or as camera files that are compressed in the
 * background (request 1888).
 */
public class CaptureDeposit extends DepositBaseActivity implements AccountsCallback, CheckDepositCallback, OutputCallback {

	/**
	 * The pattern is reset to #0.00 before each use in the amount focus listener. The US locale
	 * keeps a period as the decimal separator and the pattern has no grouping, so the formatted
	 * text can be read by the BigDecimal parse in submit.
	 */
	private static final DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
	private RenbedexCapture renbedex;
	/**
	 * submit needs both a captured flag and non-null image data. For camera images the flag is set
	 * before compression finishes, so the data can still be null at that point.
	 */
	private boolean frontCaptured = false;
	private boolean backCaptured = false;
	private String bankHash, frontImageData, backImageData;
	private final ExecutorService compressExecutor = Executors.newSingleThreadExecutor();
	/**
	 * An entry is added in onLauncherResult just before each compression is queued, and
	 * onCompressed removes it. If the same side is captured twice, both entries stay queued and
	 * the later result overwrites the earlier one.
	 */
	private final Deque<CaptureUtils.CaptureSide> pendingCompressSides = new ArrayDeque<CaptureUtils.CaptureSide>();

	/**
	 * bankHash is read here and later passed to CheckDepositTask by submitDeposit. The fetch task
	 * reports back through onAccountsLoaded.
	 */
	private void fetchAccounts() {
		progressDialog.show();
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			bankHash = extras.getString("net.zenlario.android.banking.HASH");
		}
		BrokerProvider.getBrokerClient(application).clearCache();
		AccountsFetchTask accountsFetchTask = new AccountsFetchTask(this, bankHash, null);
		accountsFetchTask.execute(application);
	}

	/**
	 * Sends the Base64 image strings exactly as they are at this moment. The result arrives in
	 * onResult or onError.
	 */
	private void submitDeposit(Account account, String amount, String memo) {
		progressDialog.show();
		CheckDepositTask task = new CheckDepositTask(account, amount, memo, frontImageData, backImageData, bankHash, this);
		task.execute(application);
	}

	private void showError(String error) {
		showDialog("dialog.key.activity.generic", getString(R.string.dialog_generic_title), error, getString(android.R.string.ok),
				null, false, !isAppReady());
	}

	/**
	 * Stores the compressed camera image as unwrapped Base64. The side is the one recorded when
	 * its compression was started; compressions run one at a time, in start order.
	 */
	@Override
	public void onCompressed(ByteArrayOutputStream bytes) {
		// An empty queue falls back to whichever side RenbedexCapture last used. Any side other
		// than FRONT is stored as the back image.
		CaptureUtils.CaptureSide side = pendingCompressSides.poll();
		if (side == null) {
			side = renbedex.getSide();
		}
		if (side == CaptureUtils.CaptureSide.FRONT) {
			frontImageData = Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
		} else {
			backImageData = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		}
	}

	@Override
	public void onError() {
		progressDialog.dismiss();
		finish();
	}

	@Override
	public void onAccountsLoaded(Map cache, String error) {
		progressDialog.dismiss();
		List<Account> accounts = AccountUtils.getDepositAccounts(cache);
		setContentView(R.layout.capture_deposit_act);
		int size = accounts.size();
		if (size > 0) {
			// With two or more accounts, the list is sorted by nickname using case-sensitive
			// String.compareTo, so "Zeta" sorts before "alpha". A placeholder with an empty key is
			// then put first, and submit rejects that key. A single account is shown alone, with
			// no placeholder.
			if (size > 1) {
				Collections.sort(accounts, new Comparator<Account>() {
					private int compareByAccountName(Account a1, Account a2) {
						return a1.getNickname().compareTo(a2.getNickname());
					}
					@Override
					public int compare(Account a1, Account a2) {
						return compareByAccountName(a1, a2);
					}
				});
				accounts.add(0, AccountUtils.createAccount("", "Select Account", null));
			}

			Spinner spinner = (Spinner) findViewById(R.id.deposit_account_spinner);
			spinner.setAdapter(new AccountAdapter(this, accounts));
		} else {
			// With no deposit accounts, a non-cancelable dialog is shown. Its Ok button returns to
			// OnlineBanking and clears the activities above it, and the form below is still wired.
			String message = getResources().getString(R.string.rdc_error_msg_no_accts);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("No accounts");
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent onlineBankingIntent = new Intent(CaptureDeposit.this, OnlineBanking.class);
					onlineBankingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(onlineBankingIntent);
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
			ViewUtils.styleDialog(dialog);
		}

		findViewById(R.id.deposit_amount_input).clearFocus();

		((Button) findViewById(R.id.front_capture_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The capture buttons only choose the side. RenbedexCapture decides between
				// RenbeDex and the camera, and the image comes back through onLauncherResult.
				renbedex.startCapture(CaptureUtils.CaptureSide.FRONT);
			}
		});

		((Button) findViewById(R.id.back_capture_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                renbedex.startCapture(CaptureUtils.CaptureSide.BACK);
			}
		});

		((EditText) findViewById(R.id.deposit_amount_input)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				// The amount is reformatted only when the field loses focus. For example, "12.5"
				// becomes "12.50", and "-3" is cleared with an error. Text with no leading number
				// throws ParseException and is cleared the same way.
				if (!hasFocus) {
					try {
						String part2 = editText.getText().toString();
						if (null == part2 || "".equals(part2)) {
							return;
						}
						// The pattern is reapplied every time because the format object is static
						// and shared.
						amountFormat.applyPattern("#0.00");
						Number number = amountFormat.parse(part2);
						if (number.doubleValue() < 0) {
							editText.setText("");
							showError("Please enter a valid deposit amount.");
							return;
						}
						editText.setText(amountFormat.format(number));
					} catch (ParseException e) {
						editText.setText("");
						showError("Please enter a valid deposit amount.");
					}
				}
			}
		});
	}

	@Override
	public void onResult(String error, Account account, String amount) {
		progressDialog.dismiss();
		// A null or empty error both count as success. FinishDeposit then receives the account
		// nickname and the amount as the extras rdc-account and rdc-amount.
		if (null == error || "".equalsIgnoreCase(error)) {
			Intent finishIntent = new Intent(this, FinishDeposit.class);
			finishIntent.putExtra("rdc-account", account.getNickname());
			finishIntent.putExtra("rdc-amount", amount);
			startActivity(finishIntent);
		} else {
			// This error message gets the bank name appended.
			if (getString(R.string.rdc_error_too_many).equals(error)) {
				error += " " + MobilePropUtils.getBankName(this);
			}
			showError(error);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (createFailed) {
			return;
		}

		// These must match the request codes RenbedexCapture launches with: 21022 for RenbeDex and
		// 1888 for the camera.
		getResultRegistry().registerLauncher(21022);
		getResultRegistry().registerLauncher(1888);

		// RenbedexCapture is created once per instance. Its constructor reads the auto-capture
		// preference and the blacklist at that moment.
		if (renbedex == null) {
			renbedex = new RenbedexCapture(this);
		}
		// The fetch shows the progress dialog. The layout is only set once the accounts arrive.
		fetchAccounts();
	}

	@Override
	protected void dismissDialog(String dialogModelKey, boolean confirmed) {
		super.dismissDialog(dialogModelKey, confirmed);

		// Dismissing the RenbeDex failure dialog this way retries auto capture in mode "2".
		// dismissDialogAndFinish falls back to manual capture instead.
		if ("dialog.renbedexCaptureFail".equals(dialogModelKey)) {
			renbedex.retryAutoCapture();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the temporary camera files created by launchCameraIntent. The shutdown lets
		// compressions that are already queued run, but accepts no new ones.
		DownloadUtil.clearTempPictures(application);
		compressExecutor.shutdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
		View overlay = findViewById(R.id.overlay);
		// The overlay can be absent before onAccountsLoaded sets the layout, hence the null check,
		// here and in onResume.
		if (null != overlay) {
			overlay.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		// RenbedexCapture requests the camera permission with code 103. On grant, capture restarts
		// for the same side, and since the permission is now held, the camera path launches
		// directly.
		case 103: {
			if (AppUtils.isGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                renbedex.startCapture(renbedex.getSide());
			} else {
				createAlert(DialogModel.RDC_CAM_PERMISSION_DENIED);
			}
			return;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		View overlay = findViewById(R.id.overlay);
		if (null != overlay) {
			overlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void dismissDialogAndFinish(String dialogModelKey, boolean confirmed) {
		super.dismissDialogAndFinish(dialogModelKey, confirmed);
		if ("dialog.renbedexCaptureFail".equals(dialogModelKey)) {
			renbedex.startManualFallback();
		}
	}

	public void submit(View view) {
		Spinner sp = (Spinner) findViewById(R.id.deposit_account_spinner);
		Account selectedAccount = (Account) sp.getSelectedItem();

		// The placeholder row added in onAccountsLoaded has an empty key, so it is rejected here.
		if (selectedAccount.getAccountKey().equals("")) {
			showError("Please select an account.");
			return;
		}

		String amountString = ((EditText) findViewById(R.id.deposit_amount_input)).getText().toString();

		if (null == amountString || "".equals(amountString)) {
			showError(getResources().getString(R.string.rdc_error_msg_amt_null));
			return;
		}
		BigDecimal amount;
		try {
			// Text that BigDecimal cannot read, such as "1,000" or "$5", is rejected here.
			amount = new BigDecimal(amountString);
		} catch (NumberFormatException e) {
			showError("Please enter a valid deposit amount.");
			return;
		}
		// compareTo returns -1, 0 or 1, so "< 1" rejects zero and negative amounts. For example,
		// 0.00 fails and 0.01 passes.
		if (amount.compareTo(BigDecimal.ZERO) < 1) {
			showError(getResources().getString(R.string.rdc_error_msg_amt_zero));
			return;
		}
		// The amount is normalized through BigDecimal.toString, so "12.50" stays "12.50" and
		// "012.5" becomes "12.5".
		amountString = amount.toString();
		String memo = ((EditText) findViewById(R.id.deposit_memo_input)).getText().toString();
		// The memo is required and capped at 10 characters. "Rent" passes, while "Rent for May"
		// (12 characters) fails.
		if (null == memo || "".equals(memo)) {
			showError(getResources().getString(R.string.rdc_error_msg_memo_null));
			return;
		} else if (memo.length() > 10) {
			showError(getResources().getString(R.string.rdc_error_msg_memo_len));
			return;
		}
		// Front is checked before back, so when both are missing only the front error is shown.
		if (!frontCaptured || frontImageData == null) {
			showError(getResources().getString(R.string.rdc_error_msg_front_img));
			return;
		} else if (!backCaptured || backImageData == null) {
			showError(getResources().getString(R.string.rdc_error_msg_back_img));
			return;
		}
		submitDeposit(selectedAccount, amountString, memo);
	}

	@Override
	public void onLauncherResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1888 && resultCode == RESULT_OK) {

			// A subsampled copy is decoded to save memory. The preview is then forced to 160x120,
			// whatever the photo's aspect ratio.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 10;
			Bitmap originalBitmap = BitmapFactory.decodeFile(renbedex.getFilePath(), options);

			// Create a scaled bitmap of the image.
			Bitmap imageBitmap = Bitmap.createScaledBitmap(originalBitmap, 160, 120, false);

			// The preview is shown at once, while compression runs on a background thread and fills in
			// the Base64 later through onCompressed.
			switch (renbedex.getSide()) {
			case FRONT:
				ImageView frontImageView = (ImageView) findViewById(R.id.deposit_check_front_img);
				frontImageView.setImageBitmap(imageBitmap);
				// The queue entry is added before the task starts, so onCompressed can pair the
				// result with this side.
				pendingCompressSides.add(CaptureUtils.CaptureSide.FRONT);
				ImageCompressTask.ofFile(this, renbedex.getFilePath()).executeOnExecutor(compressExecutor, new Void[0]);
				frontCaptured = true;
				break;
			case BACK:
				ImageView backImageView = (ImageView) findViewById(R.id.deposit_check_back_img);
				backImageView.setImageBitmap(imageBitmap);
				pendingCompressSides.add(CaptureUtils.CaptureSide.BACK);
				ImageCompressTask.ofFile(this, renbedex.getFilePath()).executeOnExecutor(compressExecutor, new Void[0]);
				backCaptured = true;
				break;
			default:
				showError(getResources().getString(R.string.rdc_error_msg_capture_gen));
			}
		} else if (requestCode == 21022) {
			// Any RenbeDex result, successful or not, first clears the stored failure timestamps.
			renbedex.clearFailures();
			if (null != data) {
				if (resultCode == Activity.RESULT_OK) {
					byte[] imageData;
					switch (renbedex.getSide()) {
					case FRONT:
						// RenbeDex returns the bytes directly, so the data is ready without a
						// compression step.
						imageData = data.getByteArrayExtra("com.lanlazo.renbedex.PICTURE");
						CaptureUtils.setImageFromBytes((ImageView) findViewById(R.id.deposit_check_front_img), imageData);
						frontImageData = Base64.encodeToString(imageData, Base64.NO_WRAP);
						frontCaptured = true;
						break;
					case BACK:
						imageData = data.getByteArrayExtra("com.lanlazo.renbedex.PICTURE");
						CaptureUtils.setImageFromBytes((ImageView) findViewById(R.id.deposit_check_back_img), imageData);
						backImageData = Base64.encodeToString(imageData, Base64.NO_WRAP);
						backCaptured = true;
						break;
					default:
						showError(getResources().getString(R.string.rdc_error_msg_capture_gen));
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					String error = data.getStringExtra("com.lanlazo.renbedex.ResultCode");
					// A missing code or "Cancelled" ends without a message. Any other code except
					// cameraNotSufficient shows the generic capture error.
					if (null != error && !"Cancelled".equals(error)) {
						// RenbedexCapture reads this preference in its constructor, so later screens
						// also skip RenbeDex. Capture restarts at once through the camera path.
						if ("cameraNotSufficient".equals(error)) {
							// Disable future RenbeDex capture attempts if not supported on the device.
							Context context = getBaseContext();
							SharedPreferences prefs = getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("net.zenlario.android.banking.use-auto-capture", false);
							editor.apply();
							// This updates the running instance, because its constructor has
							// already read the old preference value.
							renbedex.setNeverUseRenbedex(true);
                            renbedex.startCapture(renbedex.getSide());
							return;
						}
						showError(getResources().getString(R.string.rdc_error_msg_capture_gen));
					}
				}
			}
		} else {
			// Any other request code is passed to the base activity.
			super.onLauncherResult(requestCode, resultCode, data);
		}
	}
}
