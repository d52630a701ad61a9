// Stand-in for Google TapAndPay (com.google.android.gms.tapandpay.issuer.PushTokenizeRequest), not served by
// any registry: the issuer's opaque payment card and display data for push provisioning.
package com.google.android.gms.tapandpay.issuer;

public class PushTokenizeRequest {

    private byte[] opaquePaymentCard;
    private int network;
    private int tokenServiceProvider;
    private String displayName;
    private String lastDigits;
    private UserAddress userAddress;

    private PushTokenizeRequest() {
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public static final class Builder {

        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setOpaquePaymentCard(final byte[] opaquePaymentCard) {
            request.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public Builder setNetwork(final int network) {
            request.network = network;
            return this;
        }

        public Builder setTokenServiceProvider(final int tokenServiceProvider) {
            request.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder setDisplayName(final String displayName) {
            request.displayName = displayName;
            return this;
        }

        public Builder setLastDigits(final String lastDigits) {
            request.lastDigits = lastDigits;
            return this;
        }

        public Builder setUserAddress(final UserAddress userAddress) {
            request.userAddress = userAddress;
            return this;
        }

        public PushTokenizeRequest build() {
            return request;
        }
    }
}
