/*
 * Mutable account record whose identity and link fields are fixed by the constructor. Balance,
 * activity list, error, fetching, fetched and the attached task are filled in later through
 * setters that AccountStateHelper calls. NetworkAccountBroker.parseAccounts creates one for each
 * entry of the braraVioAccount array.
 */
package app.braravio;

import android.net.Uri;

import java.util.List;

/**
 * Contains the basic information off an account necessary for a result from a fetch call.
 */
public class AccountInfoImpl implements AccountInfo {

    private String balance;
    private boolean error = false;
    private List accountList;
    /**
     * These boxed flags start as FALSE rather than null, so callers that unbox isFetching or
     * isFetched get false before any fetch.
     */
    private Boolean fetching = Boolean.FALSE;
    private Boolean fetched = Boolean.FALSE;

    /**
     * Position of the entry in the server's braraVioAccount array, as passed by parseAccounts.
     */
    private int index;
    private String nickname;
    private String serviceAccountKey;
    /**
     * accountType and deepLinkKey come from optString, so a missing JSON field gives an empty
     * string, not null.
     */
    private String accountType;
    private String balanceType;
    private String deepLinkKey;

    /**
     * Either builder is null when the account's links held no balances or allActivity entry. The
     * getters return the stored builder itself, so appending to it changes the URL that later
     * fetches use.
     */
    private Uri.Builder balancesUri;
    private Uri.Builder activityUri;
    private AccountFetchTask task;

    public AccountInfoImpl(String serviceAccountKey, String accountType, String nickname, String balanceType, Uri.Builder balancesUri, Uri.Builder activityUri, int index, String deepLinkKey) {
        this.serviceAccountKey = serviceAccountKey;
        this.accountType = accountType;
        this.nickname = nickname;
        this.balanceType = balanceType;
        this.balancesUri = balancesUri;
        this.activityUri = activityUri;
        this.index = index;
        this.deepLinkKey = deepLinkKey;
    }

    @Override
    public String getBalance() {
        return balance;
    }

    @Override
    public Uri.Builder getActivityUri() {
        return activityUri;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getServiceAccountKey() {
        return serviceAccountKey;
    }

    @Override
    public Uri.Builder getBalancesUri() {
        return balancesUri;
    }

    @Override
    public List getAccountList() {
        return accountList;
    }

    @Override
    public boolean isError() {
        return error;
    }

    @Override
    public String getBalanceType() {
        return balanceType;
    }

    @Override
    public String getAccountType() {
        return accountType;
    }

    @Override
    public Boolean isFetching() {
        return fetching;
    }

    @Override
    public String getDeepLinkKey() {
        return deepLinkKey;
    }

    /**
     * Unlike the other setters this one is public; it receives the formatted balance string from
     * AccountFetchTask via AccountStateHelper.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public AccountFetchTask getTask() {
        return task;
    }

    @Override
    public Boolean isFetched() {
        return fetched;
    }

    void setTask(AccountFetchTask task) {
        this.task = task;
    }

    void setFetched(Boolean fetched) {
        this.fetched = fetched;
    }

    void setError(boolean error) {
        this.error = error;
    }

    void setAccountList(List accountList) {
        this.accountList = accountList;
    }

    void setFetching(Boolean fetching) {
        this.fetching = fetching;
    }
}
