package carddata;

import java.util.List;

import app.cards.CardBrokerFactory;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

/**
 * Loads the card data (lock state, wallet details, delivery dates) for the cards on screen from the
 * card broker, which answers from its cache when it holds the list. The application must be the
 * first execute argument.
 */
public class CardDataTask extends BackgroundTask {

    private final CardDataCallback callback;
    private final List cards;

    public CardDataTask(CardDataCallback callback, List cards) {
        this.callback = callback;
        this.cards = cards;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
        if (cards == null || cards.isEmpty()) {
            return cards;
        }
        try {
            return CardBrokerFactory.get(app).getCards();
        } catch (BrokerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        callback.onCardsUpdated((List) result);
    }
}
