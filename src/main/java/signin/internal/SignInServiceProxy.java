/*
 * Client-side proxy that sends sign-in requests to a remote service over a binder.
 */
package signin.internal;

import binder.ParcelCodec;
import binder.ProxyBase;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends ProxyBase implements IInterface {
    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes the request and then the callback binder, in the order the service reads them, and
     * sends them as transaction 12.
     */
    public final void startSignIn(AuthRequest authRequest, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, authRequest);
        ParcelCodec.writeInterface(data, signInCallbacks);
        transact(12, data);
    }
}
