package app.accounts;

/**
 * One account selection: AccountSources holds the primary and the secondary one, and the account
 * providers hand them out.
 */
public final class SelectedAccount {
}
