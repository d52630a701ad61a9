/*
 * Fills in server-side details on a list of accounts, changing them in place. accept builds a
 * query URL from each usable account key, fetches JSON over the network and passes it to
 * applyDetails. applyDetails matches each returned entry to an account by key, then writes limits,
 * attached debit cards, round-up transfer data and opening flags onto that account. An IOException
 * or JSONException from either stage comes out as a BrokerException.
 */
package app.broker2;

import app.broker.Account;
import app.broker.AccountHelper;
import app.broker.AccountImpl;
import app.broker.AccountUtils;
import app.broker.TransferDetails;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountDetailsFetcher implements AccountListConsumer {
    private CtsAndroidApplication application;

    AccountDetailsFetcher(CtsAndroidApplication application) {
        this.application = application;
    }

    /**
     * Every account must be an AccountImpl. For each entry in the required "details" array, it
     * scans the accounts and updates the first one whose key equals the entry's accountKeyHash.
     * Entries with no match are skipped, and accounts with no entry stay unchanged. Updates happen
     * as the loop goes, so a JSONException partway through leaves the earlier accounts already
     * updated.
     */
    private static void applyDetails(List accounts, JSONObject responseJson) throws JSONException {
        JSONArray detailsArray = responseJson.getJSONArray("details");
        for (int i = 0; i < detailsArray.length(); i++) {
            JSONObject item = detailsArray.getJSONObject(i);
            for (int j = 0; j < accounts.size(); j++) {
                AccountImpl account = (AccountImpl) accounts.get(j);
                if (account.getAccountKey().equals(item.getString("accountKeyHash"))) {
                    // -1 stands for a limit that the response left out.
                    double rdcDailyLimit = item.optDouble("rdcDailyLimit", -1);
                    double rdcItemLimit = item.optDouble("rdcItemLimit", -1);
                    JSONArray debitCardsArray = item.optJSONArray("attachedDebitCards");
                    // This stays null when attachedDebitCards is absent, but becomes an empty list
                    // when the array is present and empty.
                    List attachedDebitCards = null;
                    if (debitCardsArray != null) {
                        attachedDebitCards = new ArrayList();
                        for (int k = 0; k < debitCardsArray.length(); k++) {
                            attachedDebitCards.add(debitCardsArray.getString(k));
                        }
                    }
                    TransferDetails transferDetails = null;
                    JSONObject details = item.optJSONObject("roundUpDetail");
                    if (details != null) {
                        double mtdAmount = details.optDouble("mTDAmount", -1);
                        double ytdAmount = details.optDouble("yTDAmount", -1);
                        // optString gives an empty string, not null, when the key is missing.
                        String transferType = details.optString("transferType");
                        String transferAmount = details.optString("transferAmount");
                        boolean isPaused = details.optBoolean("isPaused", false);
                        // These stay null and 0 unless transferAccount exists. If it exists but
                        // has no accountNumber or displayName, optString gives empty strings
                        // instead.
                        String accountNumber = null;
                        String displayName = null;
                        int bankNumber = 0;
                        int accountId = 0;
                        JSONObject transferAccount = details.optJSONObject("transferAccount");
                        if (transferAccount != null) {
                            bankNumber = transferAccount.optInt("bankNumber", 0);
                            accountId = transferAccount.optInt("accountId", 0);
                            accountNumber = transferAccount.optString("accountNumber");
                            displayName = transferAccount.optString("displayName");
                        }
                        transferDetails = AccountHelper.createTransferDetails(mtdAmount, ytdAmount, transferType, transferAmount, bankNumber, accountId, accountNumber, displayName, isPaused);
                    }
                    AccountUtils.populateAccount(account, rdcDailyLimit, rdcItemLimit, attachedDebitCards, transferDetails, item.optBoolean("isOpenedToday", false), item.optBoolean("isMobileDepositHoldRequired", false));
                    // The inner scan stops at the first match, so at most one account takes each
                    // entry.
                    break;
                }
            }
        }
    }

    @Override
    public void accept(List accounts) throws BrokerException {
        BankProps props;
        String accountDetailsUrl;
        JSONObject responseJson;
        props = MobilePropUtils.loadBankProps(application);
        accountDetailsUrl = MobilePropUtils.resolveBankUri(props, "api-account-details").toString();
        // Example: keys "a1", "", "placeholder" and "b2" give base?accountKey=a1&accountKey=b2,
        // and the first flag keeps the & off the first pair. If no key qualifies, the URL ends
        // with a bare ?.
        StringBuilder urlBuilder = new StringBuilder(accountDetailsUrl + "?");
        boolean first = true;
        for (int i = 0; i < accounts.size(); i++) {
            Account account = (Account) accounts.get(i);
            String accountKey = account.getAccountKey();
            if (!TextUtils.isEmpty(accountKey) && !"placeholder".equals(accountKey)) {
                if (first) {
                    first = false;
                } else {
                    urlBuilder.append("&");
                }
                urlBuilder.append("accountKey=").append(accountKey);
            }
        }
        String url = urlBuilder.toString();
        try {
            responseJson = NetworkUtils.fetchJson(application, url, true);
            applyDetails(accounts, responseJson);
        } catch (IOException | JSONException e) {
            // Network and parsing failures both leave through BrokerException, the only checked
            // exception that accept declares.
            throw new BrokerException(e);
        }
    }
}
