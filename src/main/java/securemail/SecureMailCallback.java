package securemail;

import java.util.List;

/**
 * Results of the secure-mail tasks. failed is true when the request did not succeed.
 */
public interface SecureMailCallback {

    void onCategoriesLoaded(boolean failed, List categories);

    void onEmailSent(boolean failed);
}
