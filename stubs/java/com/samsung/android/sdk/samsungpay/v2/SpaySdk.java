// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2.SpaySdk), not served by any
// registry. It answers as a phone would: Samsung Pay is "ready" only when its app
// (com.samsung.android.spay) is installed; results reach the caller's listeners on the main thread.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public abstract class SpaySdk {

    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_READY = 2;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_SPAY_APP_NOT_FOUND = -357;
    public static final String EXTRA_ERROR_REASON = "errorReason";
    public static final String SAMSUNG_PAY_PACKAGE = "com.samsung.android.spay";

    public enum ServiceType {
        APP2APP
    }

    protected final Context context;
    protected final PartnerInfo partnerInfo;

    protected SpaySdk(final Context context, final PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    /** The phone's answer: status of the Samsung Pay app on this device. */
    protected int phoneStatus() {
        try {
            context.getPackageManager().getPackageInfo(SAMSUNG_PAY_PACKAGE, 0);
            return SPAY_READY;
        } catch (final PackageManager.NameNotFoundException e) {
            return SPAY_NOT_SUPPORTED;
        }
    }

    protected static void post(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
