/*
 * For each check side, chooses between RenbeDex auto capture, RenbeDex manual capture and the
 * system camera. The choice depends on a stored preference, the device blacklist and RenbeDex
 * failure timestamps. startCapture records the side and tries the options in order, and
 * retryAutoCapture and startManualFallback are the two follow-ups to the failure alert. Launches
 * go through the host activity's result registry, so the context must be a BaseActivity.
 * CaptureDeposit reads getSide and getFilePath back when results arrive.
 */
package net.zenlario.android.deposit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import tracking.EventType;
import tracking.Severity;
import tracking.EventLogger;
import tracking.TrackerProvider;
import app.core.AppUtils;
import app.core.Environment2;
import app.deposit.RenbeDexIntents;
import app.files.DownloadUtil;
import app.ui2.BaseActivity;
import app.ui2.DialogModel;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;

/**
 * Chooses how a check side is captured: RenbeDex auto, RenbeDex manual, or the system camera app.
 * Results reach the activity through request codes 21022, 1888 and 103.
 */
public class RenbedexCapture {

	/**
	 * Stays null when the constructor receives null. In that case startCapture, retryAutoCapture
	 * and startManualFallback do nothing, because their instanceof checks fail.
	 */
	private Context context;
	/**
	 * Set once the failure alert is shown or either follow-up runs, so the alert appears at most
	 * once per instance.
	 */
	private boolean dialogShown = false;
	private CaptureUtils.CaptureSide side;
	private String filePath;
	/**
	 * blacklisted blocks auto capture and switches manual capture to mode "3", but it does not
	 * block the failure alert path or the camera.
	 */
	private boolean neverUseRenbedex, blacklisted = false;

	public RenbedexCapture(Context context) {
		if (context == null) {
			return;
		}
		this.context = context;
		Context appContext = context;

		SharedPreferences prefs = appContext.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Defaults to true, so RenbeDex is used until CaptureDeposit stores false. The blacklist is
		// only checked when RenbeDex is allowed.
		boolean pref = prefs.getBoolean("net.zenlario.android.banking.use-auto-capture", true);
		neverUseRenbedex = !pref;

		if (neverUseRenbedex) {
			log("RDC INIT - Never use renbedex");
		} else {
			blacklisted = CaptureUtils.isBlacklisted(context);
			log("RDC INIT - isBlackListed = " + blacklisted);
		}
	}

	/**
	 * Returning false lets startCapture try the next option. Returning true means RenbeDex was
	 * launched with a null mode.
	 */
	private boolean startAutoCapture() throws GeneralSecurityException {
		if (neverUseRenbedex) {
			log("RDC no auto - neverUseRenbedex");
			return false;
		}
		if (blacklisted) {
			log("RDC no auto - blacklisted");
			return false;
		}
		if (RenbeDexIntents.isAutoTimestampValid(context)) {
			log("RDC no auto - recently failed");
			return false;
		}
		// Start auto capture.
		log("RDC start renbedex no pref");
		startRenbedex((BaseActivity) context, null);
		return true;
	}

