package app.dispatch;

import com.google.android.gms.tasks.Task;

/**
 * Receives a task's state changes and passes them on to its listener.
 */
interface EventDispatcher {
    void onEvent(Task task);
}
