/*
 * Runnable that, while holding the owning CompletionDispatcher's lock, passes the stored Task to
 * that dispatcher's listener through onComplete. It does nothing if the listener is null when it
 * runs, and the callback itself runs inside the lock.
 */
package app.dispatch;

import com.google.android.gms.tasks.Task;

final class CompletionTask implements Runnable {
    final CompletionDispatcher owner;
    final Task result;

    CompletionTask(CompletionDispatcher completionDispatcher, Task task) {
        this.owner = completionDispatcher;
        this.result = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (CompletionDispatcher.getLock(this.owner)) {
            CompletionDispatcher completionDispatcher = this.owner;
            if (CompletionDispatcher.getListener(completionDispatcher) != null) {
                CompletionDispatcher.getListener(completionDispatcher).onComplete(this.result);
            }
        }
    }
}
