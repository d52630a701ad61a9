/*
 * Response holding a version number, a ConnectionResult and a zav value, written as SafeParcel
 * fields 1 to 3 and rebuilt by SignInResponseCreator; SignInCallbacksStub decodes it for
 * transaction code 8.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final zav accountData;
    private final ConnectionResult connectionResult;
    /**
     * Written as field 1; a parcel without that field yields 0.
     */
    final int version;

    SignInResponse(int version, ConnectionResult connectionResult, zav accountData) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.accountData = accountData;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final zav getAccountData() {
        return this.accountData;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        // With writeNull false, a null connectionResult or accountData writes no field, so the
        // creator leaves it null and its getter returns null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.accountData, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
