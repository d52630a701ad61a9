package listeners;

/**
 * Receives the result of FingerprintEligibilityTask: true when the user's permissions hold
 * FINGERPRINT_LOGIN_ELIGIBLE.
 */
public interface FingerprintEligibilityListener {
    void onFingerprintEligibility(boolean isEligible);
}
