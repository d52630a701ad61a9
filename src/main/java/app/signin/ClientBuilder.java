/*
 * Client builder for the Google sign-in API. It constructs a SignInClientImpl from the client
 * settings, with the client's bundle derived from those same settings through
 * createBundleFromClientSettings.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class ClientBuilder extends Api.AbstractClientBuilder
{
	@Override
	public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings config, final Object o, final GoogleApiClient.ConnectionCallbacks callbacks, final GoogleApiClient.OnConnectionFailedListener listener)
	{
		// The options object must be a SignInOptions or null, since any other type throws
		// ClassCastException.
		SignInOptions options = (SignInOptions) o;
		return new SignInClientImpl(context, looper, true, config, SignInClientImpl.createBundleFromClientSettings(config), callbacks, listener);
	}
}
