/*
 * Rebuilds an AuthRequest from a SafeParcel by reading tagged fields up to the object's end
 * offset, using the same field ids that AuthRequest writes.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;

public final class AuthRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zat request = null;
        int requestId = 0;
        // Fields may come in any order, and ids other than 1 and 2 are skipped; a field that never
        // appears keeps its default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                requestId = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                request = (zat) SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
            }
        }
        // Throws if reading did not stop exactly at the end offset the header recorded.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AuthRequest(requestId, request);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthRequest[size];
    }
}
