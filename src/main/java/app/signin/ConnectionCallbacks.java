package app.signin;

import signin.internal.SignInCallbacks;

/**
 * Client callbacks for a disconnect and for a delivered sign-in result.
 */
public interface ConnectionCallbacks extends com.google.android.gms.common.api.a_2.f_2
{
	void onDisconnect();
	
	void onResult(SignInCallbacks callbacks);
}
