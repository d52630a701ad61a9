package app.accounts;

/**
 * The two application-wide account selections (primary and secondary) that the account providers
 * resolve. Each source is one instance for the process, so a selection made through it is seen by
 * every later resolve.
 */
public final class AccountSources {
    private static final SelectedAccount PRIMARY = new SelectedAccount();
    private static final SelectedAccount SECONDARY = new SelectedAccount();

    private AccountSources() {
    }

    public static SelectedAccount getPrimarySource() {
        return PRIMARY;
    }

    public static SelectedAccount getSecondarySource() {
        return SECONDARY;
    }
}
