package signin.internal;

import api.ApiResult;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable pairing a scope list with an account name: field 1 is the list and field 2 the name,
 * as ListResultCreator expects.
 */
public final class ListResult extends SafeParcelableBase implements ApiResult {
    public static final Parcelable.Creator<ListResult> CREATOR = new ListResultCreator();
    private final String accountName;
    private final List scopes;

    public ListResult(List scopes, String accountName) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List list = this.scopes;
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeList(parcel, 1, list, false);
        ParcelWriter.writeString(parcel, 2, this.accountName, false);
        ParcelWriter.endObject(parcel, start);
    }
}
