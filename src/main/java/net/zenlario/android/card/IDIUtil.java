/*
 * Connects a card-issuing app to three provisioning targets: Google's TapAndPay wallet, Samsung
 * Pay, and a merchant's own push links. The public methods check whether a card is already in a
 * wallet. They also gather wallet and device identifiers into a Base64 JSON pass-through string,
 * and push or tokenize a card from a Base64 JSON payload supplied by the caller. Most results
 * arrive later through IDIUtilityListener as a code, a Bundle and a WalletType, so callers tell
 * outcomes apart by code; the Google create, push and tokenize calls instead start a screen tied
 * to a request code. The only per-instance state is the Samsung issuer name and service id, which
 * getSamsungInstance sets and getInstance leaves null.
 */
package net.zenlario.android.card;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.issuer.UserAddress;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;

import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;

/**
 * Not a singleton: both factories return a fresh object on each call, and each method builds its
 * own SDK clients, so instances share no state.
 */
public class IDIUtil {

    /**
     * ANDROID and WEB are the push-method types pushToMerchantWallet looks for; VISA, AMEX,
     * DISCOVER and MASTERCARD are the canonical network names getPaymentNetwork returns and the
     * Google switches match.
     */
    private static final String ANDROID = "ANDROID";
    private static final String AMEX = "AMEX";
    /**
     * Messages placed under ERROR_MESSAGE in failure bundles; the two Base64 messages are used as
     * exception text instead.
     */
    private static final String ERROR_MESSAGE_DECODING_STRING_EMPTY = "String empty for decoding";
    private static final String ERROR_MESSAGE_ENCODING_STRING_EMPTY = "String empty for encoding";
    private static final String ERROR_MESSAGE_INVALID_PAYMENT_NETWORK = "Invalid payment network";
    private static final String ERROR_MESSAGE_JSON_FORMATTING_EXCEPTION = "JSON Formatting exception, Incorrect data";
    private static final String ERROR_MESSAGE_WALLET_NOT_INTIALIZED = "Wallet not intialized";
    private static final String CREDIT = "CREDIT";
    private static final String DISCOVER = "DISCOVER";
    private static final String ERROR_MESSAGE_CARD_EXISTS = "Card already exist in wallet";
    private static final String MASTERCARD = "MASTERCARD";
    private static final String MDES = "MDES";
    private static final String WEB = "WEB";
    private static final String NO_ACTIVE_WALLET = "There is no active wallet. Please initialize wallet prior to provisioning";
    private static final String SAMSUNG_SERVICE_INFORMATION_NOT_EXISTS = "Either Samsung service id or Samsung issuer name missing";
    private static final String NO_PUSH_LINK_AVAILABLE = "No merchant provisioning link found ";
    private static final String SAMSUNG_ERROR_MESSAGE_PUSH_TO_WALLET_FAILURE = "Push to wallet failed for Samsung";
    private static final String VISA = "VISA";
    private static final String WALLET_ERROR = "There was an issue getting wallet. Can not provision cards";
    /**
     * Samsung partner service id passed into every PartnerInfo; set only through
     * getSamsungInstance, so it is null for objects from getInstance.
     */
    private String SID_SAMSUNG;
    /**
     * Bundle key under which the String overload of sendErrorStatus puts the readable message.
     */
    public static final String ERROR_MESSAGE = "error_message";
    /**
     * Google outcome codes use 2000 to 2005 and Samsung ones 3000 to 3006; some of them, such as
     * 2005, 3005 and 400, arrive through onSuccessForWallets rather than onFailureForWallets.
     */
    public static final int GOOGLE_ERROR_CODE_CARD_EXISTS_IN_WALLET = 2002;
    public static final int GOOGLE_ERROR_CODE_JSON_FORMATTING_EXCEPTION = 2000;
    public static final int GOOGLE_ERROR_CODE_NO_ACTIVE_WALLET = 2003;
    public static final int GOOGLE_EXCEPTION_TOKEN_PENDING_STATE = 400;
    public static final int GOOGLE_ERROR_CODE_WALLET_INTERNAL_ERROR = 2004;
    public static final int GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED = 2001;
    public static final int GOOGLE_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET = 2005;
    public static final String GOOGLE_PENDING_VERIFICATION_TOKEN = "pending_verification_token";
    /**
     * 100 and 200 are handed to TapAndPay calls that open a screen, while 300, 1100, 1200 and
     * 30000 come back as the code in onSuccessForWallets.
     */
    public static final int GOOGLE_REQUEST_CODE_CREATE_WALLET = 100;
    public static final int GOOGLE_REQUEST_CODE_PUSH_TOKENIZE = 200;
    public static final int GOOGLE_REQUEST_CODE_WALLET_INFORMATION = 300;
    /**
     * Sent both when the response has no usable link and when the chosen link fails to start with
     * no WEB link to fall back on.
     */
    public static final int MERCHANT_ERROR_NO_LINKS_IN_RESPONSE = 4;
    public static final int MERCHANT_REQUEST_CODE_WALLET_INFORMATION = 30000;
    /**
     * Key of the final pass-through string in the success bundle of every wallet-information
     * method.
     */
    public static final String PASSTHRUFROMAPP_WALLET_INFORMATION = "passthrufromapp_wallet_information";
    public static final int SAMSUNG_ERROR_CODE_CARD_EXISTS_IN_WALLET = 3002;
    public static final int SAMSUNG_ERROR_CODE_JSON_FORMATTING_EXCEPTION = 3000;
    public static final int SAMSUNG_ERROR_CODE_PUSH_TO_WALLET_FAILED = 3003;
    public static final int SAMSUNG_ERROR_CODE_WALLET_INTERNAL_ERROR = 3006;
    public static final int SAMSUNG_ERROR_CODE_WALLET_NOT_INTIALIZED = 3001;
    /**
     * Keys of the Samsung push result bundles: on failure the SDK error code and its extra bundle,
     * on success the added Card and the SDK status.
     */
    public static final String SAMSUNG_PUSH_TO_WALLET_FAILURE_ERROR_BUNDLE = "samsung_push_to_wallet_failure_error_bundle";
    public static final String SAMSUNG_PUSH_TO_WALLET_FAILURE_ERROR_CODE = "samsung_push_to_wallet_failure_error_code";
    public static final String SAMSUNG_PUSH_TO_WALLET_SUCCESS_CARD_INFORAMTION = "samsung_push_to_wallet_succes_card_inforamtion";
    public static final String SAMSUNG_PUSH_TO_WALLET_SUCCESS_STATUS = "samsung_push_to_wallet_succes_status";
    public static final int SAMSUNG_REQUEST_CODE_CREATE_WALLET = 1000;
    public static final int SAMSUNG_REQUEST_CODE_PUSH_TOKENIZE = 1100;
    public static final int SAMSUNG_REQUEST_CODE_WALLET_INFORMATION = 1200;
    public static final int SAMSUNG_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET = 3005;
    public static final int SAMSUNG_WALLET_ISSUER_INFORMATION_NOT_AVAILABLE = 3004;
    /**
     * Key for the caller's own value, taken from the cardKeys map, that the card checks echo back
     * in one callback per card.
     */
    public static final String CARD_KEY = "card_key";
    /**
     * Issuer name sent to Samsung Pay as the issuerName filter for getAllCards and inside some
     * PartnerInfo bundles; null unless built by getSamsungInstance.
     */
    private String samsungIssuerName;

    /**
     * Wraps the message in a new Bundle under ERROR_MESSAGE; a null listener drops the outcome
     * without notice.
     */
    private void sendErrorStatus(final int errorCode, final String errorMessage,
                                 final IDIUtilityListener listener, final WalletType walletType) {
        //DOCS: Bundle structure for error call back
        Bundle error = new Bundle();
        error.putString(ERROR_MESSAGE, errorMessage);
        if (listener != null) {
            listener.onFailureForWallets(errorCode, error, walletType);
        }
    }

