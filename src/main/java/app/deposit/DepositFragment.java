package app.deposit;

import deposit.DepositCaptureFragment;

/**
 * Entry of the check deposit menu item: opens the deposit capture screen under the item's key
 * (tag "KEY.DepositCaptureFragment"), with no account or amount preselected.
 */
public abstract class DepositFragment {

    public static DepositCaptureFragment newInstance(String key, String url) {
        return DepositCaptureFragment.newInstance(null, null, key);
    }
}
