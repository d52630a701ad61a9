package app.signin;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.v_2;

import common.ClientConfig;
import signin.internal.ServiceClient;

/**
 * Builder of the same base type as ClientBuilder, but b never returns.
 */
final class ClientBuilderStub extends com.google.android.gms.common.api.a_2.a_3
{
	@Override
	public final com.google.android.gms.common.api.a_2.f_2 b(final Context context, final Looper looper, final ClientConfig config, final Object o, final com.google.android.gms.common.api.c_2.a_2 callbacks, final com.google.android.gms.common.api.c_2.b_2 listener)
	{
		v_2.a(o);
		int version = ServiceClient.VERSION;
		// This builder never produces a client.
		throw null;
	}
}
