// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2.PartnerInfo), not served by any
// registry: the partner's data bundle, which CardManager reads (the service id is not needed here).
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {

    private final Bundle data;

    public PartnerInfo(final String serviceId, final Bundle data) {
        this.data = data;
    }

    public Bundle getData() {
        return data;
    }
}
