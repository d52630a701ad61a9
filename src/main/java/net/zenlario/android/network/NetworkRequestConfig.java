package net.zenlario.android.network;

/**
 * Holds one download request's settings. The download id is 0 and the request is not enqueued
 * until the setters are called.
 */
public class NetworkRequestConfig {

    /**
     * Unset value is 0; the field is primitive, so it is never null.
     */
    private long downloadId;

    private String fileName;
    private String mimeType;
    private String url;
    private String userAgent;
    private boolean enqueued;

    /**
     * URL, user agent, file name and MIME type are fixed here and have no setters.
     */
    public NetworkRequestConfig(String url, String userAgent, String fileName, String mimeType) {
        this.url = url;
        this.userAgent = userAgent;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public long getDownloadId() {
        return this.downloadId;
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

    public boolean isEnqueued() {
        return this.enqueued;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setEnqueued(boolean enqueued) {
        this.enqueued = enqueued;
    }
}
