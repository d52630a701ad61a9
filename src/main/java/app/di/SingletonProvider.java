/*
 * Caches a Provider's result. The first get calls the factory once under a lock and stores what it
 * returns; later gets return it from a volatile read without locking. wrap and asSingleton don't
 * wrap something that already caches.
 */
package app.di;

import dagger.Lazy;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonProvider implements Provider, Lazy {

    /**
     * UNINITIALIZED marks "not yet computed", so a null result is cached too and the factory is
     * not called again.
     */
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider factory;

    private static final Object UNINITIALIZED = new Object();

    private SingletonProvider(Provider factory) {
        this.factory = factory;
    }

    public static Lazy wrap(Provider factory) {
        if (factory instanceof Lazy) {
            return (Lazy) factory;
        }
        return new SingletonProvider((Provider) Preconditions.checkNotNull(factory));
    }

    public static Provider asSingleton(Provider factory) {
        Preconditions.checkNotNull(factory);
        // Only an existing SingletonProvider is returned as it is. Any other Lazy, such as a
        // ConstantProvider, still gets wrapped here, unlike in wrap.
        return factory instanceof SingletonProvider ? factory : new SingletonProvider(factory);
    }

    private static Object checkReentrance(Object newInstance, Object oldInstance) {
        // A reentrant call made from inside factory.get() may already have stored a value. The
        // same object passes this check; a different one throws.
        if (newInstance != UNINITIALIZED && newInstance != oldInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + newInstance + " & " + oldInstance + ". This is likely due to a circular dependency.");
        }
        return oldInstance;
    }

    @Override
    public Object get() {
        Object current = this.instance;
        if (current != UNINITIALIZED) {
            return current;
        }
        // double-checked initialization under the instance lock
        Object initializedObj;
        synchronized (this) {
            initializedObj = this.instance;
            if (initializedObj == UNINITIALIZED) {
                initializedObj = this.factory.get();
                this.instance = checkReentrance(this.instance, initializedObj);
                // Dropping the factory lets it be garbage-collected; it isn't needed once instance
                // is set.
                this.factory = null;
            }
        }
        return initializedObj;
    }
}
