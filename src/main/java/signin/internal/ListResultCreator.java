/*
 * Reads a ListResult back from a SafeParcel, mapping field id 1 to the string list and 2 to the
 * account name, as ListResult writes them.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ListResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        String str = null;
        // Loops until the end offset from the header. Unknown ids are skipped, and a field that
        // never appears leaves its value null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                arrayList = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow the constructor's order, list first, then name.
        return new ListResult(arrayList, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ListResult[size];
    }
}
