/*
 * Lazily creates one shared TokenAuthenticator on first request and returns that same instance
 * afterwards.
 */
package tokenauth;

import net.zenlario.android.CtsAndroidApplication;

/**
 * One TokenAuthenticator for the process.
 */
public final class TokenAuthenticatorProvider {

    private static TokenAuthenticator instance;

    private TokenAuthenticatorProvider() {
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls ignore their
     * application argument.
     */
    public static synchronized TokenAuthenticator getAuthenticator(CtsAndroidApplication application) {
        if (instance == null) {
            instance = new TokenAuthenticator(application);
        }
        return instance;
    }
}
