package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import java.util.ArrayList;
import java.util.List;

import app.broker.service.ServiceLookup;
import app.cards.Card2;
import app.cards.CardListCallback;
import app.cards.CardListTask;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

/**
 * Card state shared by the card activity and its fragments: the card list, the selected card, the
 * card pending a lock confirmation, the lock update state ("started", "error", "success"), load
 * errors ("error") and the card profile (the IBNK service key the card web pages are built with).
 * Taken from the activity's ViewModel store, so every fragment of one activity shares it.
 */
public class CardViewModel extends AndroidViewModel implements CardListCallback {

    /** The application of the last model created; the reorder screens build their factory from it. */
    public static Application appInstance;

    public static final ViewModelInitializer<CardViewModel> initializer = new ViewModelInitializer<>(
            CardViewModel.class,
            extras -> new CardViewModel(extras.get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY)));
    public static final ViewModelInitializer<CardViewModel> INITIALIZER = initializer;
    public static final ViewModelInitializer<CardViewModel> FACTORY = initializer;

    private final MutableLiveData<List<Card2>> cards = new MutableLiveData<>();
    private final MutableLiveData<Card2> selectedCard = new MutableLiveData<>();
    private final MutableLiveData<Card2> cardChanges = new MutableLiveData<>();
    private final MutableLiveData<String> errors = new MutableLiveData<>();
    private final MutableLiveData<String> updateState = new MutableLiveData<>();

    private String pendingCardName;
    private String cardProfile;
    private boolean loading;
    private boolean profileLoading;

    public CardViewModel(@NonNull Application application) {
        super(application);
        appInstance = application;
    }

    private CtsAndroidApplication app() {
        return (CtsAndroidApplication) getApplication();
    }

    /********************************* Cards ***********************************/

    /**
     * Loads the card list in the background; a load already running is not started again.
     */
    public void loadCards() {
        if (loading) {
            return;
        }
        loading = true;
        new CardListTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, app());
    }

    /**
     * Loads the card list again, e.g. after the broker cache was cleared.
     */
    public void reload() {
        loadCards();
    }

    @Override
    public void onCardList(List list, boolean failed) {
        loading = false;
        if (failed || list == null) {
            errors.setValue("error");
            return;
        }
        List<Card2> loaded = new ArrayList<>();
        for (Object card : list) {
            loaded.add((Card2) card);
        }
        cards.setValue(loaded);
        // Keep the selection on the same card in the new list
        Card2 selected = selectedCard.getValue();
        if (selected != null) {
            Card2 match = findCard(selected.getCardKey());
            if (match != null && match != selected) {
                selectedCard.setValue(match);
            }
        }
    }

    public List<Card2> getCards() {
        return cards.getValue();
    }

    public void setCards(List<Card2> list) {
        cards.setValue(list);
    }

    public void observeCards(LifecycleOwner owner, Observer<List<Card2>> observer) {
        cards.observe(owner, observer);
    }

    /**
     * @return the card at the position, or null when there is no card there
     */
    public Card2 getCard(int position) {
        List<Card2> list = cards.getValue();
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public Card2 getCard(String name) {
        return findCard(name);
    }

    /**
     * @return the card whose card key equals name, or null
     */
    public Card2 findCard(String name) {
        List<Card2> list = cards.getValue();
        if (list == null || name == null) {
            return null;
        }
        for (Card2 card : list) {
            if (name.equals(card.getCardKey())) {
                return card;
            }
        }
        return null;
    }

    /**
     * Replaces the card with the same card key and tells the observers of card changes.
     */
    public void updateCard(Card2 card) {
        List<Card2> list = cards.getValue();
        if (card != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (card.getCardKey() != null && card.getCardKey().equals(list.get(i).getCardKey())) {
                    list.set(i, card);
                    break;
                }
            }
        }
        cardChanges.setValue(card);
    }

    public void observeCardChanges(LifecycleOwner owner, Observer<Card2> observer) {
        cardChanges.observe(owner, observer);
    }

    public void observeErrors(LifecycleOwner owner, Observer<String> observer) {
        errors.observe(owner, observer);
    }

    /********************************* Selection ***********************************/

    public Card2 getSelectedCard() {
        return selectedCard.getValue();
    }

    public void selectCard(Card2 card) {
        setSelectedCard(card);
    }

    public void setSelectedCard(Card2 card) {
        if (card != selectedCard.getValue()) {
            selectedCard.setValue(card);
        }
        // The selected card's lock, alerts and wallet rows follow the card-change stream.
        if (card != null) {
            cardChanges.setValue(card);
        }
    }

    public void observeSelectedCard(LifecycleOwner owner, Observer<Card2> observer) {
        selectedCard.observe(owner, observer);
    }

    public String getPendingCardName() {
        return pendingCardName;
    }

    public void setPendingCardName(String pendingCardName) {
        this.pendingCardName = pendingCardName;
    }

    /********************************* Lock ***********************************/

    /**
     * Locks or unlocks the card on the server. The update state goes "started", then "success" or
     * "error"; on success the changed card is published.
     */
    public void updateLock(Card2 card, boolean locked) {
        updateState.setValue("started");
        new CardListTask(this, CardListTask.CardListAction.UPDATE_LOCKED, card, locked)
                .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, app());
    }

    @Override
    public void onCardUpdate(Card2 card, boolean failed) {
        if (failed) {
            updateState.setValue("error");
        } else {
            updateState.setValue("success");
            cardChanges.setValue(card);
        }
    }

    public String getUpdateState() {
        return updateState.getValue();
    }

    public void observeUpdateState(LifecycleOwner owner, Observer<String> observer) {
        updateState.observe(owner, observer);
    }

    /********************************* Profile ***********************************/

    public String getCardProfile() {
        return cardProfile;
    }

    /**
     * Fetches the IBNK service key in the background. When it arrives the selection is published
     * again, so the screens rebind with the card pages enabled.
     */
    public void loadCardProfile() {
        if (profileLoading || cardProfile != null) {
            return;
        }
        profileLoading = true;
        final CtsAndroidApplication application = app();
        BackgroundTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String key = null;
            try {
                key = ServiceLookup.fetchIbnkServiceKey(application);
            } catch (BrokerException e) {
                e.printStackTrace();
            }
            final String serviceKey = key;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                profileLoading = false;
                if (serviceKey == null) {
                    errors.setValue("error");
                    return;
                }
                cardProfile = serviceKey;
                selectedCard.setValue(selectedCard.getValue());
            });
        });
    }
}
