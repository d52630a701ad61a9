package app.login;

/**
 * A host that shows a loading indicator while a fragment loads (AbstractAppFragment.hideLoader).
 */
public interface LoadingListener {
    /** Hides the host's loading indicator. */
    void dismissLoader();
}
