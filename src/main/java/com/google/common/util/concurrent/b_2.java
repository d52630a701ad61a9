/*
 * Delivers a future's outcome to a FutureCallback once it completes. a checks the callback and
 * adds an a_2 runnable as a listener on the given executor. When run, a_2 reads the result through
 * b, which insists the future is already done and waits without being interruptible. It then calls
 * exactly one of onSuccess or onFailure.
 */
package com.google.common.util.concurrent;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class b_2 extends GwtFuturesCatchingSpecialization {
  private static final class a_2<V> implements Runnable {
    final Future<V> a;
    final FutureCallback n;

    a_2(Future<V> future, FutureCallback callback) {
      this.a = future;
      this.n = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
      V value;
      try {
        // Listeners run only after the future completes, so b's isDone check holds here.
        value = (V) b_2.b(this.a);
      } catch (ExecutionException e) {
        // Unwraps ExecutionException so the callback sees the original failure rather than the
        // wrapper.
        this.n.onFailure(e.getCause());
        return;
      } catch (RuntimeException | Error e2) {
        this.n.onFailure(e2);
        return;
      }
      // Sits outside the try, so an exception thrown by onSuccess is never routed to onFailure.
      this.n.onSuccess(value);
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this).addValue(this.n).toString();
    }
  }

  public static void a(ListenableFuture listenableFuture, FutureCallback callback, Executor executor) {
    Preconditions.checkNotNull(callback);
    listenableFuture.addListener(new a_2(listenableFuture, callback), executor);
  }

  public static Object b(Future future) throws ExecutionException {
    Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
    // The future is already done, so this returns at once with its value or throws.
    return Uninterruptibles.getUninterruptibly(future);
  }
}
