/*
 * Runs a lost-or-stolen report for one card and hands the outcome to a callback. doInBackground
 * gets the shared broker for the application passed as its first parameter and reports the card
 * with the chosen image key. onPostExecute expects the Boolean that doInBackground produced and
 * passes it on to the callback.
 */
package app.cards;

import app.rallenia.PropsGateTask;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class CardLockResultTask extends PropsGateTask {
    private final ResultCallback callback;
    private final Card2 card;
    private final String imageKey;

    public CardLockResultTask(ResultCallback callback, Card2 card, String imageKey) {
        this.callback = callback;
        this.card = card;
        this.imageKey = imageKey;
    }

    @Override
    protected void onPostExecute(Object object) {
        Boolean result = (Boolean) object;

        notifyResult(result);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        CtsAndroidApplication app = (CtsAndroidApplication) params[0];

        // true signals that the request failed
        boolean result = true;
        try {
            CardBroker broker = CardBrokerFactory.get(app);
            broker.reportLostOrStolen(card, imageKey);
            result = false;
        } catch (BrokerException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void notifyResult(Boolean object) {
       callback.onResult(object);
    }
}
