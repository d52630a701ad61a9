package app.braravio;

import android.net.Uri;

import java.util.List;

/**
 * Represents an account associated with the customer's account
 */
public interface AccountInfo {
    /**
     * @return - the balance of this account if a previous fetch has been made
     */
    String getBalance();

    /**
     * @return - the URL of the provider to fetch information on a single accounts activity
     */
    Uri.Builder getActivityUri();

    /**
     * @return - the descriptive nickname of this account
     */
    String getNickname();

    /**
     * @return - Use this field to get a relative index of this account in the list of accounts returned by the provider
     */
    int getIndex();

    /**
     * @return - the serviceAccountKey for this account that identifies this particular account
     */
    String getServiceAccountKey();

    /**
     * @return - the URL to fetch the balance of this particular account
     */
    Uri.Builder getBalancesUri();

    /**
     * @return - returns a list of the activities associated with this account if a previous fetch has been made
     */
    List getAccountList();

    /**
     * @return - true if an error occurred while trying to fetch information
     */
    boolean isError();

    /**
     * @return - the balance type of this particular account
     */
    String getBalanceType();

    /**
     * @return - the account code that describes and identifies this account type
     */
    String getAccountType();

    /**
     * @return - determines if this particular account is currently fetching some information
     */
    Boolean isFetching();

    /**
     * @return - the deep link key value for this account type
     */
    String getDeepLinkKey();

    /**
     * Access the backing async task to perform a blocking operation in a background thread
     *
     * @return {@link AccountFetchTask}
     */
    AccountFetchTask getTask();

    /**
     * @return - Determines if this particular account has a balance and activity results, it does not say anything
     * about if it was a successful or not, that is what .isError() is for
     */
    Boolean isFetched();
}
