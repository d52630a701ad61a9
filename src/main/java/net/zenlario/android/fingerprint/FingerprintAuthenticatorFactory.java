/*
 * Builds one authenticator wrapper for the whole process, created lazily. It tries the ANDROID_BIO
 * helper first and falls back to the no-op authenticator when that helper reports it is
 * unsupported. The result is cached in a static field.
 */
package net.zenlario.android.fingerprint;

import android.content.Context;

public abstract class FingerprintAuthenticatorFactory {
	private static FingerprintAuthenticatorWrapper instance;

	public static FingerprintAuthenticatorWrapper getInstance(Context context) {
		// Support is checked only on the first call; every later call returns the cached wrapper
		// without checking again.
		if (instance == null) {
			FingerprintAuthenticatorWrapper impl =
					createAuthenticator(context, FingerprintUtils.AuthType.ANDROID_BIO);

			// ANDROID_BIO authenticator is not supported
			if (!impl.isSupported(context)) {
				impl = createAuthenticator(context, FingerprintUtils.AuthType.NONE);
			}

			instance = impl;
		}

		return instance;
	}

	private static FingerprintAuthenticatorWrapper createAuthenticator(Context context,
			FingerprintUtils.AuthType type) {
		FingerprintAuthenticator a;

		if (type == FingerprintUtils.AuthType.ANDROID_BIO) {
			a = new BiometricAuthHelper(context);
		} else {
			a = new NoOpFingerprintAuthenticator();
		}

		return new FingerprintAuthenticatorWrapper(a);
	}
}
