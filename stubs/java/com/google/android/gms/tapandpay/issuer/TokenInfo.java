// Stand-in for Google TapAndPay (com.google.android.gms.tapandpay.issuer.TokenInfo), not served by any
// registry: one token in the phone's wallet.
package com.google.android.gms.tapandpay.issuer;

public class TokenInfo {

    private final String issuerTokenId;
    private final String fpanLastFour;
    private final int network;
    private final int tokenServiceProvider;
    private final String issuerName;
    private final int tokenState;

    public TokenInfo(final String issuerTokenId, final String fpanLastFour, final int network,
                     final int tokenServiceProvider, final String issuerName, final int tokenState) {
        this.issuerTokenId = issuerTokenId;
        this.fpanLastFour = fpanLastFour;
        this.network = network;
        this.tokenServiceProvider = tokenServiceProvider;
        this.issuerName = issuerName;
        this.tokenState = tokenState;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public int getTokenState() {
        return tokenState;
    }
}
