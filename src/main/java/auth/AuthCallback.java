package auth;

import android.content.Intent;

import net.zenlario.android.authentication.AuthenticationException;

/**
 * Result of a background login (fingerprint token or OOBA code login).
 */
public interface AuthCallback {

    /**
     * @param result    0 on success, -1 on an authentication failure, other codes from the
     *                  authenticator
     * @param intent    the screen to go on to, or null
     * @param exception the failure, or null
     */
    void onAuthResult(int result, Intent intent, AuthenticationException exception);
}
