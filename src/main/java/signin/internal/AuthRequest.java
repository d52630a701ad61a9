/*
 * Parcelable request holding an id and a zat value, written as SafeParcel fields 1 and 2 and read
 * back by AuthRequestCreator.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AuthRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthRequest> CREATOR = new AuthRequestCreator();
    final int requestId;
    final zat request;

    AuthRequest(int requestId, zat request) {
        this.requestId = requestId;
        this.request = request;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.requestId);
        // Passing false for writeNull omits field 2 when request is null, so the reader leaves it
        // null instead of reading a null marker.
        SafeParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
