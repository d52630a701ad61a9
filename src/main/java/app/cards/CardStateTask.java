/*
 * Background task that fetches the reissue and reporting options of one card through the broker's
 * getRiskProfile and passes them to a callback. The application must come as the first argument. A
 * BrokerException is printed and delivered as null.
 */
package app.cards;

import app.rallenia.PropsGateTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

// CardStateTask
public class CardStateTask extends PropsGateTask {

    // data
    private Card2 card;
    private CardStateCallback callback;

    public CardStateTask(CardStateCallback callback, Card2 card) {
        this.callback = callback;
        this.card = card;
    }

    // AsyncTask
    @Override
    protected void onPostExecute(Object result) {
        deliver((CardState) result);
    }

    @Override
    protected CardState doInBackground(Object... objects) {
        CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
        try {
            return CardBrokerFactory.get(app).getRiskProfile(card);
        } catch (BrokerException x) {
            x.printStackTrace();
            return null;
        }
    }

    // helpers
    protected void deliver(CardState result) {
        callback.onCardState(result);
    }
}
