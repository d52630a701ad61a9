/*
 * Supplies the shared options menu and resume handling for bank content screens. On each resume it
 * does one of three things: it skips once, it reads the bank URL from stored props right away, or
 * it asks the application to fetch props and shows a blocking progress dialog. In the shown code,
 * that dialog is dismissed and the URL reloaded in onError. The menu opens content pages through
 * BankLinks and hides items according to props or text-help availability. The full-website item
 * opens whatever URL refreshBankUrl last cached.
 */
package app.screen;

import app.bank.pages.BankLinks;
import app.files.DisplayUtils;
import app.rallenia.MobilePropUtils;
import app.rallenia.PropsErrorListener;
import app.ui2.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import net.zenlario.android.R;
import net.zenlario.android.maps.BankMapActivity;

/**
 * Base activity for bank content screens.
 */
public abstract class BankActivity extends BaseActivity implements PropsErrorListener {

    /**
     * Consumed by the next onResume, which clears it and skips all prop loading for that one
     * resume.
     */
    protected boolean skipNextResume = false;
    /**
     * Stays null until refreshBankUrl runs; read only by the full-website menu action.
     */
    private String bankUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When base creation failed, stops before touching progressDialog.
        if (createFailed) {
            return;
        }

        // Not cancelable, so the user cannot dismiss the dialog while a prop request is in flight.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onError(Exception e) {
        // The error callback can arrive after the screen is finishing, so dialog and URL work are
        // skipped then.
        if (!isDestroyed() && !isFinishing()) {
            progressDialog.dismiss();
            refreshBankUrl();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A transparent home indicator together with the hidden home icon and title leaves the
        // action bar showing only the inflated menu items.
        getSupportActionBar().setHomeAsUpIndicator(android.R.color.transparent);
        getMenuInflater().inflate(R.menu.bank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_back:
                finish();
                return true;
            case R.id.action_social:
                startActivity(BankLinks.createContentIntent(this, "nativemobile.menu.social"));
                return true;
            case R.id.action_texting_help:
                startActivity(BankLinks.createContentIntent(this, "nativemobile.menu.text-help"));
                return true;
            case R.id.action_map:
                startActivity(new Intent(this, BankMapActivity.class));
                return true;
            case R.id.action_contact_us:
                startActivity(BankLinks.createContentIntent(this, "nativemobile.menu.contact-us"));
                return true;
            case R.id.action_full_website:
                // Uses the URL cached by the last refreshBankUrl call, not a freshly read prop.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bankUrl)));
                return true;
            case R.id.action_faq:
                startActivity(BankLinks.createContentIntent(this, "net.zenlario.isrv.faqs-security"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each hidden item is both disabled and made invisible, so it can neither be seen nor
        // triggered.
        if (!DisplayUtils.isTextHelpAvailable(application)) {
            menu.findItem(R.id.action_texting_help).setEnabled(false);
            menu.findItem(R.id.action_texting_help).setVisible(false);
        }

        if (MobilePropUtils.isEnabled(getStorage(), "hide-social")) {
            menu.findItem(R.id.action_social).setEnabled(false);
            menu.findItem(R.id.action_social).setVisible(false);
        }

        if (MobilePropUtils.isEnabled(getStorage(), "hide-full-website")) {
            menu.findItem(R.id.action_full_website).setEnabled(false);
            menu.findItem(R.id.action_full_website).setVisible(false);
        }

        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();


        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        // If the application is not ready, props are not requested and the URL is read from what
        // storage already holds.
        if (!application.isReady()) {
            refreshBankUrl();
            return;
        }

        // A true result means a fetch was started; the URL refresh then waits for the listener
        // callback instead of running now.
        if (application.requestProps(application.getBank(), this)) {
            progressDialog.show();
            return;
        }

        refreshBankUrl();
    }

    /**
     * Override to add any additional tasks when onResume is done.
     */
    protected void refreshBankUrl() {
        logEvent("resume task finished starting..");
        // Re-read on every completed resume, so a prop change shows up in the full-website action
        // after the next resume.
        bankUrl = MobilePropUtils.getProp(getStorage(), "bank-url");
    }

}
