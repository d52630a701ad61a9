/*
 * Lazy initializer for OaepKeyWrapper's public key. It parses the stored DER bytes as an X.509
 * SubjectPublicKeyInfo structure, using a KeyFactory for the owner's key algorithm. Checked
 * exceptions such as InvalidKeySpecException or NoSuchAlgorithmException reach the first
 * getPublicKey caller unwrapped.
 */
package app.capture;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PublicKeyLoader extends Lambda<PublicKey> implements Function0<PublicKey> {
    final byte[] derPublicKey;
    final OaepKeyWrapper owner;

    PublicKeyLoader(byte[] derPublicKey, OaepKeyWrapper owner) {
        super(0);
        this.derPublicKey = derPublicKey;
        this.owner = owner;
    }

    @Override
    public final PublicKey invoke() {
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(this.derPublicKey);
            return KeyFactory.getInstance(this.owner.getKeyAlgorithm()).generatePublic(spec);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked key exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