    /**
     * Overload for callers that build their own bundle, such as one holding CARD_KEY or the
     * Samsung push failure details.
     */
    private void sendErrorStatus(final int errorCode, final Bundle error,
                                 final IDIUtilityListener listener, final WalletType walletType) {
        if (listener != null) {
            listener.onFailureForWallets(errorCode, error, walletType);
        }
    }

    /**
     * Leaves both Samsung settings null; reached only through getInstance.
     */
    private IDIUtil() {

    }

    private IDIUtil(final String samsungIssuerName, final String sidSamsung) {
        this.SID_SAMSUNG = sidSamsung;
        this.samsungIssuerName = samsungIssuerName;
    }

    /**
     * Encodes the UTF-8 bytes on one line, because NO_WRAP adds no line breaks, so the result can
     * sit inside a JSON string. Null input throws a checked Exception, which the Google and
     * Samsung paths report as a JSON formatting error.
     */
    private String generateBase64Encopding(final String inputEncodingString)
            throws Exception {
        if (null != inputEncodingString) {
            return Base64.encodeToString(
                    inputEncodingString.getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP);
        } else {
            throw new Exception(ERROR_MESSAGE_ENCODING_STRING_EMPTY);
        }
    }

    /**
     * Builds the pass-through in two layers. The wallet identifiers become JSON, then Base64 with
     * its '=' padding removed, and that string sits in walletData beside userData in an outer JSON
     * that is Base64 encoded again with padding kept. Gson leaves out null fields, so only the
     * wallet-specific slot filled by the constructors appears. For MERCHANTWALLET the inner layer
     * is still built but left out of the output.
     */
    private String generatePassThruFromApp(final String walletUserId,
                                           final String deviceId, final String userFirstName,
                                           final String userLastName, final String userLocalLanguage,
                                           final String userLocalCountry, final String cardNickNAme,
                                           final WalletType walletType) throws Exception {

        final Gson gson = new Gson();
        final NonMerchantWallet nonMerchantWallet = new NonMerchantWallet(walletUserId, deviceId, walletType);
        final NonMerchantWalletData nonMerchantWalletData = new NonMerchantWalletData(nonMerchantWallet, walletType);
        // Base64 uses '=' only as trailing padding, so only that is stripped; a 10-byte JSON
        // encodes to 16 characters ending in '==' and becomes 14.
        final String encondedWalletData = generateBase64Encopding(gson.toJson(nonMerchantWalletData)).replace("=", "");

        final UserData userData = new UserData(userFirstName, userLastName, userLocalLanguage, userLocalCountry, cardNickNAme);

        return generateBase64Encopding(gson
                .toJson(walletType == WalletType.MERCHANTWALLET ? new PassThruFromSDK(userData) : new PassThruFromSDK(encondedWalletData, userData)));

    }

    /**
     * Chains two TapAndPay tasks, the active wallet id first and then the stable hardware id
     * inside its callback, because both go into the pass-through. A failure of either task reports
     * GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED without looking at the task's exception, unlike
     * checkGoogleWalletCards.
     */
    private void getGoogleInformation(final String userFirstName,
                                      final String userLastName, final String userLocalLang,
                                      final String userLocalCountry, final String cardNickNAme,
                                      final IDIUtilityListener listener,
                                      final TapAndPayClient tapAndPayClient) {
        tapAndPayClient.getActiveWalletId().addOnCompleteListener(

                task -> {
                    if (task.isSuccessful()) {
                        final String walletId = task.getResult();
                        tapAndPayClient.getStableHardwareId().addOnCompleteListener(
                                task1 -> {
                                    if (task1.isSuccessful()) {
                                        try {
                                            // The active wallet id and the stable hardware id fill
                                            // NonMerchantWallet's walletId and stableHardwareId
                                            // through its Google branch.
                                            final String passThruFromApp = generatePassThruFromApp(
                                                    walletId, task1.getResult(),
                                                    userFirstName,
                                                    userLastName, userLocalLang,
                                                    userLocalCountry, cardNickNAme, WalletType.GOOGLEWALLET);
                                            final Bundle passThrufromApp = new Bundle();
                                            passThrufromApp.putString(PASSTHRUFROMAPP_WALLET_INFORMATION, passThruFromApp);
                                            sendSuccesStatus(GOOGLE_REQUEST_CODE_WALLET_INFORMATION,
                                                    passThrufromApp, listener, WalletType.GOOGLEWALLET);
                                        } catch (final Exception exception) {
                                            // Any exception from building or encoding the JSON is
                                            // reported here as code 2000.
                                            sendErrorStatus(
                                                    GOOGLE_ERROR_CODE_JSON_FORMATTING_EXCEPTION,
                                                    ERROR_MESSAGE_JSON_FORMATTING_EXCEPTION, listener, WalletType.GOOGLEWALLET);
                                        }
                                    } else {
                                        sendErrorStatus(
                                                GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED,
                                                ERROR_MESSAGE_WALLET_NOT_INTIALIZED,
                                                listener, WalletType.GOOGLEWALLET);
                                    }
                                });
                    } else {
                        sendErrorStatus(
                                GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED,
                                ERROR_MESSAGE_WALLET_NOT_INTIALIZED,
                                listener, WalletType.GOOGLEWALLET);
                    }
                });
    }

    /**
     * Returns a new object each time with no Samsung settings, so only the Google and merchant
     * methods can succeed with it.
     */
    public static IDIUtil getInstance() {
        return new IDIUtil();
    }

    /**
     * this method is to provide own why of interpreting payment networks
     *
     * @param paymentNetwork the given payment network
     * @return standard payment network
     */
    public static String getPaymentNetwork(String paymentNetwork) {
        // Matches case-sensitively, folds "MASTER" into MASTERCARD and passes the other three
        // names through. For example, "MASTER" returns "MASTERCARD", while "Visa" throws
        // InvalidPaymentNetwork unchecked through sneakyThrow, and null throws
        // NullPointerException from the String switch.
        switch (paymentNetwork) {
            case "MASTER":
            case MASTERCARD:
                return MASTERCARD;
            case VISA:
                return VISA;
            case AMEX:
                return AMEX;
            case DISCOVER:
                return DISCOVER;
            default:
                // sneakyThrow throws before it can return, so the outer throw never runs; it only
                // tells Java that this branch cannot complete normally.
                throw sneakyThrow(new InvalidPaymentNetwork());
        }
    }

