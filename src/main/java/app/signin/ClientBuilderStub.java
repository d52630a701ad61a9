package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Builder of the same base type as ClientBuilder, but buildClient never returns.
 */
final class ClientBuilderStub extends Api.AbstractClientBuilder
{
	@Override
	public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings config, final Object o, final GoogleApiClient.ConnectionCallbacks callbacks, final GoogleApiClient.OnConnectionFailedListener listener)
	{
		Preconditions.checkNotNull(o);
		int version = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
		// This builder never produces a client.
		throw null;
	}
}
