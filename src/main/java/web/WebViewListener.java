package web;

/**
 * The legacy online-banking screen's name for the web host; it is the same contract as PermissionCallback.
 */
public interface WebViewListener extends PermissionCallback {
}
