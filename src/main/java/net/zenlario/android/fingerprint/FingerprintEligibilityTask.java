/*
 * Reads the permission list from the application's permission broker in the background. It then
 * tells the listener whether that list contains the fingerprint-login eligibility entry. A
 * BrokerException is logged and reported as false.
 */
package net.zenlario.android.fingerprint;

import app.broker.service.DelegatingPermissionBroker;
import app.broker.service.PermissionBrokerProvider;
import listeners.FingerprintEligibilityListener;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class FingerprintEligibilityTask extends BackgroundTask {
	private FingerprintEligibilityListener callback;

	public FingerprintEligibilityTask(FingerprintEligibilityListener callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean)result);
	}

	@Override
	protected Boolean doInBackground(Object... args) {
		try {
			DelegatingPermissionBroker broker =
					PermissionBrokerProvider.getBroker((CtsAndroidApplication)args[0]);
			return FingerprintUtils.isLoginEligible(broker.get());
		} catch (BrokerException brx) {
			brx.printStackTrace();
			return Boolean.FALSE;
		}
	}

	protected void notifyResult(Boolean result) {
		callback.onFingerprintEligibility(result);
	}
}
