/*
 * Supplies the primary SelectedAccount from AccountSources, either statically or through the
 * Factory get(), and shares one instance that is created the first time it is asked for.
 */
package app.accounts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrimaryAccountProvider implements Factory {

    public static PrimaryAccountProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static SelectedAccount resolvePrimaryAccount() {
        // checkNotNullFromProvides throws NullPointerException if the source returns null, so
        // callers never get null.
        return (SelectedAccount) Preconditions.checkNotNullFromProvides(AccountSources.getPrimarySource());
    }

    @Override
    public SelectedAccount get() {
        return resolvePrimaryAccount();
    }

    private abstract static class Holder {
        private static final PrimaryAccountProvider INSTANCE = new PrimaryAccountProvider();
    }
}
