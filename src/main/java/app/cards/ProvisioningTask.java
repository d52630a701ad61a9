/*
 * Background task with two modes, chosen by constructor. The ProvisioningRecord form runs
 * SEND_STATUS, which passes the record to the broker's updateWallet. The provider-and-token form
 * runs GET_PROVISIONING, which asks provisionWallet for data that is then delivered as a String.
 * Only GET_PROVISIONING calls the callback, with its provider, the data and the failure flag. The
 * application must come as the first argument to doInBackground.
 */
package app.cards;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

// ProvisioningTask
public class ProvisioningTask extends BackgroundTask {

    // data
    private Card2 card;
    private WalletProvider provider;
    private String token;
    /**
     * Used only by SEND_STATUS; provider and token are used only by GET_PROVISIONING and stay null
     * otherwise.
     */
    private ProvisioningRecord status;
    private ProvisioningCallback callback;
    private ProvisioningAction action;
    private boolean failed;

    // types
    public enum ProvisioningAction {

        SEND_STATUS,
        GET_PROVISIONING
    }

    // lifecycle
    public ProvisioningTask(ProvisioningCallback callback, Card2 card, ProvisioningRecord status) {
        this.callback = callback;
        this.card = card;
        this.status = status;
        this.action = ProvisioningAction.SEND_STATUS;
    }

    public ProvisioningTask(ProvisioningCallback callback, Card2 card, WalletProvider provider, String token) {
        this.callback = callback;
        this.card = card;
        this.provider = provider;
        this.token = token;
        this.action = ProvisioningAction.GET_PROVISIONING;
    }

    // AsyncTask
    @Override
    protected void onPostExecute(Object result) {
        deliver((String) result);
    }

    @Override
    protected String doInBackground(Object... objects) {
        CtsAndroidApplication api = (CtsAndroidApplication) objects[0];
        try {
            switch (action) {
                case SEND_STATUS:
                    CardBrokerFactory.get(api).updateWallet(card, status);
                    break;
                case GET_PROVISIONING:
                    return CardBrokerFactory.get(api).provisionWallet(card, token, provider);
            }
        } catch (BrokerException e) {
            e.printStackTrace();
            failed = true;
        }
        // Null after SEND_STATUS or after any BrokerException; for GET_PROVISIONING the callback
        // tells these apart through failed.
        return null;
    }

    // helpers
    protected void deliver(String encryptedData) {
        switch (action) {
            case SEND_STATUS:
                // SEND_STATUS calls no callback, so a failure there shows only in the printed
                // stack trace.
                break;
            case GET_PROVISIONING:
                callback.onProvisioningResult(provider, encryptedData, failed);
                break;
        }
    }
}
