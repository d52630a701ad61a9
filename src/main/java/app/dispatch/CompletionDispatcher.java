package app.dispatch;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Hands each completed task to its complete-listener on the executor.
 */
final class CompletionDispatcher implements EventDispatcher {
    private final Executor executor;
    private OnCompleteListener listener;
    private final Object lock = new Object();

    public CompletionDispatcher(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCompleteListener getListener(CompletionDispatcher completionDispatcher) {
        return completionDispatcher.listener;
    }

    static Object getLock(CompletionDispatcher completionDispatcher) {
        return completionDispatcher.lock;
    }

    @Override // app.dispatch.EventDispatcher
    public final void onEvent(Task task) {
        // Nothing is posted when no listener is set; CompletionTask checks again under the lock.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompletionTask(this, task));
    }
}
