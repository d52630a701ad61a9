/*
 * Contract for a biometric backend: capability checks, key creation, cancellation, and plain or
 * cipher-backed prompts started for an activity.
 */
package net.zenlario.android.fingerprint;

import android.app.Activity;
import android.content.Context;

import java.security.GeneralSecurityException;

interface FingerprintAuthenticator {
    void authenticate(String title, Activity activity);

    void authenticateWithCipher(String title, Activity activity);

    void cancelAuthentication();

    void createKey() throws GeneralSecurityException;

    FingerprintUtils.AuthType getAuthType();

    boolean isAvailable(Context context);

    boolean isStrongAvailable(Context context);

    boolean isSupported(Context context);
}
