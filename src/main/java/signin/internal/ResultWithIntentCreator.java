/*
 * Decodes a ResultWithIntent from a SafeParcel, mapping field 1 to resultCode, 2 to requestCode
 * and 3 to the Intent.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultWithIntentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int requestCode = 0;
        int resultCode = 0;
        Intent intent = null;
        // Reads tagged fields until the header's end offset and skips unknown ids. A missing field
        // 2 leaves requestCode at 0, which getStatus reports as success.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                resultCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                requestCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // The Intent is rebuilt from the field's bytes through Intent.CREATOR.
                intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
            }
        }
        // Throws unless the read position lands exactly on the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultWithIntent(resultCode, requestCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultWithIntent[size];
    }
}
