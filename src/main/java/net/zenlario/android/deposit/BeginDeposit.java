/*
 * Shows the deposit intro page in a web view. When begin is tapped, it opens CaptureDeposit and
 * passes along the bank hash extra if this screen received one.
 */
package net.zenlario.android.deposit;

import net.zenlario.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.deposit.DepositBaseActivity;

import net.zenlario.android.network.CtsWebView;

public class BeginDeposit extends DepositBaseActivity {

	CtsWebView webView;

	/**
	 * Only the HASH extra is forwarded. With no extras at all, CaptureDeposit starts without a
	 * hash and fetches accounts with a null hash.
	 */
	public void begin(View view) {
		Intent checkCaptureIntent = new Intent(this, CaptureDeposit.class);
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			checkCaptureIntent.putExtra("net.zenlario.android.banking.HASH", extras.getString("net.zenlario.android.banking.HASH"));
		}
		startActivity(checkCaptureIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (createFailed) {
			return;
		}

		setContentView(R.layout.begin_deposit_act);

		webView = findViewById(R.id.web_view);
		webView.loadCtsUrl(introUri, null);
	}

}