    /**
     * Samsung duplicate check. When a last four is given, it lists this issuer's cards and stops
     * with SAMSUNG_ERROR_CODE_CARD_EXISTS_IN_WALLET at the first card whose last4Fpan matches.
     * Every other outcome, including an empty last four, a getAllCards failure or no match, goes
     * on to getSamsungWalletInfo. Example: "4321" against cards ending 1111 and 4321 sends 3002
     * and builds no pass-through.
     */
    private void getRegisteredCards(final String userFirstName,
                                    final String userLastName, final String userLocalLang,
                                    final String userLocalCountry, final String cardNickNAme,
                                    final String last4CardNumber, final FragmentActivity activity,
                                    final IDIUtilityListener listener) {
        if (TextUtils.isEmpty(last4CardNumber)) {
            getSamsungWalletInfo(userFirstName,
                    userLastName, userLocalLang, userLocalCountry,
                    cardNickNAme, activity, listener);
            return;
        }
        // spayExtra carries the issuer filter for getAllCards, while extra sets only the APP2APP
        // service type in PartnerInfo.
        final Bundle spayExtra = new Bundle();
        spayExtra.putString("issuerName", samsungIssuerName);
        final Bundle extra = new Bundle();
        extra.putString("PartnerServiceType",
                SpaySdk.ServiceType.APP2APP.toString());
        final PartnerInfo partnerInfo = new PartnerInfo(SID_SAMSUNG, extra);
        final CardManager cardManager = new CardManager(activity, partnerInfo);
        cardManager.getAllCards(spayExtra, new GetCardListener() {

            @Override
            public void onFail(int errorCode, Bundle extraError) {
                // A failed card lookup is not reported; provisioning continues as if there were no
                // duplicate.
                getSamsungWalletInfo(userFirstName,
                        userLastName, userLocalLang, userLocalCountry,
                        cardNickNAme, activity, listener);

            }

            @Override
            public void onSuccess(List<Card> cards) {
                if (null != cards && !cards.isEmpty()) {
                    for (final Card card : cards) {
                        // Cards without a card-info bundle are skipped rather than ending the
                        // scan.
                        if (card.getCardInfo() != null && TextUtils
                                .equals(card.getCardInfo().getString(
                                        "last4Fpan"),
                                        last4CardNumber)) {
                            sendErrorStatus(
                                    SAMSUNG_ERROR_CODE_CARD_EXISTS_IN_WALLET,
                                    ERROR_MESSAGE_CARD_EXISTS,
                                    listener, WalletType.SAMSUNGWALLET);
                            return;
                        }
                    }
                    getSamsungWalletInfo(userFirstName,
                            userLastName, userLocalLang, userLocalCountry,
                            cardNickNAme, activity, listener);
                } else {
                    getSamsungWalletInfo(userFirstName,
                            userLastName, userLocalLang, userLocalCountry,
                            cardNickNAme, activity, listener);
                }

            }
        });
    }

    /**
     * Required for any Samsung method; issuerName and sdkId are checked for emptiness only when a
     * Samsung entry point runs, not here.
     */
    public static IDIUtil getSamsungInstance(final String issuerName, final String sdkId) {
        return new IDIUtil(issuerName, sdkId);
    }

    /**
     * Asks Samsung Pay for walletDMId, deviceId and walletUserId but reads only deviceId and
     * walletUserId into the pass-through. Success sends SAMSUNG_REQUEST_CODE_WALLET_INFORMATION
     * with the string under PASSTHRUFROMAPP_WALLET_INFORMATION. An SDK failure sends
     * SAMSUNG_ERROR_CODE_WALLET_NOT_INTIALIZED whatever its error code.
     */
    private void getSamsungWalletInfo(final String userFirstName,
                                      final String userLastName, final String userLocalLang,
                                      final String userLocalCountry, final String cardNickNAme,
                                      final FragmentActivity activity,
                                      final IDIUtilityListener listener) {

        // This PartnerInfo bundle also carries issuerName, unlike the ones built in
        // checkSamsungWalletCards and getSamsungWalletInformation.
        final Bundle bundle = new Bundle();
        bundle.putString("issuerName", samsungIssuerName);
        bundle.putString("PartnerServiceType",
                SpaySdk.ServiceType.APP2APP.toString());
        final PartnerInfo partnerInfo = new PartnerInfo(SID_SAMSUNG, bundle);

        final ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("walletDMId");
        arrayList.add("deviceId");
        arrayList.add("walletUserId");
        final StatusListener getWalletInfoListener = new StatusListener() {

            @Override
            public void onFail(int errorCode, Bundle arg1) {
                samsungWalletNotInitializedError(listener);
            }

            @Override
            public void onSuccess(int status, Bundle values) {
                try {
                    final String passThruFromApp = generatePassThruFromApp(
                            values.getString("walletUserId"),
                            values.getString("deviceId"),
                            userFirstName,
                            userLastName, userLocalLang,
                            userLocalCountry, cardNickNAme, WalletType.SAMSUNGWALLET);
                    final Bundle passThrufromApp = new Bundle();
                    passThrufromApp.putString(PASSTHRUFROMAPP_WALLET_INFORMATION, passThruFromApp);
                    sendSuccesStatus(SAMSUNG_REQUEST_CODE_WALLET_INFORMATION,
                            passThrufromApp, listener, WalletType.SAMSUNGWALLET);
                } catch (final Exception exception) {
                    // Exceptions raised while building the string, including those from reading
                    // values, are reported as 3000.
                    sendErrorStatus(SAMSUNG_ERROR_CODE_JSON_FORMATTING_EXCEPTION,
                            ERROR_MESSAGE_JSON_FORMATTING_EXCEPTION,
                            listener, WalletType.SAMSUNGWALLET);
                }
            }
        };
        final SamsungPay samsungPay = new SamsungPay(activity, partnerInfo);
        samsungPay.getWalletInfo(arrayList, getWalletInfoListener);
    }

    /**
     * Shared by the Samsung status and wallet-info failures so they all report one code and
     * message.
     */
    private void samsungWalletNotInitializedError(final IDIUtilityListener listener) {
        sendErrorStatus(
                SAMSUNG_ERROR_CODE_WALLET_NOT_INTIALIZED,
                ERROR_MESSAGE_WALLET_NOT_INTIALIZED,
                listener, WalletType.SAMSUNGWALLET);
    }

    /**
     * Success counterpart of sendErrorStatus: passes the bundle as is, and a null listener drops
     * it.
     */
    private void sendSuccesStatus(final int requestCode, final Bundle bundle,
                                  final IDIUtilityListener listener, final WalletType walletType) {
        if (listener != null) {
            listener.onSuccessForWallets(requestCode, bundle, walletType);
        }
    }

