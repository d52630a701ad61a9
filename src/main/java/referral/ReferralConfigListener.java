package referral;

import app.model.ReferralInfo;

/**
 * Receives the referral offer loaded by ReferralConfigTask (null when loading failed).
 */
public interface ReferralConfigListener {

    void setRafConfig(ReferralInfo config);
}
