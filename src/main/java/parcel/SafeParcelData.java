/*
 * Parcelable holder of three ints and a string array, carried in the SafeParcel format under field
 * ids 1, 2, 3 and 5. writeToParcel lays the fields out under those ids, and SafeParcelCreator,
 * exposed as CREATOR, reads them back. Both sides must agree on the ids.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class SafeParcelData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SafeParcelData> CREATOR = new SafeParcelCreator();
    private int primary;
    private int secondary;
    private int tertiary;
    private String[] labels;

    /**
     * Package-private, so instances come from the creator or from code in this package. The array
     * is stored by reference, not copied.
     */
    SafeParcelData(int primary, int secondary, int tertiary, String[] labels) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.labels = labels;
    }

    public int getSecondary() {
        return secondary;
    }

    public int getPrimary() {
        return primary;
    }

    public String[] getLabels() {
        return labels;
    }

    public int getTertiary() { return tertiary; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof SafeParcelData)) { return false; }
        SafeParcelData rhs = (SafeParcelData) obj;
        // Labels compare element by element through Arrays.equals, so two null arrays are equal,
        // but a null array differs from an empty one.
        return Objects.equal(primary, rhs.primary) &&
                Objects.equal(secondary, rhs.secondary) &&
                Objects.equal(tertiary, rhs.tertiary) &&
                Arrays.equals(labels, rhs.labels);
    }

    @Override
    public int hashCode() {
        // Hashes the array's contents, which keeps hashCode consistent with the content-based
        // equals.
        return Objects.hashCode(primary, secondary, tertiary, Arrays.hashCode(labels));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned start position is handed to finishObjectHeader to close the object header
        // once all fields are written.
        int objectHeaderStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getPrimary());
        SafeParcelWriter.writeInt(parcel, 2, getSecondary());
        SafeParcelWriter.writeInt(parcel, 3, getTertiary());
        // Id 5 matches the creator's labels case. false means a null array is left out rather than
        // written, so the reader keeps its null default.
        SafeParcelWriter.writeStringArray(parcel, 5, getLabels(), false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeaderStart);
    }
}
