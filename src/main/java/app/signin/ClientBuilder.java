package app.signin;

import android.content.Context;
import android.os.Looper;

import common.ClientConfig;
import signin.internal.ServiceClient;

final class ClientBuilder extends com.google.android.gms.common.api.a_2.a_3
{
	@Override
	public final com.google.android.gms.common.api.a_2.f_2 b(final Context context, final Looper looper, final ClientConfig config, final Object o, final com.google.android.gms.common.api.c_2.a_2 callbacks, final com.google.android.gms.common.api.c_2.b_2 listener)
	{
		// Throws ClassCastException if the options object is not a SignInOptions.
		SignInOptions options = (SignInOptions) o;
		// The extras bundle is built from the same config that is passed in.
		return new ServiceClient(context, looper, true, config, ServiceClient.createBundle(config), callbacks, listener);
	}
}
