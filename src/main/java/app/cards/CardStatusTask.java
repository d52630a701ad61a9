/*
 * Background task with two actions on one card. REORDER_CARD sends value to the broker's
 * setCardImage and reports through onStatusCheck. GET_STATUS asks isReorderPending and reports the
 * answer through onCardStatus. Any BrokerException sets failed, and the result falls through to
 * false, so a failed GET_STATUS reports no pending reorder.
 */
package app.cards;

import app.rallenia.PropsGateTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

// CardStatusTask
public class CardStatusTask extends PropsGateTask {

    // data
    private Card2 card;
    /**
     * Passed to setCardImage; only REORDER_CARD uses it.
     */
    private String value;
    private CardStatusCallback callback;
    private CardStatusAction action;
    private boolean failed;

    // types
    public enum CardStatusAction {

        REORDER_CARD,
        GET_STATUS
    }

    public CardStatusTask(CardStatusCallback callback, Card2 card, String value,
                          CardStatusAction action) {
        this.callback = callback;
        this.card = card;
        this.value = value;
        this.action = action;
    }

    // AsyncTask
    @Override
    protected void onPostExecute(Object result) {
        deliver((Boolean) result);
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
        try {
            switch (action) {
                case REORDER_CARD:
                    CardBrokerFactory.get(app).setCardImage(card, value);
                    // Success here is reported only through failed; onStatusCheck does not get
                    // this true.
                    return true;
                case GET_STATUS:
                    return CardBrokerFactory.get(app).isReorderPending(card);
            }
        } catch (BrokerException x) {
            x.printStackTrace();
            failed = true;
        }
        // Reached only after a BrokerException, because both cases return on success.
        return false;
    }

    // helpers
    protected void deliver(Boolean result) {
        switch (action) {
            case REORDER_CARD:
                callback.onStatusCheck(failed);
                break;
            case GET_STATUS:
                callback.onCardStatus(failed, result);
                break;
        }
    }
}
