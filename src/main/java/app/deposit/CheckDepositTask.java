/*
 * Runs the check deposit request off the main thread and reports the outcome through a
 * CheckDepositCallback. The constructor captures everything to send. doInBackground needs the
 * application object as its first argument, and onPostExecute passes the returned message on with
 * the same account and amount.
 */
package app.deposit;

import android.content.Context;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;

import app.broker.Account;

public class CheckDepositTask extends BackgroundTask {
    private Account account;
    private String amount, checkNumber, frontImage, backImage, serviceKey;
    private CheckDepositCallback callback;


    public CheckDepositTask(Account account,
                            String amount,
                            String checkNumber,
                            String frontImage,
                            String backImage,
                            String serviceKey,
                            CheckDepositCallback callback) {

        this.account = account;
        this.amount = amount;
        this.checkNumber = checkNumber;
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.serviceKey = serviceKey;
        this.callback = callback;

    }


    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }

    @Override
    protected String doInBackground(Object... o) {
        // The cast happens outside the try, so a wrong argument type is not turned into an error
        // message.
        Context ctsAndroidApp = (CtsAndroidApplication) o[0];

        try {

            return CheckDepositApi.postCheckDeposit(ctsAndroidApp, account, amount, checkNumber, frontImage, backImage, serviceKey);

        } catch (Exception e) {
            e.printStackTrace();
            return ctsAndroidApp.getString(R.string.error_unknown);
        }

    }

    protected void deliverResult(String result) {
        callback.onResult(result, account, amount);
    }
}
