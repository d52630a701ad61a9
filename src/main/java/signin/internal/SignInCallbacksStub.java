/*
 * Receiving side of the callback interface: dispatchTransaction decodes each incoming transaction
 * by its code, and for code 8 it passes the decoded SignInResponse to onResponse, which subclasses
 * implement. Codes 3, 4, 6, 7 and 9 decode their arguments and are answered without a callback.
 * Any other code returns false.
 */
package signin.internal;

import binder.ParcelCodec;
import binder.StubBase;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends StubBase implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        Status status;
        // Arguments are read in the order the caller wrote them; code 7, for example, reads a
        // Status and then a GoogleSignInAccount, and every branch calls checkFullyRead before the
        // reply.
        if (code == 3) {
            ConnectionResult connectionStatus = (ConnectionResult) ParcelCodec.readParcelable(parcel, ConnectionResult.CREATOR);
            ResultWithIntent resultWithIntent = (ResultWithIntent) ParcelCodec.readParcelable(parcel, ResultWithIntent.CREATOR);
            ParcelCodec.checkFullyRead(parcel);
        } else if (code == 4) {
            status = (Status) ParcelCodec.readParcelable(parcel, Status.CREATOR);
            ParcelCodec.checkFullyRead(parcel);
        } else if (code == 6) {
            status = (Status) ParcelCodec.readParcelable(parcel, Status.CREATOR);
            ParcelCodec.checkFullyRead(parcel);
        } else if (code == 7) {
            Status signInStatus = (Status) ParcelCodec.readParcelable(parcel, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelCodec.readParcelable(parcel, GoogleSignInAccount.CREATOR);
            ParcelCodec.checkFullyRead(parcel);
        } else if (code == 8) {
            SignInResponse signInResponse = (SignInResponse) ParcelCodec.readParcelable(parcel, SignInResponse.CREATOR);
            ParcelCodec.checkFullyRead(parcel);
            // onResponse runs after the parcel has been read and checked, and before the
            // no-exception reply is written.
            onResponse(signInResponse);
        } else if (code != 9) {
            // Unknown codes return false without writing anything to reply.
            return false;
        } else {
            ListResult listResult = (ListResult) ParcelCodec.readParcelable(parcel, ListResult.CREATOR);
            ParcelCodec.checkFullyRead(parcel);
        }
        reply.writeNoException();
        return true;
    }
}
