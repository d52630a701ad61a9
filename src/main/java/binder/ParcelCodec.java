/*
 * Each write here pairs with a matching read. A leading int flag marks whether a parcelable is
 * null or present, and checkFullyRead rejects a parcel that still has bytes after every argument
 * was read.
 */
package binder;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes binder call arguments: a parcelable is preceded by 1, or is 0 for null.
 */
public final class ParcelCodec {
    private ParcelCodec() {
    }

    public static Parcelable readParcelable(Parcel parcel, Parcelable.Creator creator) {
        // Any non-zero flag counts as present, not only 1.
        if (parcel.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(parcel);
    }

    public static void checkFullyRead(Parcel parcel) {
        // Call this after reading the last argument; leftover data throws BadParcelableException.
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
