// Stand-in for Google TapAndPay (com.google.android.gms.tapandpay.issuer.TokenInfo), not served by any
// registry: one token in the phone's wallet.
package com.google.android.gms.tapandpay.issuer;

public class TokenInfo {

    private final String issuerTokenId;
    private final String fpanLastFour;
    private final int tokenState;

    public TokenInfo(final String issuerTokenId, final String fpanLastFour, final int tokenState) {
        this.issuerTokenId = issuerTokenId;
        this.fpanLastFour = fpanLastFour;
        this.tokenState = tokenState;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }

    public int getTokenState() {
        return tokenState;
    }
}
