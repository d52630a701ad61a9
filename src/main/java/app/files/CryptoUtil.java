/*
 * Encrypts, decrypts and hashes strings with a 32-byte AES key that every call rebuilds from the
 * device. deriveKey takes the first 16 key bytes from a fixed salt array and the last 16 from a
 * SHA-512 digest of a device identifier, so the same device and app give the same key each time
 * without storing it. decrypt and encrypt wrap that key in a SecretKeySpec and pass the work to
 * SslSocketFactories. hash mixes the key into a SHA-512 digest instead.
 */
package app.files;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;

import org.apache.commons.codec.binary.Base64;

public abstract class CryptoUtil {

    /**
     * Since the key is rebuilt here, text that encrypt produced on the same device decrypts
     * without any stored key.
     */
    public static String decrypt(Context ctx, String cipher) throws GeneralSecurityException {
        byte[] key = deriveKey(ctx);

        return decryptWithKey(key, cipher);
    }

    /**
     * Accepts any key bytes. The checked failures of SslSocketFactories.decrypt, including
     * DecoderException for malformed input, come out as one GeneralSecurityException carrying the
     * cause.
     */
    public static String decryptWithKey(byte[] key, String cipher) throws GeneralSecurityException {
        SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
        SslSocketFactories sslSocketFactories = new SslSocketFactories(aesKey);

        String json;
        try {
            json = sslSocketFactories.decrypt(cipher);

            return json;
        } catch (DecoderException | NoSuchAlgorithmException | NoSuchPaddingException
          | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException
          | BadPaddingException e) {
            throw new GeneralSecurityException("decryption error", e);
        }
    }

    /**
     * Unlike decrypt, failures are wrapped in an unchecked RuntimeException, so callers need no
     * try block.
     */
    public static String encrypt(Context ctx, String json) {
        byte[] key = deriveKey(ctx);
        SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
        SslSocketFactories sslSocketFactories = new SslSocketFactories(aesKey);

        String cipher;
        try {
            cipher = sslSocketFactories.encrypt(json);

            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
            | BadPaddingException | IllegalBlockSizeException e) {
                throw new RuntimeException("encryption error", e);
        }
    }

    /**
     * The identifier is tried in order: ANDROID_ID, then Build.SERIAL, then the package name. Each
     * goes through getBytes() in the platform default charset, so the key changes if the chosen
     * identifier changes.
     */
    private static byte[] deriveKey(Context ctx) {
        byte[] id;
        byte[] aesKey = new byte[32];
        final byte[] salt = new byte[]{
                                0, 0, 0, 0,
                                0, 0, 0, 0,
                                0, 0, 0, 0,
                                0, 0, 0, 0};

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("password failure", e);
        }

        String androidId;
        androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(androidId != null)
            id = md.digest(androidId.getBytes());
        else {
            String hwSerial = Build.SERIAL;
            if(hwSerial != null)
                id = md.digest(hwSerial.getBytes());
            else {
                String pkg = ctx.getPackageName();
                id = md.digest(pkg.getBytes());
            }
        }


        // SHA-512 gives 64 bytes, but id[i-16] for i up to 31 reads only id[0..15]. aesKey is used
        // only for its length of 32.
        byte[] b = new byte[aesKey.length];
        for(int i=0; i<aesKey.length; i++) {
            if(i < 16)
                b[i] = salt[i];
            else
                b[i] = id[i-16];
        }

        return b;
    }

    /**
     * The digest covers the derived key bytes followed by the UTF-8 bytes of json, so equal text
     * hashes differently on another device. The 64-byte digest Base64-encodes to 88 characters.
     */
    public static String hash(Context ctx, String json) {
        byte[] key = deriveKey(ctx);

        MessageDigest md;
        byte[] hash;
        try {
            md = MessageDigest.getInstance("SHA-512");
            byte[] bytes = json.getBytes("UTF-8");
            md.update(key);
            hash = md.digest(bytes);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException("hash failure", e);
        }

        return new String(Base64.encodeBase64(hash));
    }
}
