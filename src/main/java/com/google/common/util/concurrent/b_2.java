package com.google.common.util.concurrent;

import base.Checks;
import base.ToStringHelpers;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Static helpers for delivering a future's outcome to a callback.
 */
public abstract class b_2 extends c_2 {
  private static final class a_2<V> implements Runnable {
    final Future<V> a;
    final com.google.common.util.concurrent.a_2 n;

    a_2(Future<V> future, com.google.common.util.concurrent.a_2 callback) {
      this.a = future;
      this.n = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
      V value;
      try {
        value = (V) b_2.b(this.a);
      } catch (ExecutionException e) {
        // Unwraps the ExecutionException so the callback gets the cause the future failed with.
        this.n.b(e.getCause());
        return;
      } catch (RuntimeException | Error e2) {
        this.n.b(e2);
        return;
      }
      // Called outside the try so an exception thrown by the success callback is not reported back
      // as a failure.
      this.n.a(value);
    }

    @Override
    public String toString() {
      return ToStringHelpers.toStringHelper(this).addValue(this.n).toString();
    }
  }

  public static void a(d_2 listenableFuture, com.google.common.util.concurrent.a_2 callback, Executor executor) {
    Checks.checkNotNull(callback);
    listenableFuture.a(new a_2(listenableFuture, callback), executor);
  }

  public static Object b(Future future) throws ExecutionException {
    // The future must already be done when this is called.
    Checks.checkState(future.isDone(), "Future was expected to be done: %s", future);
    return e_2.a(future);
  }
}
