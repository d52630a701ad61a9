/*
 * Result carrying a list of strings and an account name; it is Parcelable through SafeParcel and
 * also a Result whose status follows the account name.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class ListResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ListResult> CREATOR = new ListResultCreator();
    private final String accountName;
    private final List scopes;

    public ListResult(List scopes, String accountName) {
        // Stores the list reference as given, without copying.
        this.scopes = scopes;
        this.accountName = accountName;
    }

    /**
     * Success when an account name came back.
     */
    @Override
    public final Status getStatus() {
        return this.accountName != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List list = this.scopes;
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 holds the list and field 2 the account name. With writeNull false a null value
        // writes no field, so ListResultCreator rebuilds it as null and getStatus reports
        // RESULT_CANCELED.
        SafeParcelWriter.writeStringList(parcel, 1, list, false);
        SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
