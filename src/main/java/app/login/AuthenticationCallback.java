/*
 * Callback contract for reporting an authentication failure together with the Intent involved.
 */
package app.login;

import android.content.Intent;

import net.zenlario.android.authentication.AuthenticationException;

public interface AuthenticationCallback
{
	void onIntentAuthError(Intent intent, AuthenticationException exception);
}
