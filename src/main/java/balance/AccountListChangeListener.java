package balance;

import java.util.List;

/**
 * Told when the balances of a list of accounts were loaded; the list is null when loading failed.
 */
public interface AccountListChangeListener {

    void onAccountListChanged(List accounts);
}
