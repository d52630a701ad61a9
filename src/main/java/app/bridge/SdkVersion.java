/*
 * Immutable major, minor, patch and optional suffix version, rendered as dotted text.
 */
package app.bridge;

public class SdkVersion {

    private final String suffix;
    private final int patch;
    private final int minor;
    private final int major;

    public SdkVersion(int major, int minor, int patch, String suffix) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.suffix = suffix;
    }

    int getMajor() {
        return major;
    }

    int getMinor() {
        return minor;
    }

    int getPatch() {
        return patch;
    }

    String getSuffix() {
        return suffix;
    }

    /**
     * For 1, 2, 3 with suffix "beta" this gives "1.2.3.beta"; a null or empty suffix leaves
     * "1.2.3".
     */
    public String toVersionString() {
        String version = major + "." + minor + "." + patch;
        if ((suffix != null) && (!suffix.isEmpty())) {
            version += "." + suffix;
        }
        return version;
    }
}
