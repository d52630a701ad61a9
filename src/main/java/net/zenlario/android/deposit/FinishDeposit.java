/*
 * Final deposit screen. It loads the success page into the web view and fills in the account and
 * amount passed from CaptureDeposit, showing an error dialog first if one was passed. Both the
 * done button and a back request start OnlineBanking with clear-top and single-top flags, then
 * finish this screen.
 */
package net.zenlario.android.deposit;

import net.zenlario.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.deposit.DepositBaseActivity;

import net.zenlario.android.banking.OnlineBanking;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.view.ActivityBackCallback;

public class FinishDeposit extends DepositBaseActivity implements ActivityBackCallback.OnBackRequestListener {

	CtsWebView webView;

	public void done(View view) {
		Intent onlineBankingIntent = new Intent(this, OnlineBanking.class);
		onlineBankingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(onlineBankingIntent);
		finish();
	}

	/**
	 * Back does the same as done instead of the default back navigation.
	 */
	@Override
	public void onBackRequested(ActivityBackCallback activity) {
		Intent onlineBankingIntent = new Intent(this, OnlineBanking.class);
		onlineBankingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(onlineBankingIntent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_deposit_act);
		webView = findViewById(R.id.finish_web_view);
		webView.loadCtsUrl(successUri, null);

		// Each extra is optional and handled on its own. The amount is shown with a leading dollar
		// sign, so "12.50" becomes "$12.50".
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			String error;
			if (extras.containsKey("rdc-error-message")) {
				error = extras.getString("rdc-error-message");
				showDialog("dialog.key.activity.generic", getString(R.string.dialog_generic_title), error, getString(android.R.string.ok), null, false, false);
			}
			if (extras.containsKey("rdc-account")) {
				error = extras.getString("rdc-account");
				((TextView) findViewById(R.id.deposit_account)).setText(error); 
			}
			if (extras.containsKey("rdc-amount")) {
				error = extras.getString("rdc-amount");
				((TextView) findViewById(R.id.deposit_amount)).setText("$" + error);
				return;
			}
		}
	}

}
