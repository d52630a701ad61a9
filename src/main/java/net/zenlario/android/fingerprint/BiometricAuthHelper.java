package net.zenlario.android.fingerprint;

import android.app.Activity;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import net.zenlario.android.LogUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Android BiometricPrompt backend. It maps prompt errors onto FingerprintListener calls, and the
 * listener is the last activity passed in that implements it.
 */
class BiometricAuthHelper extends BiometricPrompt.AuthenticationCallback implements FingerprintAuthenticator {
    private Context context;
    private BiometricManager biometricManager;
    private BiometricPrompt prompt;
    private FingerprintListener listener;
    private int errorCount = 0;

    @Override
    public boolean isSupported(Context context) {
        BiometricManager manager = this.biometricManager;
        boolean z = false;
        if (manager != null) {
            if (manager.canAuthenticate(255) != 12) {
                z = true;
            }
            log("Android Biometric Service supported = " + z);
        }
        return z;
    }

    BiometricAuthHelper(Context context) {
        this.context = context;
        this.biometricManager = BiometricManager.from(context);
    }

    private BiometricPrompt createPrompt(Activity activity) {
        return new BiometricPrompt((FragmentActivity) activity, this);
    }

    private BiometricPrompt.PromptInfo createPromptInfo(String str) {
        // 15 is BIOMETRIC_STRONG, the class a crypto-object prompt requires.
        return new BiometricPrompt.PromptInfo.Builder().setTitle(str).setSubtitle(this.context.getString(FingerprintStrings.getCancelRes())).setNegativeButtonText(this.context.getString(android.R.string.cancel)).setAllowedAuthenticators(15).build();
    }

    private void log(String str) {
        LogUtils.log("BiometricAuthAndroid", str);
    }

    @Override
    public FingerprintUtils.AuthType getAuthType() {
        return FingerprintUtils.AuthType.ANDROID_BIO;
    }

    @Override
    public boolean isStrongAvailable(Context context) {
        // 0 is BIOMETRIC_SUCCESS.
        boolean z = this.biometricManager.canAuthenticate(15) == 0;
        StringBuilder sb = new StringBuilder();
        sb.append("Android Biometric Service Strong enabled = ");
        sb.append(z);
        log(sb.toString());
        return z;
    }

    @Override
    public boolean isAvailable(Context context) {
        boolean z = this.biometricManager.canAuthenticate(255) == 0;
        StringBuilder sb = new StringBuilder();
        sb.append("Android Biometric Service enabled = ");
        sb.append(z);
        log(sb.toString());
        return z;
    }

    @Override
    public void authenticate(String str, Activity activity) {
        // An activity that is not a FingerprintListener leaves the previous listener in place.
        // createPrompt also needs a FragmentActivity.
        if (activity instanceof FingerprintListener) {
            this.listener = (FingerprintListener) activity;
        }
        BiometricPrompt.PromptInfo createPromptInfo = createPromptInfo(str);
        this.prompt = createPrompt(activity);
        this.prompt.authenticate(createPromptInfo);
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
    public void authenticateWithCipher(String str, Activity activity) {
        if (activity instanceof FingerprintListener) {
            this.listener = (FingerprintListener) activity;
        }
        Cipher cipher = null;
        try {
            cipher = FingerprintUtils.getCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a cipher, onError(-1) is sent, which FingerprintActivityV2 treats as an
        // invalidated key.
        if (cipher != null) {
            BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
            BiometricPrompt.PromptInfo createPromptInfo = createPromptInfo(str);
            this.prompt = createPrompt(activity);
            this.prompt.authenticate(createPromptInfo, cryptoObject);
            return;
        }
        this.listener.onError(-1);
    }

    @Override
    public void onAuthenticationError(int i, CharSequence charSequence) {
        super.onAuthenticationError(i, charSequence);
        if (i == 1) {
            log("UNAVAILABLE error " + ((Object) charSequence));
            this.listener.onError(i);
        } else if (i != 3) {
            if (i != 5) {
                if (i != 7 && i != 9) {
                    if (i == 10 || i == 13) {
                        log("CANCELED/NEGATIVE " + ((Object) charSequence));
                        this.listener.onFailure();
                        return;
                    } else if (i == 11) {
                        log("NO BIOMETRICS error " + ((Object) charSequence));
                        this.listener.onNoBiometrics();
                        return;
                    } else {
                        log("Other error " + i + " " + ((Object) charSequence));
                        this.listener.onError(i);
                        return;
                    }
                }
                log("LOCKOUT error " + ((Object) charSequence));
                this.listener.onError(i);
            } else {
                // errorCount is never reset. Cancels 1–4 trigger a retry; the fifth and any later
                // one report onError(5).
                int i2 = this.errorCount + 1;
                this.errorCount = i2;
                if (i2 < 5) {
                    log("ERROR_CANCELED - tell activity to restart authentication");
                    this.listener.onRetry();
                    return;
                }
                this.listener.onError(i);
                log("ERROR_CANCELED too many times - tell activity there was an error");
            }
        } else {
            this.listener.onRetry();
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        this.listener.onAuthenticated();
    }
}
