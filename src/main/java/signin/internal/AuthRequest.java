package signin.internal;

import account.AccountQuery;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request sent by startSignIn: an int id as field 1 and the account query as field 2, read back by
 * AuthRequestCreator.
 */
public final class AuthRequest extends SafeParcelableBase {
    public static final Parcelable.Creator<AuthRequest> CREATOR = new AuthRequestCreator();
    final int requestId;
    final AccountQuery request;

    AuthRequest(int requestId, AccountQuery request) {
        this.requestId = requestId;
        this.request = request;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, this.requestId);
        ParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        ParcelWriter.endObject(parcel, start);
    }
}
