/*
 * Decodes the string table once, on the first lookup, and then serves entries by index.
 */
package app.capture;

abstract class StringResources {
    private static String[] cache;

    public static String lookup(int i) {
        if (cache == null) {
            cache = new XorDecoder(1554930628).decodeLines(new byte[0]);
        }
        return cache[i];
    }
}
