/*
 * Api client type that adds a disconnect hook and a result call taking SignInCallbacks.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

import signin.internal.SignInCallbacks;

public interface ConnectionCallbacks extends Api.Client
{
	void onDisconnect();
	
	void onResult(SignInCallbacks callbacks);
}
