// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo), not served by
// any registry: card type, token type ("MC"/"VI") and the issuer's provisioning payload.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class AddCardInfo {

    public static final String EXTRA_PROVISION_PAYLOAD = "provisionPayload";

    private final String cardType;
    private final String tokenizationProvider;
    private final Bundle cardDetail;

    public AddCardInfo(final String cardType, final String tokenizationProvider, final Bundle cardDetail) {
        this.cardType = cardType;
        this.tokenizationProvider = tokenizationProvider;
        this.cardDetail = cardDetail;
    }

    public String getCardType() {
        return cardType;
    }

    public String getTokenizationProvider() {
        return tokenizationProvider;
    }

    public Bundle getCardDetail() {
        return cardDetail;
    }
}
