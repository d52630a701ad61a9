/*
 * Authenticator used when biometric support is missing. It reports type NONE and false for every
 * support and availability check, and its authentication and key calls do nothing.
 */
package net.zenlario.android.fingerprint;

import android.app.Activity;
import android.content.Context;

class NoOpFingerprintAuthenticator implements FingerprintAuthenticator {

	@Override
	public FingerprintUtils.AuthType getAuthType() {
		return FingerprintUtils.AuthType.NONE;
	}

	@Override
	public boolean isStrongAvailable(Context context) {
		return false;
	}

	@Override
	public boolean isAvailable(Context context) {
		return false;
	}

	@Override
	public void authenticate(String title, Activity activity) {
	}

	@Override
	public void cancelAuthentication() {
	}

	/**
	 * Declares no exception, so createKey here can never fail.
	 */
	@Override
	public void createKey() {
	}

	@Override
	public void authenticateWithCipher(String title, Activity activity) {
	}

	@Override
	public boolean isSupported(Context context) {
		return false;
	}
}
