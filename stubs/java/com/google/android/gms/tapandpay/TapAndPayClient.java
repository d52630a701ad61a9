// Stand-in for Google TapAndPay (com.google.android.gms.tapandpay.TapAndPayClient), not served by any
// registry. It answers as the phone's Google Wallet would: a wallet is active when the Google Wallet app
// (com.google.android.apps.walletnfcrel) is installed, else the tasks fail with
// TAP_AND_PAY_NO_ACTIVE_WALLET; the phone's tokens are kept in memory. pushTokenize, tokenize and
// createWallet open the wallet's screen with startActivityForResult under the caller's request code, so the
// result reaches the activity's onActivityResult as on a phone.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class TapAndPayClient {

    public static final String WALLET_PACKAGE = "com.google.android.apps.walletnfcrel";
    public static final String ACTION_PUSH_TOKENIZE = "com.google.android.gms.tapandpay.PUSH_TOKENIZE";
    public static final String ACTION_TOKENIZE = "com.google.android.gms.tapandpay.TOKENIZE";
    public static final String ACTION_CREATE_WALLET = "com.google.android.gms.tapandpay.CREATE_WALLET";

    /**
     * Tokens live only in this static list, so they are shared by every client and lost when the
     * process ends; Google Wallet keeps them with the user's wallet, where they survive restarts.
     */
    private static final List<TokenInfo> TOKENS = new ArrayList<>();
    private static final List<TapAndPay.DataChangedListener> LISTENERS = new ArrayList<>();

    private final Activity activity;

    TapAndPayClient(final Activity activity) {
        this.activity = activity;
    }

    private boolean hasWallet() {
        try {
            activity.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String deviceId() {
        final String androidId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId == null ? "device" : androidId;
    }

    private static <T> Task<T> noWallet() {
        return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET,
                "No active wallet")));
    }

    public Task<String> getActiveWalletId() {
        return hasWallet() ? Tasks.forResult("wallet-" + deviceId()) : noWallet();
    }

    public Task<String> getStableHardwareId() {
        return Tasks.forResult("hw-" + deviceId());
    }

    public Task<List<TokenInfo>> listTokens() {
        if (!hasWallet()) {
            return noWallet();
        }
        synchronized (TOKENS) {
            return Tasks.forResult(new ArrayList<>(TOKENS));
        }
    }

    public void pushTokenize(final Activity caller, final PushTokenizeRequest request, final int requestCode) {
        final String issuerTokenId;
        synchronized (TOKENS) {
            // The token is added here, already active, before the wallet screen even opens, with
            // an id counted from the list size; in Google Wallet a token only appears once the
            // user finishes provisioning.
            issuerTokenId = "token-" + (TOKENS.size() + 1);
            if (hasWallet()) {
                TOKENS.add(new TokenInfo(issuerTokenId, request.getLastDigits(), TapAndPay.TOKEN_STATE_ACTIVE));
            }
        }
        notifyChanged();
        final Intent intent = new Intent(ACTION_PUSH_TOKENIZE).setPackage(WALLET_PACKAGE)
                .putExtra("network", request.getNetwork())
                .putExtra("tokenServiceProvider", request.getTokenServiceProvider())
                .putExtra("displayName", request.getDisplayName())
                .putExtra("lastDigits", request.getLastDigits())
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId);
        caller.startActivityForResult(intent, requestCode);
    }

    public void tokenize(final Activity caller, final String issuerTokenId, final int tokenServiceProvider,
                         final String displayName, final int network, final int requestCode) {
        synchronized (TOKENS) {
            for (int i = 0; i < TOKENS.size(); i++) {
                final TokenInfo token = TOKENS.get(i);
                if (token.getIssuerTokenId().equals(issuerTokenId)) {
                    TOKENS.set(i, new TokenInfo(issuerTokenId, token.getFpanLastFour(), TapAndPay.TOKEN_STATE_ACTIVE));
                }
            }
        }
        notifyChanged();
        final Intent intent = new Intent(ACTION_TOKENIZE).setPackage(WALLET_PACKAGE)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId)
                .putExtra("tokenServiceProvider", tokenServiceProvider)
                .putExtra("displayName", displayName)
                .putExtra("network", network);
        caller.startActivityForResult(intent, requestCode);
    }

    public void createWallet(final Activity caller, final int requestCode) {
        caller.startActivityForResult(new Intent(ACTION_CREATE_WALLET).setPackage(WALLET_PACKAGE), requestCode);
    }

    public void registerDataChangedListener(final TapAndPay.DataChangedListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    /**
     * Listeners run at once on the calling thread and are never removed; Google Wallet calls them
     * later, when its own data changes.
     */
    private static void notifyChanged() {
        final List<TapAndPay.DataChangedListener> listeners;
        synchronized (LISTENERS) {
            listeners = new ArrayList<>(LISTENERS);
        }
        for (final TapAndPay.DataChangedListener listener : listeners) {
            listener.onDataChanged();
        }
    }
}
