/*
 * Shows the terms page as a dialog fragment and acts on the user's choice. onCreate asks BankLinks
 * for the page URL and finishes at once if it is empty; otherwise the fragment loads it. The
 * fragment calls showLoading and hideLoading around page loads and routes its two buttons to
 * onClick here. Accepting opens the fingerprint setup confirmation, declining returns
 * RESULT_CANCELED, and a cancel of the fragment's own dialog finishes the activity.
 */
package net.zenlario.android.content;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.bank.pages.BankLinks;
import app.login.BaseLoginActivity;

import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintSetupConfirmActivity;

public class TermsAndConditionsActivity extends BaseLoginActivity implements
    View.OnClickListener,
    TermsAndConditionsFragment.TermsAndConditionsListener {

  private TermsAndConditionsFragment termsFragment;

  @Override
  public void hideLoading() {
    progressDialog.dismiss();
  }

  @Override
  public void showLoading() {
    // The fragment asks for the spinner on each page start and again on resume while loading, so a
    // dialog that is already showing is left alone.
    if(!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The fragment reports a cancel from onDestroyView, which also happens after a button has
    // already finished the activity.
    if (isFinishing()) {
      return;
    }

    // if the cancel is being used to dismiss the Terms & Conditions fragment
    // close out Activity
    if(termsFragment != null && dialog.equals(termsFragment.getDialog())){
      finish();
      return;
    }

    super.onCancel(dialog);
  }

  @Override
  public void onClick(View v) {
    // The terms page's accept button (WebPageBinding, R.id.web_page_primary_button).
    if (v.getId() == R.id.web_page_primary_button) {
      Intent i = new Intent(this, FingerprintSetupConfirmActivity.class);
      finish(); // kill this activity
      startActivity(i);
    } else if (v.getId() == R.id.secondary_button) {
      this.termsFragment.dismiss();
      // The result is set before finish so the caller receives RESULT_CANCELED.
      this.setResult(RESULT_CANCELED);

      // finish this activity
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (createFailed) {
      return;
    }

    setContentView(R.layout.dialog_confirmation_web);

    // get the T&Cs content and start that fragment as a dialog
    String termsAndConditions = BankLinks.getPageUrl(this, "contentFragKey.biometric.terms-and-conditions");
    if (TextUtils.isEmpty(termsAndConditions)) {
      finish();
    } else {

      termsFragment = TermsAndConditionsFragment.newInstance(
          termsAndConditions);
      termsFragment.show(getSupportFragmentManager(), "TermsAndConditionsFrag");
    }
  }
}
