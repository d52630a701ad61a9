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

    private String url;
    private String token;
    private String name;
    private String label;
    private boolean enabled;

    /**
     * Name, label, URL and token are fixed here and have no setters.
     */
    public NetworkRequestConfig(String name, String label, String url, String token) {
        this.name = name;
        this.label = label;
        this.url = url;
        this.token = token;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public String getUrl() {
        return this.url;
    }

    public String getToken() {
        return this.token;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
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
