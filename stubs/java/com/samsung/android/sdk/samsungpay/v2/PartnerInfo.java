// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2.PartnerInfo), not served by any
// registry: the partner's service id and its data bundle.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {

    private final String serviceId;
    private final Bundle data;

    public PartnerInfo(final String serviceId, final Bundle data) {
        this.serviceId = serviceId;
        this.data = data;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Bundle getData() {
        return data;
    }
}
