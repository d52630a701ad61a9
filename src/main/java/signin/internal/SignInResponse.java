package signin.internal;

import account.AccountData;
import common.ConnectionStatus;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sign-in reply passed to SignInCallbacks.onResponse. It holds an int version, a connection status
 * and account data as fields 1, 2 and 3.
 */
public final class SignInResponse extends SafeParcelableBase {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final AccountData accountData;
    private final ConnectionStatus connectionResult;
    final int version;

    SignInResponse(int version, ConnectionStatus connectionResult, AccountData accountData) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.accountData = accountData;
    }

    /**
     * Null when field 2 was absent from the parcel.
     */
    public final ConnectionStatus getConnectionResult() {
        return this.connectionResult;
    }

    /**
     * Null when field 3 was absent from the parcel.
     */
    public final AccountData getAccountData() {
        return this.accountData;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.accountData, flags, false);
        ParcelWriter.endObject(parcel, start);
    }
}
