/*
 * Background task that fetches the address of one card from the card broker and passes it to a
 * callback. doInBackground expects the application as its first argument. After a BrokerException
 * the trace is printed and the callback gets null.
 */
package app.cards;

import app.rallenia.PropsGateTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

// CardMetadataTask
public class CardMetadataTask extends PropsGateTask {

    // data
    private Card2 card;
    private CardMetadataCallback callback;

    public CardMetadataTask(CardMetadataCallback callback, Card2 card) {
        this.callback = callback;
        this.card = card;
    }

    // AsyncTask
    @Override
    protected void onPostExecute(Object result) {
        deliver((CardMetadata) result);
    }

    @Override
    protected CardMetadata doInBackground(Object... objects) {
        // objects[0] must be the CtsAndroidApplication, or this cast throws.
        CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
        try {
            return CardBrokerFactory.get(app).getAddress(card);
        } catch (BrokerException x) {
            x.printStackTrace();
            return null;
        }
    }

    // helpers
    protected void deliver(CardMetadata result) {
        callback.onCardMetadata(result);
    }
}
