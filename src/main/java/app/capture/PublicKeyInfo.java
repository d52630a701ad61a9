/*
 * Pairs a required public-key byte array with an optional key alias; the array reference is stored
 * and returned as is, so changes to it are shared.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;
public final class PublicKeyInfo {
    private final byte[] publicKey;
    private final String keyAlias;

    public PublicKeyInfo(byte[] publicKey, String keyAlias) {
        Intrinsics.checkNotNullParameter(publicKey, "derPublicKey");
        this.publicKey = publicKey;
        this.keyAlias = keyAlias;
    }

    public final byte[] getPublicKey() {
        return this.publicKey;
    }

    public final String getKeyAlias() {
        return this.keyAlias;
    }
}
