package config;

/**
 * Network constants shared by the HTTP code.
 */
public final class Constants {

    /** Charset of form bodies and Basic-auth values. */
    public static final String CHARSET = "UTF-8";

    private Constants() {
    }
}
