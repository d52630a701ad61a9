package net.zenlario.android.fingerprint;

/**
 * Callbacks for one authentication attempt. onError receives a numeric code.
 */
interface FingerprintListener {
	void onSuccess();

	void onFailure();

	void onCancel2();

	void onError(int code);

	void onHelp();
}
