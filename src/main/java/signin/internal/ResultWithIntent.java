/*
 * Result holding two ints and an optional Intent, serialized as SafeParcel fields 1 to 3 and
 * decoded by ResultWithIntentCreator.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResultWithIntent extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ResultWithIntent> CREATOR = new ResultWithIntentCreator();
    final int resultCode;
    private Intent data;
    private int requestCode;

    /**
     * Argument order is resultCode, requestCode, data; swapping the two ints changes getStatus,
     * which tests only requestCode.
     */
    ResultWithIntent(int resultCode, int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = data;
    }

    /**
     * Field 2 carries the connection result code: 0 (ConnectionResult.SUCCESS) is success.
     */
    @Override
    public final Status getStatus() {
        // For example, requestCode 0 gives RESULT_SUCCESS and any other value, negatives included,
        // gives RESULT_CANCELED; resultCode plays no part.
        return this.requestCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.resultCode);
        SafeParcelWriter.writeInt(parcel, 2, this.requestCode);
        // With writeNull false a null Intent writes no field 3, and the reader then leaves data
        // null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
