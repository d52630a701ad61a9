/*
 * Forwards every FingerprintAuthenticator call unchanged to the delegate given at construction.
 * Callers can hold one concrete type whichever implementation the factory picked.
 */
package net.zenlario.android.fingerprint;

import android.app.Activity;
import android.content.Context;

import java.security.GeneralSecurityException;

public class FingerprintAuthenticatorWrapper
		implements FingerprintAuthenticator {
	/**
	 * Set only by the package-private constructor. The wrapper adds no behavior of its own, so
	 * return values, side effects and any GeneralSecurityException from createKey all come from
	 * this object.
	 */
	private FingerprintAuthenticator delegate;

	FingerprintAuthenticatorWrapper(FingerprintAuthenticator delegate) {
		this.delegate = delegate;
	}

	@Override
	public FingerprintUtils.AuthType getAuthType() {
		return delegate.getAuthType();
	}

	@Override
	public boolean isStrongAvailable(Context context) {
		return delegate.isStrongAvailable(context);
	}

	@Override
	public boolean isAvailable(Context context) {
		return delegate.isAvailable(context);
	}

	@Override
	public void authenticate(String title, Activity activity) {
		delegate.authenticate(title, activity);
	}

	@Override
	public void cancelAuthentication() {
		delegate.cancelAuthentication();
	}

	@Override
	public void createKey() throws GeneralSecurityException {
		delegate.createKey();
	}

	@Override
	public void authenticateWithCipher(String title, Activity activity) {
		delegate.authenticateWithCipher(title, activity);
	}

	@Override
	public boolean isSupported(Context context) {
		return delegate.isSupported(context);
	}
}
