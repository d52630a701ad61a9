/*
 * Runs doInBackground off the main thread and hands its result back on the main thread.
 * executeOnExecutor sets RUNNING, calls onPreExecute and submits a FutureTask. Its callable runs
 * doInBackground and posts the result through one shared main-looper Handler to finish, which
 * calls onPostExecute or onCancelled and then sets FINISHED. The FutureTask's done hook posts only
 * when the callable never ran, so a task's result is posted once. By default tasks pass through a
 * serial queue that feeds the shared pool.
 */
package net.zenlario.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background task, shaped like the platform AsyncTask: doInBackground runs on an executor,
 * onPreExecute, onPostExecute and onCancelled run on the main thread.
 * A task runs once; a second execute throws IllegalStateException.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /** Task state, as read through getStatus(). */
    public enum TaskStatus {
        PENDING,
        RUNNING,
        FINISHED
    }

    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 20;
    private static final int KEEP_ALIVE_SECONDS = 3;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BackgroundTask #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);

    /** Shared pool for tasks that may run in parallel. */
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        // Core and maximum are both 20, so up to 20 threads start before tasks queue; with 20 busy
        // and 128 queued, execute throws RejectedExecutionException. Idle threads, core ones too,
        // end after 3 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(MAXIMUM_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
        executor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = executor;
    }

    /** Runs tasks one at a time, in the order they were queued, on the shared pool. */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;

    private static Handler mainHandler;

    private final FutureTask<Result> future;
    private volatile TaskStatus status = TaskStatus.PENDING;
    /**
     * Set by cancel and when doInBackground throws; finish reads it to pick onCancelled over
     * onPostExecute.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * True once the callable starts, so done knows a result was already posted.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private Params[] params;

    /**
     * active is the wrapped task now on the pool, null when none; each wrapper calls scheduleNext
     * in finally, so the next task starts even when one throws.
     */
    private static class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only starts a task when nothing is running; otherwise the wrapper of the running one
            // picks this one up when it ends.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    /**
     * Created on first use under the class lock, so all tasks share one Handler on the main
     * looper.
     */
    private static Handler getMainHandler() {
        synchronized (BackgroundTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public BackgroundTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                // Set first, so a cancel racing with this start makes done skip its post and the
                // finally below posts instead.
                taskInvoked.set(true);
                Result result = null;
                try {
                    result = doInBackground(params);
                } catch (Throwable t) {
                    // A throwing doInBackground counts as cancelled, so the posted null result
                    // reaches onCancelled; the FutureTask then fails with the throwable.
                    cancelled.set(true);
                    throw t;
                } finally {
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                try {
                    // get returns at once since the task is done; after a normal run nothing more
                    // is posted, as taskInvoked is true.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    android.util.Log.w("BackgroundTask", e);
                } catch (ExecutionException e) {
                    // A throwing doInBackground is rethrown here, on the worker thread, wrapping
                    // its cause.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before the callable ran: nothing was posted yet, so
                    // onCancelled(null) still reaches the main thread.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private void postResult(final Result result) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the callback, so getStatus reads RUNNING during onPostExecute or onCancelled.
        status = TaskStatus.FINISHED;
    }

    public final TaskStatus getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Marks the task cancelled: onPostExecute is then never called, onCancelled is instead.
     * With mayInterruptIfRunning the worker thread is interrupted.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Set before cancelling the future, so a result still waiting on the main thread goes to
        // onCancelled even when the future already completed and this returns false.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Cancels the task and interrupts its worker thread if it is running.
     */
    public final boolean cancel() {
        return cancel(true);
    }

    /** Runs the task on the default (serial) executor. */
    @SuppressWarnings("unchecked")
    public BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * onPreExecute runs at once on the calling thread, doInBackground later on the executor.
     */
    @SuppressWarnings("unchecked")
    public BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                default:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        // Status flips before onPreExecute, so a second execute from inside it already throws.
        status = TaskStatus.RUNNING;
        onPreExecute();
        // params are set before submitting; the executor hand-off makes them visible to the worker
        // that reads them in doInBackground.
        this.params = params;
        exec.execute(future);
        return this;
    }
}
