package app.capture;

import app.bytes.ByteStringsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts data with a one-off AES-GCM key, wraps that key and packs both into a serialized transfer message.
 */
public final class MessageEncryptor {
    public static final MessageEncryptor INSTANCE = new MessageEncryptor();

    private static final String TAG = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MessageEncryptor.class).getSimpleName();

    private MessageEncryptor() {}

    /**
     * @param data                      data to encrypt
     * @param internalEncryptionOptions key material and optional key alias
     * @return the serialized transfer message, or an empty array for empty data
     */
    public final byte[] encrypt(
            byte[] data,
            PublicKeyInfo internalEncryptionOptions)
            throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(internalEncryptionOptions, "internalEncryptionOptions");
        if (data.length == 0) {
            return new byte[0];
        }
        OaepKeyWrapper oaepKeyWrapper = new OaepKeyWrapper(internalEncryptionOptions.getPublicKey());
        Cipher keyWrapCipher = Cipher.getInstance(oaepKeyWrapper.getSymmetricAlgorithm());
        Cipher cipher = Cipher.getInstance(oaepKeyWrapper.getTransformation());

        keyWrapCipher.init(
                Cipher.ENCRYPT_MODE,
                oaepKeyWrapper.getPublicKey(),
                oaepKeyWrapper.getOaepParameterSpec());
        // Generate the symmetric key
        byte[] key = new byte[oaepKeyWrapper.getKeySizeBits() >> 3];
        oaepKeyWrapper.getSecureRandom().nextBytes(key);

        // Generate the IV and the seal timestamp
        byte[] iv = new byte[oaepKeyWrapper.getIvSizeBits() >> 3];
        oaepKeyWrapper.getSecureRandom().nextBytes(iv);

        long currentTime = System.currentTimeMillis() / 1000;
        iv[0] = (byte) ((currentTime >> 24) & 0xFFL);
        iv[1] = (byte) ((currentTime >> 16) & 0xFFL);
        iv[2] = (byte) ((currentTime >> 8) & 0xFFL);
        iv[3] = (byte) (currentTime & 0xFFL);

        // Set up the data cipher and encrypt the key
        GCMParameterSpec spec = new GCMParameterSpec(oaepKeyWrapper.getTagSizeBits(), iv);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), spec);
        byte[] encryptedKey = keyWrapCipher.doFinal(key);
        Intrinsics.checkNotNull(encryptedKey);

        // Generate the transfer message
        TransferMessage.TransferMessageBuilder transferMessageBuilder = TransferMessage.newBuilder();
        transferMessageBuilder.setVersion(1);
        transferMessageBuilder.setEncryptedKey(ByteStringsKt.toByteString(encryptedKey));
        String keyAlias = internalEncryptionOptions.getKeyAlias();
        if (keyAlias != null) {
            transferMessageBuilder.setKeyAlias(keyAlias);
        }
        // Encrypt the data
        byte[] encryptedData = cipher.doFinal(data);
        Intrinsics.checkNotNull(encryptedData);

        transferMessageBuilder.setEncryptedData(ByteStringsKt.toByteString(ArraysKt.plus(iv, encryptedData)));

        // Serialize the transfer message
        byte[] byteArray = transferMessageBuilder.build().toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "transferMessageBuilder.build().toByteArray()");

        return byteArray;
    }
}
