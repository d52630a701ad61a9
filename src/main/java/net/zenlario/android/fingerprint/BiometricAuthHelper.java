/*
 * Wraps the AndroidX BiometricPrompt as a FingerprintAuthenticator and also serves as the prompt's
 * callback. It turns each authentication outcome into one FingerprintListener call. Both
 * authenticate methods take the calling activity as the listener when it implements that
 * interface, then build a new prompt bound to that activity and show it. The cipher variant
 * attaches a cipher from FingerprintUtils as the crypto object. Capability checks ask
 * BiometricManager about the weak or strong authenticator class, and a cancel counter kept for the
 * helper's lifetime decides whether a system cancel becomes a retry or an error.
 */
package net.zenlario.android.fingerprint;

import android.app.Activity;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import net.zenlario.android.LogUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

class BiometricAuthHelper extends BiometricPrompt.AuthenticationCallback implements FingerprintAuthenticator {
    private Context context;
    private BiometricManager biometricManager;
    private BiometricPrompt prompt;
    private FingerprintListener listener;
    /**
     * Counts ERROR_CANCELED callbacks across every prompt this helper shows; read only in
     * onAuthenticationError.
     */
    private int errorCount = 0;

    @Override
    public boolean isSupported(Context context) {
        boolean supported = false;
        if (this.biometricManager != null) {
            // Any answer other than no hardware counts as supported, so a device with nothing
            // enrolled still returns true here. A null manager leaves the result false.
            supported = this.biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
            log("Android Biometric Service supported = " + supported);
        }
        return supported;
    }

    BiometricAuthHelper(Context context) {
        this.context = context;
        this.biometricManager = BiometricManager.from(context);
    }

    private BiometricPrompt createPrompt(Activity activity) {
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException. Each
        // call makes a new prompt, which replaces the one cancelAuthentication acts on.
        return new BiometricPrompt((FragmentActivity) activity, this);
    }

    private BiometricPrompt.PromptInfo createPromptInfo(String title) {
        // BIOMETRIC_STRONG is the class a crypto-object prompt requires.
        return new BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(this.context.getString(FingerprintStrings.getCancelRes())).setNegativeButtonText(this.context.getString(android.R.string.cancel)).setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG).build();
    }

    private void log(String message) {
        LogUtils.log("BiometricAuthAndroid", message);
    }

    @Override
    public FingerprintUtils.AuthType getAuthType() {
        return FingerprintUtils.AuthType.ANDROID_BIO;
    }

    @Override
    public boolean isStrongAvailable(Context context) {
        // Only BIOMETRIC_SUCCESS counts, so strong hardware with nothing enrolled returns false
        // here even though isSupported returns true.
        boolean strongAvailable = this.biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
        log("Android Biometric Service Strong enabled = " + strongAvailable);
        return strongAvailable;
    }

    @Override
    public boolean isAvailable(Context context) {
        boolean available = this.biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
        log("Android Biometric Service enabled = " + available);
        return available;
    }

    @Override
    public void authenticate(String title, Activity activity) {
        // The listener changes only when the activity implements FingerprintListener; otherwise
        // callbacks keep going to the previous listener.
        if (activity instanceof FingerprintListener) {
            this.listener = (FingerprintListener) activity;
        }
        BiometricPrompt.PromptInfo promptInfo = createPromptInfo(title);
        this.prompt = createPrompt(activity);
        this.prompt.authenticate(promptInfo);
    }

    @Override
    public void cancelAuthentication() {
        if (this.prompt != null) {
            this.prompt.cancelAuthentication();
        }
    }

    @Override
    public void createKey() throws GeneralSecurityException {
        FingerprintUtils.generateKey();
    }

    @Override
    public void authenticateWithCipher(String title, Activity activity) {
        if (activity instanceof FingerprintListener) {
            this.listener = (FingerprintListener) activity;
        }
        Cipher cipher = null;
        // Any failure to get the cipher is printed and swallowed, leaving cipher null.
        try {
            cipher = FingerprintUtils.getCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cipher != null) {
            BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
            BiometricPrompt.PromptInfo promptInfo = createPromptInfo(title);
            this.prompt = createPrompt(activity);
            this.prompt.authenticate(promptInfo, cryptoObject);
            return;
        }
        // No cipher means no prompt; onError(-1) is reported instead, which FingerprintActivityV2
        // treats as an invalidated key.
        this.listener.onError(-1);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence charSequence) {
        super.onAuthenticationError(errorCode, charSequence);
        // Routing: hardware unavailable, lockout and unlisted codes go to onError; user cancel and
        // the negative button go to onFailure; no biometrics goes to onNoBiometrics; a timeout
        // goes to onRetry; a system cancel goes to onRetry or onError depending on the count.
        if (errorCode == BiometricPrompt.ERROR_HW_UNAVAILABLE) {
            log("UNAVAILABLE error " + charSequence);
            this.listener.onError(errorCode);
        } else if (errorCode != BiometricPrompt.ERROR_TIMEOUT) {
            if (errorCode != BiometricPrompt.ERROR_CANCELED) {
                if (errorCode != BiometricPrompt.ERROR_LOCKOUT && errorCode != BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                    if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                        log("CANCELED/NEGATIVE " + charSequence);
                        this.listener.onFailure();
                        return;
                    } else if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                        log("NO BIOMETRICS error " + charSequence);
                        this.listener.onNoBiometrics();
                        return;
                    } else {
                        log("Other error " + errorCode + " " + charSequence);
                        this.listener.onError(errorCode);
                        return;
                    }
                }
                log("LOCKOUT error " + charSequence);
                this.listener.onError(errorCode);
            } else {
                // errorCount is never reset. Cancels 1–4 trigger a retry; the fifth and any later
                // one report onError(ERROR_CANCELED).
                if (++this.errorCount < 5) {
                    log("ERROR_CANCELED - tell activity to restart authentication");
                    this.listener.onRetry();
                    return;
                }
                this.listener.onError(errorCode);
                log("ERROR_CANCELED too many times - tell activity there was an error");
            }
        } else {
            this.listener.onRetry();
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        // Only the listener is told; the crypto object in the result is not read here.
        this.listener.onAuthenticated();
    }
}
