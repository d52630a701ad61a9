package app.dispatch;

/**
 * Told, without the task, that a watched task is done.
 */
public interface CompletionListener {
    void onDone();
}
