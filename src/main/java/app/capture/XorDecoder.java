package app.capture;

import java.nio.charset.StandardCharsets;

/**
 * Decodes bytes that were XORed with the previous encoded byte and the four little-endian bytes of the key.
 */
public class XorDecoder {
    private final int key;

    public XorDecoder(int key) {
        this.key = key;
    }

    public String[] decodeLines(byte[] raw) {
        return decode(raw).split("\n");
    }

    public String decode(byte[] raw) {
        byte[] data = new byte[raw.length];

        int preBuffer = 0;
        byte[] keyBuffer = new byte[]{
                (byte) (key & 0xFF),
                (byte) ((key >> 8) & 0xFF),
                (byte) ((key >> 16) & 0xFF),
                (byte) ((key >> 24) & 0xFF)
        };

        for (int i = 0; i < raw.length; i++) {
            data[i] = (byte) (preBuffer ^ raw[i] ^ keyBuffer[i & 3]);
            preBuffer = raw[i];
        }

        return new String(data, StandardCharsets.UTF_8);
    }
}
