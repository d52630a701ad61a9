// Stand-in for Google TapAndPay (com.google.android.gms.tapandpay.TapAndPay, play-services-tapandpay),
// not served by any registry: the client factory, the data-changed callback and the constants the app uses.
package com.google.android.gms.tapandpay;

import android.app.Activity;

public final class TapAndPay {

    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;

    public static final int TOKEN_STATE_ACTIVE = 5;

    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    public interface DataChangedListener {
        void onDataChanged();
    }

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(final Activity activity) {
        return new TapAndPayClient(activity);
    }
}
