// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2.SamsungPay), not served by any
// registry. Status comes from the phone (Samsung Pay app installed or not); wallet information is the
// phone's wallet user and device ids.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;

public class SamsungPay extends SpaySdk {

    public static final String WALLET_DM_ID = "walletDMId";
    public static final String DEVICE_ID = "deviceId";
    public static final String WALLET_USER_ID = "walletUserId";

    public SamsungPay(final Context context, final PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void getSamsungPayStatus(final StatusListener listener) {
        final int status = phoneStatus();
        post(() -> listener.onSuccess(status, new Bundle()));
    }

    public void getWalletInfo(final List<String> keys, final StatusListener listener) {
        if (phoneStatus() != SPAY_READY) {
            final Bundle error = new Bundle();
            error.putInt(EXTRA_ERROR_REASON, ERROR_SPAY_APP_NOT_FOUND);
            post(() -> listener.onFail(ERROR_SPAY_APP_NOT_FOUND, error));
            return;
        }
        // Wallet values here are built from the device's ANDROID_ID, or the word device when that
        // is null, unlike the SDK, which gets them from the Samsung Pay app.
        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String device = androidId == null ? "device" : androidId;
        final Bundle values = new Bundle();
        for (final String key : keys) {
            if (WALLET_DM_ID.equals(key)) {
                values.putString(key, "dm-" + device);
            } else if (DEVICE_ID.equals(key)) {
                values.putString(key, device);
            } else if (WALLET_USER_ID.equals(key)) {
                values.putString(key, "user-" + device);
            }
        }
        post(() -> listener.onSuccess(ERROR_NONE, values));
    }
}
