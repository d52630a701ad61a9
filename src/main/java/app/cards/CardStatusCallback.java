package app.cards;

// CardStatusCallback
public interface CardStatusCallback {

    /**
     * Both methods get the task's failure flag as their first argument. onCardStatus also gets
     * whether a reorder of the card is pending (false after a failure).
     */
    void onStatusCheck(boolean failed);
    void onCardStatus(boolean failed, boolean reorderPending);
}