    /**
     * Sorts a batch of cards into present and absent in Google Wallet; cardKeys maps each card's
     * last four digits to a caller key, and this method changes the caller's map. Each key matched
     * by a token in state 5, 2 or 4 gets GOOGLE_ERROR_CODE_CARD_EXISTS_IN_WALLET and is removed,
     * and each key left gets GOOGLE_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET. Example:
     * {"1234":"A","5678":"B"} with an active token ending 1234 sends failure 2002 with A, then
     * success 2005 with B.
     */
    public void checkGoogleWalletCards(Map<String, String> cardKeys, IDIUtilityListener iIdiUtilityListener, FragmentActivity activity) {
        final TapAndPayClient tapAndPayClient = TapAndPay.getClient(
                activity);
        // The active-wallet call only tells a missing wallet apart from other errors; the wallet
        // id itself is not used.
        tapAndPayClient.getActiveWalletId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                tapAndPayClient.listTokens().addOnCompleteListener(task1 -> {
                    // If listing the tokens fails, no token is checked and every key is reported
                    // absent below.
                    if (task1.isSuccessful()) {
                        List<TokenInfo> tokens = task1.getResult();
                        for (TokenInfo token : tokens) {
                            // Tokens for cards outside the batch are ignored, and a second token
                            // with the same last four finds its key already removed, so each key
                            // is reported at most once.
                            if (!cardKeys.containsKey(token.getFpanLastFour())) {
                                continue;
                            }
                            // token states: 5 active, 2 pending, 4 suspended
                            if (token.getTokenState() == 5 || token.getTokenState() == 2 || token.getTokenState() == 4) {
                                final Bundle bundle = new Bundle();
                                bundle.putString(CARD_KEY, cardKeys.get(token.getFpanLastFour()));
                                sendErrorStatus(GOOGLE_ERROR_CODE_CARD_EXISTS_IN_WALLET, bundle, iIdiUtilityListener, WalletType.GOOGLEWALLET);
                                // Removing the key keeps it out of the absent list built after the
                                // loop.
                                cardKeys.remove(token.getFpanLastFour());
                            }
                        }
                    }
                    // Keys whose tokens are in other states, such as 3, stay in the map and are
                    // reported absent here.
                    if (!cardKeys.isEmpty()) {
                        for (String key : cardKeys.values()) {
                            final Bundle bundle = new Bundle();
                            bundle.putString(CARD_KEY, key);
                            sendSuccesStatus(GOOGLE_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET, bundle, iIdiUtilityListener, WalletType.GOOGLEWALLET);
                        }
                    }
                });
            } else {
                // The task's exception is read as an ApiException so that its status code can
                // choose between the two wallet errors.
                ApiException apiException = (ApiException) task.getException();
                Log.e("google.wallet.failure", String.valueOf(apiException.getMessage()), apiException.getCause());
                // 15002: no active wallet on the device
                if (apiException.getStatusCode() == 15002) {
                    sendErrorStatus(GOOGLE_ERROR_CODE_NO_ACTIVE_WALLET,
                            NO_ACTIVE_WALLET,
                            iIdiUtilityListener, WalletType.GOOGLEWALLET);
                } else {
                    sendErrorStatus(GOOGLE_ERROR_CODE_WALLET_INTERNAL_ERROR,
                            WALLET_ERROR,
                            iIdiUtilityListener, WalletType.GOOGLEWALLET);
                }
            }
        }
        );

    }

    /**
     * Samsung counterpart of checkGoogleWalletCards with the same map contract: matched keys get
     * SAMSUNG_ERROR_CODE_CARD_EXISTS_IN_WALLET and are removed from the caller's map, and the rest
     * get SAMSUNG_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET. The cards are read only when
     * getSamsungPayStatus reports 2. A getAllCards failure sends
     * SAMSUNG_ERROR_CODE_WALLET_INTERNAL_ERROR and no per-card callbacks.
     */
    public void checkSamsungWalletCards(Map<String, String> cardKeys, FragmentActivity activity, IDIUtilityListener iIdiUtilityListener) {
        // Checked before any SDK object is built, so an instance from getInstance, or one with
        // empty settings, fails at once with 3004.
        if (TextUtils.isEmpty(samsungIssuerName) || TextUtils.isEmpty(SID_SAMSUNG)) {
            sendErrorStatus(
                    SAMSUNG_WALLET_ISSUER_INFORMATION_NOT_AVAILABLE,
                    SAMSUNG_SERVICE_INFORMATION_NOT_EXISTS,
                    iIdiUtilityListener, WalletType.SAMSUNGWALLET);
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("PartnerServiceType",
                SpaySdk.ServiceType.APP2APP.toString());
        final PartnerInfo partnerInfo = new PartnerInfo(SID_SAMSUNG, bundle);
        final SamsungPay samsungPay = new SamsungPay(activity, partnerInfo);
        samsungPay.getSamsungPayStatus(new StatusListener() {
            @Override
            public void onFail(int errorCode, Bundle paramBundle) {
                samsungWalletNotInitializedError(iIdiUtilityListener);
            }

            @Override
            public void onSuccess(int samsungPayStatus, Bundle paramBundle) {
                // Statuses 0 and 1 log and fail the same way, as do other values and a status
                // failure; only 2 goes on to the card list.
                switch (samsungPayStatus) {
                    case 0:
                        Log.i("samsung.wallet.not.initialized", "Samsung Pay not initialized for device");
                        samsungWalletNotInitializedError(iIdiUtilityListener);
                        break;
                    case 1:
                        Log.i("samsung.wallet.not.initialized", "Samsung Pay not initialized for device");
                        samsungWalletNotInitializedError(iIdiUtilityListener);
                        break;
                    case 2:
                        final Bundle spayExtra = new Bundle();
                        spayExtra.putString("issuerName", samsungIssuerName);
                        // Reuses the PartnerInfo built above, which carries no issuerName; the
                        // issuer reaches getAllCards only through spayExtra.
                        final CardManager cardManager = new CardManager(activity, partnerInfo);
                        cardManager.getAllCards(spayExtra, new GetCardListener() {
                            @Override
                            public void onFail(int errorCode, Bundle extraError) {
                                Log.w("samsung.wallet.failure", "Failed to get cards from Samsung wallet");
                                // Stays 0 when the extra bundle lacks errorReason or reading it
                                // throws, including for a null bundle, and a 0 keeps the reason
                                // out of the log. Example: errorCode 7 with errorReason 5 logs
                                // "Error Code: 7 Extra Error Reason: 5".
                                int internalError = 0;
                                try {
                                    internalError = extraError.getInt("errorReason", 0);

                                } catch (Exception e) {
                                    Log.e("samsung.wallet.failure", "Error getting extra error reason", e);
                                }
                                StringBuilder builder = new StringBuilder();
                                builder.append("Error Code: ");
                                builder.append(errorCode);
                                if (internalError != 0) {
                                    builder.append(" Extra Error Reason: ");
                                    builder.append(internalError);
                                }
                                Log.e("samsung.wallet.failure", builder.toString());

                                // The caller sees only the fixed internal-error code and message;
                                // errorCode and the reason go only to the log.
                                sendErrorStatus(
                                        SAMSUNG_ERROR_CODE_WALLET_INTERNAL_ERROR,
                                        WALLET_ERROR,
                                        iIdiUtilityListener, WalletType.SAMSUNGWALLET);
                            }

                            @Override
                            public void onSuccess(List<Card> cards) {
                                if (null != cards && !cards.isEmpty()) {
                                    for (final Card card : cards) {
                                        // Unlike the Google check, no card state is filtered: any
                                        // listed card with card info and a matching last4Fpan
                                        // counts as present.
                                        if (card.getCardInfo() != null) {
                                            String last4 = card.getCardInfo().getString(
                                                    "last4Fpan");
                                            if (cardKeys.containsKey(last4)) {
                                                final Bundle bundle = new Bundle();
                                                bundle.putString(CARD_KEY, cardKeys.get(last4));
                                                sendErrorStatus(SAMSUNG_ERROR_CODE_CARD_EXISTS_IN_WALLET, bundle, iIdiUtilityListener, WalletType.SAMSUNGWALLET);
                                                cardKeys.remove(last4);
                                            }
                                        }
                                    }
                                }
                                // Also reached for an empty or null card list, in which case every
                                // key is reported absent.
                                if (!cardKeys.isEmpty()) {
                                    for (String key : cardKeys.values()) {
                                        final Bundle bundle = new Bundle();
                                        bundle.putString(CARD_KEY, key);
                                        sendSuccesStatus(SAMSUNG_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET, bundle, iIdiUtilityListener, WalletType.SAMSUNGWALLET);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        samsungWalletNotInitializedError(iIdiUtilityListener);
                }
            }
        });
    }

    /**
     * Hands tokenizationData and iIdiCard straight to TapAndPay's tokenize with the mapped network
     * and provider codes. The outcome returns to the activity under
     * GOOGLE_REQUEST_CODE_PUSH_TOKENIZE, not through a listener.
     */
    public void continuePendingTokenize(String tokenizationData, String paymentViaCard, String iIdiCard, FragmentActivity activity) {
        // Normalizing first lets "MASTER" through; an unknown network throws here, before any
        // client is made.
        paymentViaCard = getPaymentNetwork(paymentViaCard);
        final TapAndPayClient tapAndPayClient = TapAndPay.getClient(
                activity);
        int tokenServiceProvider;
        int paymentNetwork;
        // network codes: 1 Amex, 2 Discover, 3 Mastercard, 4 Visa
        // token service provider codes: 2 Amex, 3 Mastercard, 4 Visa, 5 Discover
        switch (paymentViaCard) {
            case MASTERCARD:
                paymentNetwork = 3;
                tokenServiceProvider = 3;
                break;
            case AMEX:
                paymentNetwork = 1;
                tokenServiceProvider = 2;
                break;
            case VISA:
                paymentNetwork = 4;
                tokenServiceProvider = 4;
                break;
            case DISCOVER:
                paymentNetwork = 2;
                tokenServiceProvider = 5;
                break;
            // getPaymentNetwork has already thrown for anything outside the four names, so this
            // branch only gives both variables a value.
            default:
                tokenServiceProvider = 0;
                paymentNetwork = 0;
        }
        tapAndPayClient.tokenize(activity, tokenizationData,
                tokenServiceProvider, iIdiCard, paymentNetwork, GOOGLE_REQUEST_CODE_PUSH_TOKENIZE);
    }

    /**
     * Opens the wallet-creation flow; its outcome returns to the activity under
     * GOOGLE_REQUEST_CODE_CREATE_WALLET, not to any listener.
     */
    public void createGoogleWallet(FragmentActivity activity) {
        final TapAndPayClient tapAndPayClient = TapAndPay.getClient(
                activity);
        tapAndPayClient.createWallet(activity,
                GOOGLE_REQUEST_CODE_CREATE_WALLET);
    }

    /**
     * Decodes Base64 into UTF-8 text, and the DEFAULT flag accepts line breaks that the NO_WRAP
     * encoder never writes. Null or malformed input escapes as an unchecked throw, so the push
     * methods that call this send no listener callback for a bad payload.
     */
    public String decodeBase64Encoding(final String inputEncodedString) {
        try {
            if (null != inputEncodedString) {
                return new String(Base64.decode(inputEncodedString,
                        Base64.DEFAULT), StandardCharsets.UTF_8);
            } else {
                throw new Exception(ERROR_MESSAGE_DECODING_STRING_EMPTY);
            }
        } catch (final Exception exception) {
            // Rethrows the exception itself rather than wrapping it, so callers see its original
            // type although no throws clause names it.
            throw sneakyThrow(exception);
        }

    }

    /**
     * Google entry point for provisioning. With a last four given, a matching token in state 5, 2
     * or 4 ends with GOOGLE_ERROR_CODE_CARD_EXISTS_IN_WALLET. A match in state 3 ends with the
     * success code GOOGLE_EXCEPTION_TOKEN_PENDING_STATE carrying its issuer token id. No match, or
     * a failed token list, goes on to getGoogleInformation for the pass-through.
     */
    public void getGoogleWalletInformation(final String userFirstName,
                                           final String userLastName, final String userLocalLang,
                                           final String userLocalCountry, final String cardNickNAme,
                                           final String last4CardNumber, final IDIUtilityListener listener,
                                           final FragmentActivity activity) {
        final TapAndPayClient tapAndPayClient = TapAndPay.getClient(
                activity);
        // An empty last four skips the duplicate check entirely.
        if (TextUtils.isEmpty(last4CardNumber)) {
            getGoogleInformation(userFirstName, userLastName, userLocalLang, userLocalCountry, cardNickNAme, listener, tapAndPayClient);
            return;
        }
        tapAndPayClient.listTokens().addOnCompleteListener(

                task -> {
                    if (task.isSuccessful()) {
                        final List<TokenInfo> tokens = task.getResult();
                        for (final TokenInfo token : tokens) {
                            if (TextUtils.equals(token.getFpanLastFour(), last4CardNumber)) {
                                // token states: 5 active, 2 pending, 4 suspended, 3 needs identity verification
                                if (token.getTokenState() == 5 || token.getTokenState() == 2 || token.getTokenState() == 4) {
                                    sendErrorStatus(
                                            GOOGLE_ERROR_CODE_CARD_EXISTS_IN_WALLET,
                                            ERROR_MESSAGE_CARD_EXISTS,
                                            listener, WalletType.GOOGLEWALLET);
                                } else if (token.getTokenState() == 3) {
                                    final Bundle pendingToken = new Bundle();
                                    pendingToken.putString(GOOGLE_PENDING_VERIFICATION_TOKEN,
                                            token.getIssuerTokenId());
                                    sendSuccesStatus(GOOGLE_EXCEPTION_TOKEN_PENDING_STATE,
                                            pendingToken, listener, WalletType.GOOGLEWALLET);
                                }
                                // The first token with this last four decides the outcome even if
                                // a later one has another state, and a match in any state besides
                                // 5, 2, 4 or 3 ends here with no callback.
                                return;
                            }
                        }
                        getGoogleInformation(userFirstName,
                                userLastName, userLocalLang, userLocalCountry,
                                cardNickNAme, listener, tapAndPayClient);
                    } else {
                        getGoogleInformation(userFirstName,
                                userLastName, userLocalLang, userLocalCountry,
                                cardNickNAme, listener, tapAndPayClient);

                    }
                });
    }

    /**
     * The merchant pass-through holds only userData, so the empty ids never appear. Unlike the
     * wallet methods, this runs synchronously and passes an encoding exception to the caller
     * instead of reporting it.
     */
    public void getMerchantWalletInformation(final String userFirstName, final String userLastName, final String userLocalLang, final String userLocalCountry, final String cardNickNAme, final IDIUtilityListener listener) throws Exception {
        final String passThruFromApp = generatePassThruFromApp(
                "", "", userFirstName,
                userLastName, userLocalLang,
                userLocalCountry, cardNickNAme, WalletType.MERCHANTWALLET);
        final Bundle passThrufromApp = new Bundle();
        passThrufromApp.putString(PASSTHRUFROMAPP_WALLET_INFORMATION, passThruFromApp);
        sendSuccesStatus(MERCHANT_REQUEST_CODE_WALLET_INFORMATION,
                passThrufromApp, listener, WalletType.MERCHANTWALLET);
    }

    /**
     * Samsung entry point. After the settings check, a status of 2 runs getRegisteredCards, which
     * checks for a duplicate and then builds the pass-through; other statuses or a status failure
     * send SAMSUNG_ERROR_CODE_WALLET_NOT_INTIALIZED.
     */
    public void getSamsungWalletInformation(final String userFirstName,
                                            final String userLastName, final String userLocalLang,
                                            final String userLocalCountry, final String cardNickNAme,
                                            final String last4CardNumber, final FragmentActivity activity,
                                            final IDIUtilityListener listener) {
        if (TextUtils.isEmpty(samsungIssuerName) || TextUtils.isEmpty(SID_SAMSUNG)) {
            sendErrorStatus(
                    SAMSUNG_WALLET_ISSUER_INFORMATION_NOT_AVAILABLE,
                    SAMSUNG_SERVICE_INFORMATION_NOT_EXISTS,
                    listener, WalletType.SAMSUNGWALLET);
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("PartnerServiceType",
                SpaySdk.ServiceType.APP2APP.toString());
        final PartnerInfo partnerInfo = new PartnerInfo(SID_SAMSUNG, bundle);
        final SamsungPay samsungPay = new SamsungPay(activity, partnerInfo);
        samsungPay.getSamsungPayStatus(new StatusListener() {
            @Override
            public void onFail(int errorCode, Bundle paramBundle) {
                samsungWalletNotInitializedError(listener);
            }

            @Override
            public void onSuccess(int samsungPayStatus, Bundle paramBundle) {
                switch (samsungPayStatus) {
                    case 0:
                        samsungWalletNotInitializedError(listener);
                        break;
                    case 1:
                        samsungWalletNotInitializedError(listener);
                        break;
                    case 2:
                        getRegisteredCards(userFirstName,
                                userLastName, userLocalLang, userLocalCountry,
                                cardNickNAme, last4CardNumber, activity,
                                listener);
                        break;
                    default:
                        samsungWalletNotInitializedError(listener);
                }
            }
        });
    }

    /**
     * Decodes a Base64 JSON list of push methods and opens the ANDROID uri, or the WEB uri when
     * there is no ANDROID one. The response must contain availablePushMethods, and when a type
     * appears twice the later uri wins. With neither link, MERCHANT_ERROR_NO_LINKS_IN_RESPONSE is
     * sent; a successful launch is not reported to the listener.
     */
    public void pushToMerchantWallet(final String pushLinksByMerchant, final FragmentActivity activity,
                                     final IDIUtilityListener iDIUtilityListener) {
        final MerchantProvisionResponse merchantProvisionResponse = new Gson().fromJson(decodeBase64Encoding(pushLinksByMerchant), MerchantProvisionResponse.class);
        final AvailablePushMethods[] availablePushMethods = merchantProvisionResponse.getAvailablePushMethods();
        String androidLink = "";
        String webLink = "";
        for (final AvailablePushMethods pushMethods : availablePushMethods) {
            if (TextUtils.equals(pushMethods.getType(), ANDROID)) {
                androidLink = pushMethods.getUri();
            } else if (TextUtils.equals(pushMethods.getType(), WEB)) {
                webLink = pushMethods.getUri();
            }
        }
        if (TextUtils.isEmpty(webLink) && TextUtils.isEmpty(androidLink)) {
            sendErrorStatus(MERCHANT_ERROR_NO_LINKS_IN_RESPONSE,
                    NO_PUSH_LINK_AVAILABLE, iDIUtilityListener,
                    WalletType.MERCHANTWALLET);
            return;
        }
        // With only an ANDROID uri, a failed launch sends MERCHANT_ERROR_NO_LINKS_IN_RESPONSE.
        // Whenever a WEB uri is present, the catch below starts it, even when it was the uri just
        // tried.
        final Intent launchLink = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(androidLink) ? webLink : androidLink));
        try {
            activity.startActivity(launchLink);
        } catch (final Exception exception) {
            // If starting the chosen link throws, the WEB link, when present, is tried once; an
            // exception from this second start is not caught.
            if (TextUtils.isEmpty(webLink)) {
                sendErrorStatus(MERCHANT_ERROR_NO_LINKS_IN_RESPONSE,
                        NO_PUSH_LINK_AVAILABLE, iDIUtilityListener,
                        WalletType.MERCHANTWALLET);
                return;
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }

    }

    /**
     * Decodes the Base64 JSON card payload, maps its cardNetwork to TapAndPay network and provider
     * codes, and starts push provisioning. The result returns to the activity under
     * GOOGLE_REQUEST_CODE_PUSH_TOKENIZE. The JSON must include userAddress, since each address
     * field is read from it.
     */
    public void pushToGoogleWallet(final String base64EncodedOpc, final FragmentActivity activity) {

        final TapAndPayClient tapAndPayClient = TapAndPay.getClient(
                activity);

        final OPCResponse opcResponse = new Gson().fromJson(decodeBase64Encoding(base64EncodedOpc), OPCResponse.class);
        int cardNetwork;
        int tokenServiceProvider;
        // network codes: 1 Amex, 2 Discover, 3 Mastercard, 4 Visa
        // token service provider codes: 2 Amex, 3 Mastercard, 4 Visa, 5 Discover
        switch (opcResponse.getCardNetwork()) {
            case MASTERCARD:
                cardNetwork = 3;
                tokenServiceProvider = 3;
                break;
            case AMEX:
                cardNetwork = 1;
                tokenServiceProvider = 2;
                break;
            case VISA:
                cardNetwork = 4;
                tokenServiceProvider = 4;
                break;
            case DISCOVER:
                cardNetwork = 2;
                tokenServiceProvider = 5;
                break;
            default:
                tokenServiceProvider = 0;
                cardNetwork = 0;
        }
        // Cardholder name and phone number come from the top level of the JSON; the other address
        // parts come from userAddress.
        final UserAddress userAddress = UserAddress.newBuilder()
                .setAddress1(opcResponse.getUserAddress().getLine1())
                .setAddress2(opcResponse.getUserAddress().getLine2())
                .setCountryCode(opcResponse.getUserAddress().getCountry())
                .setLocality(opcResponse.getUserAddress().getCity())
                .setAdministrativeArea(opcResponse.getUserAddress().getState())
                .setName(opcResponse.getCardholderName())
                .setPhoneNumber(opcResponse.getPhoneNumber())
                .setPostalCode(opcResponse.getUserAddress().getPostalCode())
                .build();
        // The opaque payment card string is handed over as its bytes in the platform default
        // charset, not Base64-decoded again.
        final PushTokenizeRequest pushTokenizeRequest = new PushTokenizeRequest.Builder().setOpaquePaymentCard(opcResponse.getOpc().getBytes())
                .setNetwork(cardNetwork)
                .setUserAddress(userAddress)
                .setTokenServiceProvider(tokenServiceProvider)
                .setDisplayName(opcResponse.getDisplayName())
                .setLastDigits(opcResponse.getLastDigits()).build();

        tapAndPayClient.pushTokenize(activity, pushTokenizeRequest, GOOGLE_REQUEST_CODE_PUSH_TOKENIZE);

    }

    /**
     * Adds a card to Samsung Pay from a Base64 JSON CardDetailResponse, passing cardDetail to the
     * SDK as provisionPayload. cardType is CREDIT only for an exact "CREDIT" and DEBIT for
     * anything else, including null, while a tokenizationProvider of "MDES" selects "MC" and any
     * other value "VI". Success sends SAMSUNG_REQUEST_CODE_PUSH_TOKENIZE with the Card and status.
     */
    public void pushToSamsungWallet(final String pushResponse, final FragmentActivity activity, final IDIUtilityListener listener) {

        if (TextUtils.isEmpty(samsungIssuerName) || TextUtils.isEmpty(SID_SAMSUNG)) {
            sendErrorStatus(SAMSUNG_WALLET_ISSUER_INFORMATION_NOT_AVAILABLE, SAMSUNG_SERVICE_INFORMATION_NOT_EXISTS, listener, WalletType.SAMSUNGWALLET);
            return;
        }

        // A malformed payload throws out of this method here instead of reaching the listener.
        final CardDetailResponse cardDetailResponse = new Gson().fromJson(decodeBase64Encoding(pushResponse), CardDetailResponse.class);
        final Bundle extra = new Bundle();
        extra.putString("issuerName", samsungIssuerName);
        extra.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        final PartnerInfo partnerInfo = new PartnerInfo(SID_SAMSUNG, extra);
        final String cardType = TextUtils.equals(cardDetailResponse.getCardType(), CREDIT) ? CREDIT : "DEBIT";
        final Bundle bundle = new Bundle();
        bundle.putString("provisionPayload", cardDetailResponse.getCardDetail());
        final String tokenType = TextUtils.equals(cardDetailResponse.getTokenizationProvider(), MDES) ? "MC" : "VI";
        final AddCardInfo addCardInfo = new AddCardInfo(cardType, tokenType, bundle);
        final AddCardListener addCardListener = new AddCardListener() {

            @Override
            public void onFail(int errorCode, Bundle extraError) {
                final Bundle error = new Bundle();
                extraError.getString("errorReason");
                // The SDK's code and extra bundle travel inside the failure bundle, while the
                // listener's errorCode is always 3003.
                error.putInt(SAMSUNG_PUSH_TO_WALLET_FAILURE_ERROR_CODE, errorCode);
                error.putBundle(SAMSUNG_PUSH_TO_WALLET_FAILURE_ERROR_BUNDLE, extraError);
                error.putString(ERROR_MESSAGE, SAMSUNG_ERROR_MESSAGE_PUSH_TO_WALLET_FAILURE);
                sendErrorStatus(SAMSUNG_ERROR_CODE_PUSH_TO_WALLET_FAILED, error,
                        listener, WalletType.SAMSUNGWALLET);
            }

            // Progress updates are not passed on.
            @Override
            public void onProgress(int currentCount, int totalCount, Bundle extraProgress) {
            }

            @Override
            public void onSuccess(int status, Card card) {
                final Bundle success = new Bundle();
                success.putParcelable(SAMSUNG_PUSH_TO_WALLET_SUCCESS_CARD_INFORAMTION, card);
                success.putInt(SAMSUNG_PUSH_TO_WALLET_SUCCESS_STATUS, status);
                sendSuccesStatus(SAMSUNG_REQUEST_CODE_PUSH_TOKENIZE, success, listener,
                        WalletType.SAMSUNGWALLET);
            }
        };
        final CardManager cardManager = new CardManager(activity,
                partnerInfo);
        cardManager.addCard(addCardInfo, addCardListener);

    }

    /**
     * Each TapAndPay data change calls googleRegisterCallback with no details, so to learn what
     * changed the caller has to query again, for example with checkGoogleWalletCards.
     */
    public void registerForGoogleCallBack(FragmentActivity fragmentActivity, GoogleRegisterCallback googleRegisterCallback) {
        TapAndPay.getClient(fragmentActivity).registerDataChangedListener(new TapAndPay.DataChangedListener() {
            @Override
            public void onDataChanged() {
                googleRegisterCallback.googleWalletUpdatedCallBack();
            }
        });
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }

    /**
     * Gets a bare notice for each Google wallet data change registered through
     * registerForGoogleCallBack.
     */
    public interface GoogleRegisterCallback {
        void googleWalletUpdatedCallBack();
    }

    /**
     * Serialized by Gson as the userData object of each pass-through; the field names become the
     * JSON keys, such as cardholderFirstName and localeCountry.
     */
    @SuppressWarnings("unused")
    private class UserData {

        private String cardNickName;

        private String cardholderFirstName;

        private String cardholderLastName;

        private String localeCountry;

        private String localeLanguage;

        /**
         * Language comes before country among the parameters, matching the argument order
         * generatePassThruFromApp uses.
         */
        private UserData(final String userFirstName, final String userLastName,
                         final String userLocalLang, final String userLocalCountry,
                         final String cardNickNAme) {
            this.cardholderFirstName = userFirstName;
            this.cardholderLastName = userLastName;
            this.localeLanguage = userLocalLang;
            this.localeCountry = userLocalCountry;
            this.cardNickName = cardNickNAme;
        }

        public String getCardNickName() {
            return cardNickName;
        }

        public String getCardholderFirstName() {
            return cardholderFirstName;
        }

        public String getCardholderLastName() {
            return cardholderLastName;
        }

        public String getLocaleCountry() {
            return localeCountry;
        }

        public String getLocaleLanguage() {
            return localeLanguage;
        }

        public void setCardNickName(final String cardNickName) {
            this.cardNickName = cardNickName;
        }

        public void setCardholderFirstName(final String cardholderFirstName) {
            this.cardholderFirstName = cardholderFirstName;
        }

        public void setCardholderLastName(final String cardholderLastName) {
            this.cardholderLastName = cardholderLastName;
        }

        public void setLocaleCountry(final String localeCountry) {
            this.localeCountry = localeCountry;
        }

        public void setLocaleLanguage(final String localeLanguage) {
            this.localeLanguage = localeLanguage;
        }
    }

    /**
     * Gson target for the decoded payload of pushToGoogleWallet; each field is bound to its
     * SerializedName key.
     */
    @SuppressWarnings("unused")
    private class OPCResponse {
        public OPCResponse() {

        }

        @SerializedName("cardNetwork")
        @Expose
        private String cardNetwork;

        @SerializedName("cardholderName")
        @Expose
        private String cardholderName;

        @SerializedName("displayName")
        @Expose
        private String displayName;

        @SerializedName("lastDigits")
        @Expose
        private String lastDigits;

        @SerializedName("opc")
        @Expose
        private String opc;

        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;

        @SerializedName("tokenProvider")
        @Expose
        private String tokenProvider;

        /**
         * Nested address object, which pushToGoogleWallet reads without a null check, so the key
         * is required.
         */
        @SerializedName("userAddress")
        @Expose
        private BillingAddress userAddress;

        private String getCardNetwork() {
            return cardNetwork;
        }

        private String getCardholderName() {
            return cardholderName;
        }

        private String getDisplayName() {
            return displayName;
        }

        private String getLastDigits() {
            return lastDigits;
        }

        private String getOpc() {
            return opc;
        }

        private String getPhoneNumber() {
            return phoneNumber;
        }

        private String getTokenProvider() {
            return tokenProvider;
        }

        private BillingAddress getUserAddress() {
            return userAddress;
        }

        private void setCardNetwork(final String cardNetwork) {
            this.cardNetwork = cardNetwork;
        }

        private void setCardholderName(final String cardholderName) {
            this.cardholderName = cardholderName;
        }

        private void setDisplayName(final String displayName) {
            this.displayName = displayName;
        }

        private void setLastDigits(final String lastDigits) {
            this.lastDigits = lastDigits;
        }

        private void setOpc(final String opc) {
            this.opc = opc;
        }

        private void setPhoneNumber(final String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        private void setTokenProvider(final String tokenProvider) {
            this.tokenProvider = tokenProvider;
        }

        private void setUserAddress(final BillingAddress userAddress) {
            this.userAddress = userAddress;
        }
    }

    /**
     * Address fields that pushToGoogleWallet copies into the TapAndPay UserAddress: line1 and
     * line2 as address lines, city as locality, state as administrative area and country as
     * country code.
     */
    @SuppressWarnings("unused")
    private class BillingAddress {
        public BillingAddress() {

        }

        @SerializedName("city")
        @Expose
        private String city;

        @SerializedName("country")
        @Expose
        private String country;

        @SerializedName("line1")
        @Expose
        private String line1;

        @SerializedName("line2")
        @Expose
        private String line2;

        @SerializedName("postalCode")
        @Expose
        private String postalCode;

        @SerializedName("state")
        @Expose
        private String state;

        private String getCity() {
            return city;
        }

        private String getCountry() {
            return country;
        }

        private String getLine1() {
            return line1;
        }

        private String getLine2() {
            return line2;
        }

        private String getPostalCode() {
            return postalCode;
        }

        private String getState() {
            return state;
        }

        private void setCity(final String city) {
            this.city = city;
        }

        private void setCountry(final String country) {
            this.country = country;
        }

        private void setLine1(final String line1) {
            this.line1 = line1;
        }

        private void setLine2(final String line2) {
            this.line2 = line2;
        }

        private void setPostalCode(final String postalCode) {
            this.postalCode = postalCode;
        }

        private void setState(final String state) {
            this.state = state;
        }

    }

    /**
     * Gson target for pushToMerchantWallet's decoded payload; only availablePushMethods is read
     * there.
     */
    @SuppressWarnings("unused")
    private class MerchantProvisionResponse {

        public MerchantProvisionResponse() {

        }

        /**
         * Order matters: a later entry of the same type replaces the uri taken from an earlier
         * one.
         */
        @SerializedName("availablePushMethods")
        @Expose
        private AvailablePushMethods[] availablePushMethods;

        @SerializedName("correlationId")
        @Expose
        private String correlationId;

        @SerializedName("statusCode")
        @Expose
        private String statusCode;

        @SerializedName("statusDescription")
        @Expose
        private String statusDescription;

        public AvailablePushMethods[] getAvailablePushMethods() {
            return availablePushMethods;
        }

        public String getCorrelationId() {
            return correlationId;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusDescription() {
            return statusDescription;
        }

        public void setAvailablePushMethods(
                final AvailablePushMethods[] availablePushMethods) {
            this.availablePushMethods = availablePushMethods;
        }

        public void setCorrelationId(final String correlationId) {
            this.correlationId = correlationId;
        }

        public void setStatusCode(final String statusCode) {
            this.statusCode = statusCode;
        }

        public void setStatusDescription(final String statusDescription) {
            this.statusDescription = statusDescription;
        }

    }

    /**
     * One push option; type must equal ANDROID or WEB exactly, and pushToMerchantWallet ignores
     * any other type.
     */
    @SuppressWarnings("unused")
    private class AvailablePushMethods {
        public AvailablePushMethods() {

        }

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("uri")
        @Expose
        private String uri;

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }

        public void setType(final String type) {
            this.type = type;
        }

        public void setUri(final String uri) {
            this.uri = uri;
        }
    }

    /**
     * Gson shape holding a passthruToIdiSdk string beside correlation and status fields.
     */
    @SuppressWarnings("unused")
    private class NonMerchantWalletResponse {

        public NonMerchantWalletResponse() {

        }

        @SerializedName("correlationId")
        @Expose
        private String correlationId;

        @SerializedName("passthruToIdiSdk")
        @Expose
        private String passthruToIdiSdk;

        @SerializedName("statusCode")
        @Expose
        private String statusCode;

        @SerializedName("statusDescription")
        @Expose
        private String statusDescription;

        public String getCorrelationId() {
            return correlationId;
        }

        public String getPassthruToIdiSdk() {
            return passthruToIdiSdk;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusDescription() {
            return statusDescription;
        }

        public void setCorrelationId(final String correlationId) {
            this.correlationId = correlationId;
        }

        public void setPassthruToIdiSdk(final String passthruToIdiSdk) {
            this.passthruToIdiSdk = passthruToIdiSdk;
        }

        public void setStatusCode(final String statusCode) {
            this.statusCode = statusCode;
        }

        public void setStatusDescription(final String statusDescription) {
            this.statusDescription = statusDescription;
        }

    }

    /**
     * Inner wallet identifiers of the pass-through, where walletId receives walletUserId for
     * either wallet. Google adds stableHardwareId, Samsung adds deviceId and samsungWalletId, and
     * Gson drops the unset fields. Example: Samsung ids "u1" and "d1" give deviceId d1,
     * samsungWalletId u1 and walletId u1.
     */
    @SuppressWarnings("unused")
    private class NonMerchantWallet {

        public NonMerchantWallet(final String walletUserId, final String deviceId, final WalletType walletType) {
            this.walletId = walletUserId;
            if (walletType == WalletType.GOOGLEWALLET) {
                this.stableHardwareId = deviceId;
                this.walletId = walletUserId;
            } else {
                this.deviceId = deviceId;
                this.samsungWalletId = walletUserId;
            }

        }

        private String deviceId;

        private String samsungWalletId;

        private String stableHardwareId;

        private String walletId;

        public String getDeviceId() {
            return deviceId;
        }

        public String getSamsungWalletId() {
            return samsungWalletId;
        }

        public String getStableHardwareId() {
            return stableHardwareId;
        }

        public String getWalletId() {
            return walletId;
        }

        public void setDeviceId(final String deviceId) {
            this.deviceId = deviceId;
        }

        public void setSamsungWalletId(final String samsungWalletId) {
            this.samsungWalletId = samsungWalletId;
        }

        public void setStableHardwareId(final String stableHardwareId) {
            this.stableHardwareId = stableHardwareId;
        }

        public void setWalletId(final String walletId) {
            this.walletId = walletId;
        }

    }

    /**
     * Places the wallet object under googleAppWalletData for Google and under samsungAppWalletData
     * otherwise, so the JSON key shows which wallet the ids belong to.
     */
    @SuppressWarnings("unused")
    private class NonMerchantWalletData {
        public NonMerchantWalletData(final NonMerchantWallet nonMerchantWallet, final WalletType walletType) {
            if (walletType == WalletType.GOOGLEWALLET) {
                this.googleAppWalletData = nonMerchantWallet;
            } else {
                this.samsungAppWalletData = nonMerchantWallet;
            }
        }

        private NonMerchantWallet googleAppWalletData;

        private NonMerchantWallet samsungAppWalletData;

        public NonMerchantWallet getGoogleAppWalletData() {
            return googleAppWalletData;
        }

        public NonMerchantWallet getSamsungAppWalletData() {
            return samsungAppWalletData;
        }

        public void setGoogleAppWalletData(final NonMerchantWallet samsungAppWalletData1) {
            this.googleAppWalletData = samsungAppWalletData1;
        }

        public void setSamsungAppWalletData(final NonMerchantWallet samsungAppWalletData1) {
            this.samsungAppWalletData = samsungAppWalletData1;
        }
    }

    /**
     * Outer pass-through object: userData is always set, and walletData only for Google and
     * Samsung; the merchant constructor leaves walletData null, so Gson omits it.
     */
    @SuppressWarnings("unused")
    private class PassThruFromSDK {

        public PassThruFromSDK(final UserData userData) {
            this.userData = userData;
        }

        private PassThruFromSDK(final String walletData, final UserData userData) {
            this.walletData = walletData;
            this.userData = userData;
        }

        private UserData userData;

        private String walletData;

        public UserData getUserData() {
            return userData;
        }

        public String getWalletData() {
            return walletData;
        }

        public void setUserData(final UserData userData) {
            this.userData = userData;
        }

        public void setWalletData(final String walletData) {
            this.walletData = walletData;
        }

    }

    /**
     * Gson target for pushToSamsungWallet's payload; cardDetail is passed on unchanged as the
     * provisioning payload.
     */
    private class CardDetailResponse {
        @SerializedName("cardDetail")
        @Expose
        private String cardDetail;
        @SerializedName("cardType")
        @Expose
        private String cardType;
        @SerializedName("tokenizationProvider")
        @Expose
        private String tokenizationProvider;

        private CardDetailResponse() {
        }

        private String getCardDetail() {
            return this.cardDetail;
        }

        private String getCardType() {
            return this.cardType;
        }

        private String getTokenizationProvider() {
            return this.tokenizationProvider;
        }

        private void setCardDetail(String cardDetail) {
            this.cardDetail = cardDetail;
        }

        private void setCardType(String cardType) {
            this.cardType = cardType;
        }

        private void setTokenizationProvider(String tokenizationProvider) {
            this.tokenizationProvider = tokenizationProvider;
        }
    }

    /**
     * Receives each asynchronous outcome: the int is an error code on failure and a request or
     * status code on success, and the Bundle keys depend on that code, such as CARD_KEY for the
     * card checks. The card checks call it once per card, so one request can produce several
     * callbacks.
     */
    public interface IDIUtilityListener {
        void onFailureForWallets(int errorCode, Bundle error, WalletType walletType);

        void onSuccessForWallets(int requestCode, Bundle result, WalletType walletType);
    }

    private static class NoSamsungServiceInformation extends Exception {
        private NoSamsungServiceInformation() {
            super(SAMSUNG_SERVICE_INFORMATION_NOT_EXISTS);
        }
    }

    /**
     * Thrown unchecked by getPaymentNetwork, and since the class is private, outside code can
     * catch it only as Exception or Throwable.
     */
    private static class InvalidPaymentNetwork extends Exception {
        private InvalidPaymentNetwork() {
            super(ERROR_MESSAGE_INVALID_PAYMENT_NETWORK);
        }
    }

    /**
     * Tags each listener callback with the wallet it concerns; the pass-through builders also
     * branch on GOOGLEWALLET against every other value.
     */
    public enum WalletType {
        SAMSUNGWALLET,
        GOOGLEWALLET,
        MERCHANTWALLET
    }
}