	/**
	 * If the permission is already granted, the camera starts now. Otherwise the answer arrives as
	 * request 103 in CaptureDeposit, which calls startCapture again.
	 */
	private void requestCameraPermission() {
		// Check for the required permission.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			launchCameraIntent((BaseActivity) context);
		} else {
			// Request permission to access the camera.
			log("RDC prompt permission");
			ActivityCompat.requestPermissions((Activity) context,
					new String[] { Manifest.permission.CAMERA }, 103);
			// Upon return from the permission prompt, onRequestPermissionsResult() is called.
		}
	}

	/**
	 * Returning true stops startCapture, so the user's choice in the alert decides the next step
	 * through retryAutoCapture or startManualFallback.
	 */
	private boolean showFailureDialog() {
		if (neverUseRenbedex) {
			log("RDC skip dialog - neverUseRenbedex");
			return false;
		}
		if (blacklisted) {
			log("RDC skip dialog - blacklisted");
			return false;
		}
		if (dialogShown) {
			log("RDC skip dialog - displayed already");
			return false;
		}
		if (RenbeDexIntents.isAutoTimestampValid(context)) {
			log("RDC show dialog - auto has failed");
			((BaseActivity) context).createAlert(DialogModel.RDC_RENBEDEX_CAP_FAIL);
			dialogShown = true;
			return true;
		}
		if (RenbeDexIntents.isManualTimestampValid(context)) {
			log("RDC show dialog - manual has failed");
			((BaseActivity) context).createAlert(DialogModel.RDC_RENBEDEX_CAP_FAIL);
			dialogShown = true;
			return true;
		}
		log("RDC skip dialog");
		return false;
	}

	/**
	 * Unlike auto capture, manual capture is still tried on blacklisted devices, using mode "3"
	 * instead of "1".
	 */
	private boolean startManualCapture() throws GeneralSecurityException {
		if (neverUseRenbedex) {
			log("RDC no manual - neverUseRenbedex");
			return false;
		}
		if (RenbeDexIntents.isManualTimestampValid(context)) {
			log("RDC no manual - recently failed");
			return false;
		}
		String mode = "1";
		if (blacklisted) {
			mode = "3";
		}
		log("RDC start renbedex manual. Mode = " + mode);
		startRenbedex((BaseActivity) context, mode);
		return true;
	}

	private void log(String s) {
		LogUtils.log(getClass().getSimpleName(), s);
	}

	/**
	 * True means RenbeDex is bypassed and the system camera is used directly.
	 */
	private boolean shouldSkipCamera() {
		if (neverUseRenbedex) {
			log("RDC use camera - neverUseRenbedex");
			return true;
		}
		if (RenbeDexIntents.isManualTimestampValid(context)) {
			log("RDC use camera - recent manual fail");
			return true;
		}
		log("RDC don't use camera");
		return false;
	}

	/**
	 * The file name depends on the side, so retaking the same side reuses that name. filePath is
	 * stored only after the launch; if the file cannot be created, nothing launches and filePath
	 * keeps its previous value.
	 */
	private void launchCameraIntent(BaseActivity activity) {
		log("RDC start camera");
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File picFile = null;
		try {
			if (CaptureUtils.CaptureSide.FRONT.equals(side)) {
				picFile = DownloadUtil.getTempFile(activity, "front.nomedia");
			} else {
				picFile = DownloadUtil.getTempFile(activity, "back.nomedia");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Continue only if the File was successfully created.
		Uri photoURI = FileProvider.getUriForFile(activity, "net.zenlario.android.centralbank.fileprovider", picFile);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		activity.getResultRegistry().launch(cameraIntent, 1888);
		filePath = picFile.getAbsolutePath();
	}


	/**
	 * Test mode is on only for the DEV or QA domain environments, and it stays off when the
	 * activity has no storage.
	 */
	private void startRenbedex(BaseActivity activity, String mode) throws GeneralSecurityException {

		boolean isTestMode = false;
		if (activity.getStorage() != null) {
			Environment2 bankEnvironment = activity.getStorage().getDomainEnvironment();

			if (bankEnvironment == Environment2.DEV || bankEnvironment == Environment2.QA) {
				isTestMode = true;
			}
		}

		boolean isDebugEnabled = LogUtils.isDebugEnabled(activity);

		// Obtain the RenbeDex intent for the current side of the check.

		Intent captureIntent = null;
		if (CaptureUtils.CaptureSide.FRONT.equals(side)) {
			captureIntent = RenbeDexIntents.createCheckFrontIntent(mode, isTestMode, activity, isDebugEnabled);
		} else {
			captureIntent = RenbeDexIntents.createCheckBackIntent(mode, isTestMode, activity, isDebugEnabled);
		}

		// The result returns to CaptureDeposit.onLauncherResult as request 21022.
		activity.getResultRegistry().launch(captureIntent, 21022);
	}

	public String getFilePath() {
		return filePath;
	}

	public CaptureUtils.CaptureSide getSide() {
		return side;
	}

	/**
	 * Does nothing when the app object is unavailable. Otherwise it logs an error event that
	 * includes the device model.
	 */
	public void reportError(String error) {
		CtsAndroidApplication ctsApp = AppUtils.getCtsApplication(context);
		if (ctsApp == null) {
			return;
		}
		EventLogger.logEvent(TrackerProvider.getTracker(ctsApp), "processImageCancel", Severity.ERROR,
				"RenbeDex returned error " + error + " for device " + Build.MODEL, EventType.RENBEDEX, "DepositCaptureFragment", null);
	}

	/**
	 * CaptureDeposit calls this on every RenbeDex result. It clears the timestamps that
	 * startAutoCapture, startManualCapture, shouldSkipCamera and showFailureDialog consult.
	 */
	public void clearFailures() {
		RenbeDexIntents.clearTimestamps(context);
	}

	public void setSide(CaptureUtils.CaptureSide side) {
		this.side = side;
	}

	public void setNeverUseRenbedex(boolean value) {
		neverUseRenbedex = value;
	}

	/**
	 * Always launches RenbeDex in mode "2", ignoring the blacklist and timestamps. A license error
	 * shows the auto-unavailable alert instead.
	 */
	public void retryAutoCapture() {
		if (context instanceof BaseActivity) {
			// Marks the alert as shown so a later startCapture skips it.
			dialogShown = true;
			try {
				// Start auto capture.
				startRenbedex((BaseActivity) context, "2");
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
				reportError("License decryption error");
				((BaseActivity) context).createAlert(DialogModel.RDC_RENBEDEX_AUTO_NA);
			}
		}
	}

	public void startCapture(CaptureUtils.CaptureSide side) {
		this.side = side;
		if (context instanceof BaseActivity) {
			// The order is: the camera if shouldSkipCamera returns true, otherwise the failure
			// alert, then auto, then manual, then the camera. A license error during auto or
			// manual is reported and falls through to the camera.
			if (!shouldSkipCamera()) {
				if (showFailureDialog()) {
					return;
				}
				try {
					if (startAutoCapture()) {
						return;
					}
					// Start manual capture.
					if (startManualCapture()) {
						return;
					}
				} catch (GeneralSecurityException e) {
					e.printStackTrace();
					reportError("License decryption error");
				}
			}
			// alternative option using native camera client
			requestCameraPermission();
		}
	}

	/**
	 * Works like startCapture after the alert, but skips auto capture: it tries manual capture if
	 * allowed, otherwise the camera.
	 */
	public void startManualFallback() {
		if (context instanceof BaseActivity) {
			dialogShown = true;
			try {
				// Start manual capture.
				if (startManualCapture()) {
					return;
				}
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
				reportError("License decryption error");
			}
			// alternative option using native camera client
			requestCameraPermission();
		}
	}

}
