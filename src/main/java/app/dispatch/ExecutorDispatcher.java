/*
 * Forwards completed Tasks to a listener on a given executor. onEvent ignores tasks that are not
 * complete, checks under the lock that a listener exists, and submits a DispatchTask outside the
 * lock. That task checks the listener again under the same lock before calling onDone, so the
 * listener runs on the executor while the lock is held.
 */
package app.dispatch;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements EventDispatcher {
    private final Executor executor;
    private CompletionListener listener;
    private final Object lock = new Object();

    public ExecutorDispatcher(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static CompletionListener getListener(ExecutorDispatcher executorDispatcher) {
        return executorDispatcher.listener;
    }

    static Object getLock(ExecutorDispatcher executorDispatcher) {
        return executorDispatcher.lock;
    }

    @Override // app.dispatch.EventDispatcher
    public final void onEvent(Task task) {
        if (task.isComplete()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new DispatchTask(this));
        }
    }
}
