/*
 * Result of processing a frame: the user action held by ActionResult plus an optional barcode and
 * a license-expired flag.
 */
package app.capture;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.UserAction;

public final class RequestEvent extends ActionResult {
    private final Barcode barcode;
    private final boolean licenseExpired;

    public RequestEvent(UserAction userAction, Barcode barcode, boolean licenseExpired) {
        super(userAction, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(userAction, "userAction");
        // May be null, as on the not-found path.
        this.barcode = barcode;
        this.licenseExpired = licenseExpired;
    }

    public RequestEvent(UserAction action, Barcode barcode, boolean licenseExpired, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask marks the barcode as omitted, so it becomes null; the marker is
        // ignored.
        this(action, (mask & 2) != 0 ? null : barcode, licenseExpired);
    }

    public final Barcode getBarcode() {
        return this.barcode;
    }

    public final boolean getLicenseExpired() {
        return this.licenseExpired;
    }
}
