/*
 * Rebuilds SafeParcelData from a parcel laid out by SafeParcelWriter. It reads field headers up to
 * the object's end and keeps the values for ids 1, 2, 3 and 5. A field that never appears keeps
 * its default: 0 for the ints and null for labels.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafeParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the position where this object's data ends, which
        // bounds the loop below.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String[] labels = null;
        int tertiary = 0;
        int secondary = 0;
        int primary = 0;
        while (parcel.dataPosition() < objectEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    primary = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondary = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    tertiary = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                // Id 4 shares the skip path with unknown ids, so its data is passed over rather
                // than read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 5:
                    labels = SafeParcelReader.createStringArray(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at objectEnd.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new SafeParcelData(primary, secondary, tertiary, labels);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SafeParcelData[size];
    }
}
