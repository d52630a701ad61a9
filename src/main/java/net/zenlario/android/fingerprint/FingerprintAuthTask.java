package net.zenlario.android.fingerprint;

import android.content.Intent;
import android.text.TextUtils;

import app.core.AppUtils;
import auth.AuthCallback;
import app.login.LoginContainer;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthApi;
import net.zenlario.android.authentication.AuthenticationException;
import tokenauth.TokenAuthenticator;
import tokenauth.TokenAuthenticatorProvider;

/**
 * Logs in with stored credentials off the UI thread. The result code, the intent and any exception
 * go to the listener.
 */
class FingerprintAuthTask extends BackgroundTask {
	private AuthCallback callback;
	private Intent resultIntent;
	private AuthenticationException authException;
	private LoginContainer container;
	private String token;

	FingerprintAuthTask(AuthCallback callback,
			LoginContainer container) {
		this.callback = callback;
		this.container = container;
	}

	private FingerprintAuthTask(AuthCallback callback,
			LoginContainer container, String token) {
		this.callback = callback;
		this.container = container;
		this.token = token;
	}

	/**
	 * Use this when a one-time code is available. The package constructor leaves the token null
	 * and uses stored credentials.
	 */
	static FingerprintAuthTask create(AuthCallback callback,
			LoginContainer container, String token) {
		return new FingerprintAuthTask(callback, container, token);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Integer)result);
	}

	/**
	 * args[0] must be the CtsAndroidApplication. Without a token, the stored token and RUID go to
	 * the token authenticator. With one, the code and "L" plus the RUID go to the OOBA login, and
	 * the result is RESULT_OK unless it throws.
	 */
	@Override
	protected Integer doInBackground(Object... args) {
		CtsAndroidApplication ctsApp = (CtsAndroidApplication)args[0];

		int result;

		try {
			String ruid = FingerprintUtils.getStoredRuid(ctsApp, container);

			if (TextUtils.isEmpty(token)) {
				TokenAuthenticator auth = TokenAuthenticatorProvider.getAuthenticator(ctsApp);

				String t = FingerprintUtils.getStoredToken(ctsApp, container);
				result = auth.login(container, ruid, t);
			} else {
				String developerKey = ctsApp.getString(R.string.developer_key);
				AuthApi.loginWithOobaCode(ctsApp, this.token, "L" + ruid, container.getLabel(), developerKey);
				result = TokenAuthenticator.RESULT_OK;
			}
		} catch (AuthenticationException ae) {
			ae.printStackTrace();
			this.authException = ae;
			// An AuthenticationException is kept for the callback.
			return TokenAuthenticator.RESULT_FAILED;
		}

		// The banking intent is built only for RESULT_OK on a task that was not cancelled.
		// Otherwise it stays null.
		if (!isCancelled() && result == TokenAuthenticator.RESULT_OK) {
			boolean isRetail = container == LoginContainer.RETAIL;
			resultIntent = AppUtils.createOnlineBankingIntent(ctsApp, isRetail);
		}

		return result;
	}

	protected void notifyResult(Integer result) {
		callback.onAuthResult(result, resultIntent, authException);
	}
}
