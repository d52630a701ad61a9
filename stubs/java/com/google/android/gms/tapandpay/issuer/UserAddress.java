// Stand-in for Google TapAndPay (com.google.android.gms.tapandpay.issuer.UserAddress), not served by any
// registry: the cardholder address handed to push provisioning.
package com.google.android.gms.tapandpay.issuer;

public class UserAddress {

    private String name;
    private String address1;
    private String address2;
    private String locality;
    private String administrativeArea;
    private String countryCode;
    private String postalCode;
    private String phoneNumber;

    private UserAddress() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final UserAddress address = new UserAddress();

        public Builder setName(final String name) {
            address.name = name;
            return this;
        }

        public Builder setAddress1(final String address1) {
            address.address1 = address1;
            return this;
        }

        public Builder setAddress2(final String address2) {
            address.address2 = address2;
            return this;
        }

        public Builder setLocality(final String locality) {
            address.locality = locality;
            return this;
        }

        public Builder setAdministrativeArea(final String administrativeArea) {
            address.administrativeArea = administrativeArea;
            return this;
        }

        public Builder setCountryCode(final String countryCode) {
            address.countryCode = countryCode;
            return this;
        }

        public Builder setPostalCode(final String postalCode) {
            address.postalCode = postalCode;
            return this;
        }

        public Builder setPhoneNumber(final String phoneNumber) {
            address.phoneNumber = phoneNumber;
            return this;
        }

        public UserAddress build() {
            return address;
        }
    }
}
