/*
 * Holds the refer-a-friend values read from the server's JSON. Every field is final and set only
 * by the constructor, so an instance made by fromJson never changes afterwards.
 */
package app.model;

import org.json.JSONObject;

/**
 * The user's refer-a-friend offer: whether it is on, the user's code and the bonus amounts.
 */
public class ReferralInfo {

    private final boolean enabled;
    private final String referralCode;
    private final String amountEach;
    private final String amountFriend;
    private final String amountYear;

    public ReferralInfo(boolean enabled, String referralCode, String amountEach, String amountFriend, String amountYear) {
        this.enabled = enabled;
        this.referralCode = referralCode;
        this.amountEach = amountEach;
        this.amountFriend = amountFriend;
        this.amountYear = amountYear;
    }

    /**
     * Reads {"enabled", "referralCode", "amountEach", "amountFriend", "amountYear"}; missing values
     * give false / null.
     */
    public static ReferralInfo fromJson(JSONObject json) {
        // An absent key gives the default. A non-string value is turned into text, so a numeric
        // amount such as 25 becomes "25". Amounts stay strings and are not parsed.
        return new ReferralInfo(json.optBoolean("enabled", false),
                json.optString("referralCode", null),
                json.optString("amountEach", null),
                json.optString("amountFriend", null),
                json.optString("amountYear", null));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getAmountEach() {
        return amountEach;
    }

    public String getAmountFriend() {
        return amountFriend;
    }

    public String getAmountYear() {
        return amountYear;
    }
}
