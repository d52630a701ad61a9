/*
 * Callbacks for the outcomes of a biometric authentication attempt, including an error code.
 */
package net.zenlario.android.fingerprint;

interface FingerprintListener {
	void onAuthenticated();

	void onFailure();

	void onRetry();

	void onError(int code);

	void onNoBiometrics();
}
