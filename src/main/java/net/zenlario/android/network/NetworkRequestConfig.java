package net.zenlario.android.network;

/**
 * Holds one request's settings. The timeout is 0 and the request is disabled until the setters are
 * called.
 */
public class NetworkRequestConfig {

    /**
     * Unset value is 0; the field is primitive, so it is never null.
     */
    private long timeoutMillis;

    private String fileName;
    private String mimeType;
    private String url;
    private String userAgent;
    private boolean enabled;

    /**
     * URL, user agent, file name and MIME type are fixed here and have no setters.
     */
    public NetworkRequestConfig(String url, String userAgent, String fileName, String mimeType) {
        this.url = url;
        this.userAgent = userAgent;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
