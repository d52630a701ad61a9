/*
 * Base for deposit screens that resolves two bank page URLs, a success page and an intro page,
 * from stored settings once the superclass's login setup succeeds.
 */
package app.deposit;

import android.net.Uri;
import android.os.Bundle;

import app.bank.pages.BankLinks;
import app.login.BaseLoginActivity;

/**
 * Root Deposit activity.
 */
public abstract class DepositBaseActivity extends BaseLoginActivity {

    /**
     * Url to display on success.
     */
    protected Uri successUri;
    protected Uri introUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When superclass creation failed, both URIs stay null.
        if (createFailed) {
            return;
        }
        setTitle("");

        String key = "nativemobile.RDC.success";
        successUri = BankLinks.buildPageUrl(getStorage(), key);

        key = "nativemobile.RDC.intro";
        introUri = BankLinks.buildPageUrl(getStorage(), key);
    }

}
