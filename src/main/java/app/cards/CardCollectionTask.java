/*
 * Background task that fetches the image choices for one card from the card broker and passes the
 * list to a callback. doInBackground takes the application as its first argument. onPostExecute
 * hands the result to the callback, and that result is null after a BrokerException.
 */
package app.cards;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

// CardCollectionTask
public class CardCollectionTask extends BackgroundTask {

    // data
    private Card2 card;

    private CardCollectionCallback callback;

    public CardCollectionTask(CardCollectionCallback callback, Card2 card) {
        this.callback = callback;
        this.card = card;
    }

    // AsyncTask
    @Override
    protected void onPostExecute(Object result) {
        deliver((List) result);
    }

    @Override
    protected List doInBackground(Object... objects) {
        // objects[0] must be the CtsAndroidApplication, or this cast throws.
        CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
        try {
            return CardBrokerFactory.get(app).getCardImages(card);
        } catch (BrokerException x) {
            x.printStackTrace();
            return null;
        }
    }

    // helpers
    protected void deliver(List result) {
        callback.onCardCollection(result);
    }
}
