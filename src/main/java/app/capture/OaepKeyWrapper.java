/*
 * Holds the parameters for wrapping a symmetric key with a public key under OAEP padding: the
 * public key, the OAEP spec, the key, IV and tag sizes, the algorithm names and a strong random
 * source. The public key is parsed from DER bytes only on the first getPublicKey call, through
 * PublicKeyLoader. That loader reads getKeyAlgorithm from this object, so construction must finish
 * before the call. No encryption happens here; the getters only hand out these values.
 */
package app.capture;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OaepKeyWrapper {
    public static final Companion companion = new Companion(null);
    private final OAEPParameterSpec oaepSpec;
    private final Lazy publicKeyLazy;
    private final SecureRandom random;
    private final String keyAlgorithm;
    private final String transformation;
    /**
     * Bit sizes for the symmetric key, its IV and its authentication tag. A 96-bit IV is 12 bytes.
     */
    private final int keySizeBits = 256;
    private final int ivSizeBits = 96;
    private final int tagSizeBits = 128;
    private final String symmetricAlgorithm;

    public OaepKeyWrapper(byte[] derPublicKey) throws NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(derPublicKey, "derPublicKey");
        // Loading is lazy, so a malformed key fails on first use instead of here. Kotlin's default
        // lazy runs the loader once, under a lock.
        this.publicKeyLazy = LazyKt.lazy(new PublicKeyLoader(derPublicKey, this));
        // Throws NoSuchAlgorithmException when the platform offers no strong random source.
        SecureRandom strong = SecureRandom.getInstanceStrong();
        Intrinsics.checkNotNullExpressionValue(strong, "{\n        SecureRandom.getInstanceStrong()\n    }");
        this.random = strong;
        // The same digest name is used for OAEP and for MGF1, together with the default PSource.
        this.oaepSpec = new OAEPParameterSpec(StringResources.lookup(4), StringResources.lookup(5), new MGF1ParameterSpec(StringResources.lookup(4)), PSource.PSpecified.DEFAULT);
        // The names are taken from the string table by index and are read by PublicKeyLoader and
        // by the getters.
        this.keyAlgorithm = StringResources.lookup(0);
        this.transformation = StringResources.lookup(1);
        this.symmetricAlgorithm = StringResources.lookup(2);
    }

    public final String getTransformation() {
        return this.transformation;
    }

    public final int getKeySizeBits() {
        return this.keySizeBits;
    }

    public final int getIvSizeBits() {
        return this.ivSizeBits;
    }

    public final int getTagSizeBits() {
        return this.tagSizeBits;
    }

    public final String getKeyAlgorithm() {
        return this.keyAlgorithm;
    }

    public final PublicKey getPublicKey() {
        Object value = this.publicKeyLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-publicKey>(...)");
        return (PublicKey) value;
    }

    public final String getSymmetricAlgorithm() {
        return this.symmetricAlgorithm;
    }

    public final OAEPParameterSpec getOaepParameterSpec() {
        return this.oaepSpec;
    }

    public final SecureRandom getSecureRandom() {
        return this.random;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
