/*
 * Does the same job as the primary provider, but for the secondary account: it resolves the
 * account from AccountSources on every call and shares one instance.
 */
package app.accounts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecondaryAccountProvider implements Factory {

    /**
     * The nested holder delays creating INSTANCE until getInstance first touches it, and class
     * initialization makes that creation thread-safe.
     */
    private abstract static class Holder {
        private static final SecondaryAccountProvider INSTANCE = new SecondaryAccountProvider();
    }

    public static SecondaryAccountProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static SelectedAccount resolveSecondaryAccount() {
        return (SelectedAccount) Preconditions.checkNotNullFromProvides(AccountSources.getSecondarySource());
    }

    @Override
    public SelectedAccount get() {
        return resolveSecondaryAccount();
    }
}
