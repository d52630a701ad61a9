package links;

/**
 * Receives the url that a deep link, product link or bank link resolved to (null when it did not
 * redirect).
 */
public interface UrlResolveListener {

    void onUrlResolved(String url);
}
