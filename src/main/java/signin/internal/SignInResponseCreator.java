/*
 * Decodes a SignInResponse from a SafeParcel, mapping field 1 to the version, 2 to the
 * ConnectionResult and 3 to the zav value; each nested object is built by its own CREATOR.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ConnectionResult connectionResult = null;
        zav accountData = null;
        // Reads tagged fields up to the end offset from validateObjectHeader. Ids other than 1 to
        // 3 are skipped, so extra fields do not stop decoding, and absent ones keep 0 or null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                accountData = (zav) SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
            }
        }
        // Throws if the read position does not land on the end offset, instead of returning a
        // partly read object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(version, connectionResult, accountData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
