package app.cards;

// CardStatusCallback
public interface CardStatusCallback {

    /**
     * Both methods get the task's failure flag as their first argument.
     */
    void onStatusCheck(boolean status);
    void onCardStatus(boolean status, boolean checkResult);
}
