/*
 * Background task for cards with two modes. The one-argument constructor fetches all cards from
 * the card broker. The four-argument form with UPDATE_LOCKED sends the locked state of one card.
 * deliver routes the outcome to the callback method for the mode, together with a failure flag
 * that is set when the broker throws.
 */
package app.cards;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

// CardListTask
public class CardListTask extends BackgroundTask {

    // data
    private Card2 card;
    /**
     * Read only by UPDATE_LOCKED; the GET_LIST constructor leaves it false and card null.
     */
    private boolean locked;
    private CardListCallback callback;
    private boolean failed;
    private CardListAction action;

    // types
    public enum CardListAction {

        GET_LIST,
        UPDATE_LOCKED
    }

    public CardListTask(CardListCallback callback) {
        this.callback = callback;
        this.action = CardListAction.GET_LIST;
    }

    public CardListTask(CardListCallback callback, CardListAction action, Card2 card, boolean locked) {
        this.callback = callback;
        this.action = action;
        this.card = card;
        this.locked = locked;
    }

    // AsyncTask
    @Override
    protected void onPostExecute(Object result) {
        deliver((List) result);
    }

    @Override
    protected List doInBackground(Object... objects) {
        CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
        try {
            switch (action) {
                case GET_LIST:
                    // Returns from inside the switch; only failures and UPDATE_LOCKED reach the
                    // null return below.
                    return CardBrokerFactory.get(app).getCards();
                case UPDATE_LOCKED:
                    CardBrokerFactory.get(app).setLocked(card, locked);
                    break;
            }
        } catch (BrokerException x) {
            failed = true;
            x.printStackTrace();
        }
        // A null list means either UPDATE_LOCKED finished or GET_LIST failed; deliver reports
        // which one through failed.
        return null;
    }

    // helpers
    protected void deliver(List result) {
        switch (action)  {
            case GET_LIST:
                callback.onCardList(result, failed);
                break;
            case UPDATE_LOCKED:
                // Passes back the same card object the task was given.
                callback.onCardUpdate(card, failed);
                break;
        }
    }
}
