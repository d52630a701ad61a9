package signin.internal;

import api.ApiResult;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result holding a result code, a request code and an optional Intent, as field ids 1
 * to 3; these ids must match ResultWithIntentCreator.
 */
public final class ResultWithIntent extends SafeParcelableBase implements ApiResult {
    public static final Parcelable.Creator<ResultWithIntent> CREATOR = new ResultWithIntentCreator();
    final int resultCode;
    private Intent data;
    private int requestCode;

    ResultWithIntent(int resultCode, int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // endObject takes the position beginObject returned, so every field write must sit between
        // the two.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, this.resultCode);
        ParcelWriter.writeInt(parcel, 2, this.requestCode);
        ParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        ParcelWriter.endObject(parcel, start);
    }
}
