/*
 * Encrypts a string to hex and decrypts it back with one AES key. encrypt lets the cipher choose
 * the IV and puts it in front of the cipher text before hex-encoding both, and decrypt splits the
 * first 16 bytes off again as the IV. The two methods share only the key, and each call builds its
 * own Cipher, so no cipher state carries over between calls.
 */
package app.files;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with PKCS#5 padding for CryptoUtil. A fresh random IV is made for every encryption and
 * stored in front of the cipher text; the whole is written as hex.
 */
class SslSocketFactories {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES block size; decrypt takes exactly this many leading bytes as the IV.
     */
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;

    SslSocketFactories(SecretKeySpec key) {
        this.key = key;
    }

    String encrypt(String plain) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The IV is read back because decrypt has no other way to rebuild the cipher state for
        // this text.
        byte[] iv = cipher.getIV();
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Layout is IV then body: a 5-byte UTF-8 string pads to one 16-byte block, so out is 32
        // bytes and the hex string is 64 characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return new String(Hex.encodeHex(out));
    }

    String decrypt(String cipherText) throws DecoderException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, InvalidAlgorithmParameterException, BadPaddingException {
        byte[] all = Hex.decodeHex(cipherText.toCharArray());
        // A valid text is the IV plus at least one padded block, so 16 bytes or fewer are rejected
        // here. Odd-length or non-hex input already fails in decodeHex.
        if (all.length <= IV_LENGTH) {
            throw new DecoderException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
