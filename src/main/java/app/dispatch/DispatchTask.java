/*
 * Runnable used by ExecutorDispatcher that, under the dispatcher's lock, calls onDone on the
 * current listener without passing any task, and skips the call when the listener is null.
 */
package app.dispatch;

final class DispatchTask implements Runnable {
    final ExecutorDispatcher owner;

    DispatchTask(ExecutorDispatcher executorDispatcher) {
        this.owner = executorDispatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (ExecutorDispatcher.getLock(this.owner)) {
            ExecutorDispatcher executorDispatcher = this.owner;
            if (ExecutorDispatcher.getListener(executorDispatcher) != null) {
                ExecutorDispatcher.getListener(executorDispatcher).onDone();
            }
        }
    }
}
