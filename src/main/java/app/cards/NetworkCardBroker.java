/*
 * Carries out each card operation as one HTTP request to a broker endpoint and turns the JSON
 * reply into model objects. Each method builds the endpoint from a named key with
 * NetworkUtils.buildBrokerUri and, where a card is involved, puts its card key in place of the
 * {card-key} placeholder. Reads go through fetchJson; writes open an HttpConnection, send a JSON
 * body and check the status against NetworkUtils.SUCCESS_CODES. I/O, certificate and JSON errors
 * are wrapped in BrokerException, and a rejected status throws BrokerException carrying the
 * response body. Results that change a card are written back onto the Card2 passed in.
 */
package app.cards;

import android.graphics.Color;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NetworkCardBroker implements CardBroker {

    private CtsAndroidApplication application;

    NetworkCardBroker(CtsAndroidApplication app) {
        application = app;
    }

    @Override
    public boolean isAlertsViaPush() throws BrokerException {
        // The alerts endpoint takes no card key, so no placeholder is replaced here.
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-alerts-management");

        boolean isViaPush;
        try {
            // A missing alertPreference object or viaPush flag makes getJSONObject or getBoolean
            // throw JSONException, which surfaces as BrokerException; a reply whose
            // alertPreference.viaPush is true yields true.
            JSONObject response = NetworkUtils.fetchJson(application, uri.toString(), false);
            JSONObject alertPreference = response.getJSONObject("alertPreference");
            isViaPush = alertPreference.getBoolean("viaPush");
        } catch (IOException | JSONException e) {
            throw new BrokerException(e);
        }

        return isViaPush;
    }

    @Override
    public void reportLostOrStolen(Card2 card, String imageKey)
            throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-lost-stolen");
        String cardKey = card.getCardKey();
        // The card key is substituted literally for the {card-key} placeholder in the endpoint
        // URL.
        String api = uri.toString().replace("{card-key}", cardKey);

        // Try-with-resources closes the connection on every path, including the BrokerException
        // thrown for a rejected status.
        try (HttpConnection conn = new HttpConnection(application, new URL(api),
                "POST", true)) {
            String postData = new JSONObject()
                    .put("imageKey", imageKey).toString();
            conn.setJsonBody(postData);
            // The body is read before the status check so that its text can go into the
            // BrokerException.
            String response = conn.fetchBody();
            if (!NetworkUtils.SUCCESS_CODES.contains(conn.getResponseCode())) {
                throw new BrokerException(response);
            }
            JSONObject details = new JSONObject(response);
            // optString yields an empty string for an absent field, so applyDetails gets empty
            // strings rather than null for a missing activity URL or delivery date.
            CardUtils.applyDetails(card,
                    details.optString("activityUrl"),
                    details.optString("expectedDeliveryStartDate"),
                    details.optString("expectedDeliveryEndDate"));
        } catch (IOException | CtsCertException | JSONException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public void setLocked(Card2 card, boolean locked)
            throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-lock");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);
        // Locking and unlocking use the same endpoint and differ only by method: locked true sends
        // PUT, false sends DELETE, and neither sends a body.
        String method = locked ? "PUT" : "DELETE";

        try (HttpConnection conn = new HttpConnection(application, new URL(api),
                method, true)) {
            String response = conn.fetchBody();
            if (!NetworkUtils.SUCCESS_CODES.contains(conn.getResponseCode())) {
                throw new BrokerException(response);
            }

            // Precondition: the card's access must be a CardLockState or null. getCards gives a
            // null lock state when the server omits card-lock.
            CardLockState state = (CardLockState) card.getAccess();
            // The local flag changes only after a success status, so a rejected or failed call
            // leaves the card's lock state as it was; locking stores unlocked as false.
            if (state != null) {
                state.setUnlocked(!locked);
            }
        } catch (IOException | CtsCertException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public CardMetadata getAddress(Card2 card) throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-address");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);

        CardMetadata metadata;
        try {
            JSONObject response = NetworkUtils.fetchJson(application, api, false);
            // addressLine1, city, state and zip are required and throw JSONException when absent,
            // ending in BrokerException; lines two and three fall back to empty strings.
            JSONObject address = response.getJSONObject("address");
            String line1 = address.getString("addressLine1");
            String line2 = address.optString("addressLine2");
            String line3 = address.optString("addressLine3");
            String city = address.getString("city");
            String state = address.getString("state");
            String zip = address.getString("zip");
            metadata = new PostalAddress(line1, line2, line3, city, state, zip);
        } catch (IOException | JSONException e) {
            throw new BrokerException(e);
        }

        return metadata;
    }

    @Override
    public void updateWallet(Card2 card, ProvisioningRecord record) throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-wallet");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);

        // Shares its endpoint with provisionWallet; PUT here against POST there is what separates
        // the two requests.
        try (HttpConnection conn = new HttpConnection(application, new URL(api),
                "PUT", true)) {
            // The record's token is sent as status, its provider's display name as type, and its
            // name as deviceKey; the reply is checked only for its status code.
            String postData = new JSONObject()
                    .put("status", record.getToken())
                    .put("type", record.getProvider().getDisplayName())
                    .put("deviceKey", record.getName()).toString();
            conn.setJsonBody(postData);
            String response = conn.fetchBody();
            if (!NetworkUtils.SUCCESS_CODES.contains(conn.getResponseCode())) {
                throw new BrokerException(response);
            }
        } catch (IOException | CtsCertException | JSONException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public CardState getRiskProfile(Card2 card) throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-risk");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);

        // This null start is never returned: the try either assigns a profile or throws.
        CardState profile = null;
        try {
            JSONObject response = NetworkUtils.fetchJson(application, api, false);
            JSONObject rawProfile = response.getJSONObject("risk-profile");
            boolean canReportLostStolen = rawProfile.getBoolean("canReportLostStolen");
            boolean canReprintCard = rawProfile.getBoolean("canReprintCard");
            int cardReissueCount = rawProfile.getInt("cardReissueCount");
            profile = new CardRiskDetails(canReportLostStolen, canReprintCard, cardReissueCount);
        } catch (IOException | JSONException e) {
            throw new BrokerException(e);
        }

        return profile;
    }

    @Override
    public String provisionWallet(Card2 card, String passThruId, WalletProvider provider)
            throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-wallet");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);

        String provisionToken;
        try (HttpConnection conn = new HttpConnection(application, new URL(api),
                "POST", true)) {
            // Precondition: the card must carry wallet details. getCards leaves details null when
            // the server sends no walletInfo, and getWallets would then throw
            // NullPointerException.
            CardDetails details = card.getDetails();
            String walletId = null;
            // Providers are compared by reference. If several sources match, the last one's wallet
            // id wins.
            for (CardSource source : (List<CardSource>) details.getWallets()) {
                if (provider == source.getProvider()) {
                    walletId = source.getWalletId();
                }
            }
            // When no source matches, walletId stays null and org.json's put drops that key, so
            // the body carries only the pass-through id.
            String postData = new JSONObject()
                    .put("passThruIDI", passThruId)
                    .put("walletId", walletId).toString();
            conn.setJsonBody(postData);
            String response = conn.fetchBody();
            if (!NetworkUtils.SUCCESS_CODES.contains(conn.getResponseCode())) {
                throw new BrokerException(response);
            }
            JSONObject tokenResponse = new JSONObject(response);
            // A reply without provisionToken throws JSONException, which becomes BrokerException.
            provisionToken = tokenResponse.getString("provisionToken");
        } catch (IOException | CtsCertException | JSONException e) {
            throw new BrokerException(e);
        }

        return provisionToken;
    }

    @Override
    public List getCards() throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-cards");

        // Cards keep the server's array order. A card missing a required field such as card-key or
        // masked-number throws JSONException, so one bad entry fails the whole list instead of
        // being skipped.
        List cards = new ArrayList();
        try {
            JSONObject response = NetworkUtils.fetchJson(application, uri.toString(), true);
            JSONArray array = response.getJSONArray("cards");
            for (int i = 0; i < array.length(); ++i) {

                JSONObject card = array.getJSONObject(i);
                String cardKey = card.getString("card-key");
                String cardNickname = card.getString("card-nickname");
                String accountNickname = card.getString("account-nickname");
                boolean isDebitCard = card.getBoolean("is-debit-card");
                String cardNumber = card.getString("masked-number");
                String accountKey = card.getString("account-key");
                final String cardImageLocation = card.getString("card-image-location");
                final String cardImageTextColor = card.getString("card-image-text-color");
                // A non-numeric text offset throws JSONException and fails the whole list.
                final int cardImageTextLeftOffset = card.getInt("card-image-text-left-offset");

                // Null when the server omits card-lock. setLocked then has no local lock state to
                // update.
                CardLockState lockState = null;
                JSONObject lock = card.optJSONObject("card-lock");
                if (lock != null) {
                    // A card-lock object without flags reads as not enabled and unlocked.
                    boolean lockEnabled = lock.optBoolean("enabled", false);
                    boolean lockUnlocked = lock.optBoolean("unlocked", true);
                    lockState = new CardLockState(lockEnabled, lockUnlocked);
                }

                CardDetailsImpl details = null;

                JSONObject wallet = card.optJSONObject("walletInfo");

                if (wallet != null) {
                    // Absent wallet flags default to false, and absent names or network default to
                    // empty strings.
                    boolean isWalletFeatureEnabled = wallet.optBoolean("isWalletFeatureEnabled", false);
                    boolean canProvisionCard = wallet.optBoolean("canProvisionCard", false);
                    String firstName = wallet.optString("firstName");
                    String lastName = wallet.optString("lastName");
                    String network = wallet.optString("network");

                    List items = new ArrayList();
                    JSONArray wallets = wallet.optJSONArray("wallets");
                    if (wallets != null) {
                        for (int j = 0; j < wallets.length(); j++) {
                            // An entry in wallets that is not an object throws JSONException,
                            // failing the whole card list.
                            JSONObject record = wallets.getJSONObject(j);

                            String assetId = record.optString("assetId");
                            String walletId = record.optString("walletId");

                            String walletType = record.optString("walletType");
                            boolean onDevice = record.optBoolean("pushEligible", false);

                            WalletProvider provider =
                                    WalletProvider.fromDisplayName(walletType);
                            // Records whose walletType yields no provider are dropped; the rest
                            // keep their server order.
                            if (provider != null) {
                                CardSourceImpl item = new CardSourceImpl(assetId, onDevice, walletId, provider);
                                items.add(item);
                            }
                        }
                    }
                    // Details are built whenever walletInfo exists, with an empty wallet list when
                    // wallets is absent or every record was dropped.
                    details = new CardDetailsImpl(isWalletFeatureEnabled,
                            firstName, lastName, canProvisionCard, network, items);
                }

                // Both optional fields become empty strings when absent.
                String phoneIntent = card.optString("card-type-phone");
                String imageKey = card.optString("card-image-key");
                // The lock state and wallet details handed over here may each be null, as set
                // above.
                Card2 complete = CardUtils.createCard(application,
                        cardKey, accountKey, cardNickname, accountNickname, cardNumber,
                        isDebitCard, cardImageLocation, cardImageTextLeftOffset, cardImageTextColor,
                        lockState, phoneIntent, imageKey, details);
                cards.add(complete);
            }
        } catch (IOException | JSONException e) {
            throw new BrokerException(e);
        }

        return cards;
    }

    @Override
    public void setCardImage(Card2 card, String imageKey) throws BrokerException {
        // Posts the chosen image to the reorder endpoint. Unlike reportLostOrStolen, it passes
        // null as the activity URL to applyDetails, and only the delivery window comes from the
        // reply.
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-reorder");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);

        try (HttpConnection conn = new HttpConnection(application, new URL(api),
                "POST", true)) {
            String postData = new JSONObject()
                    .put("imageKey", imageKey).toString();
            conn.setJsonBody(postData);
            String response = conn.fetchBody();
            if (!NetworkUtils.SUCCESS_CODES.contains(conn.getResponseCode())) {
                throw new BrokerException(response);
            }
            JSONObject details = new JSONObject(response);
            CardUtils.applyDetails(card,
                    null,
                    details.optString("expectedDeliveryStartDate"),
                    details.optString("expectedDeliveryEndDate"));
        } catch (IOException | CtsCertException | JSONException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public List getCardImages(Card2 card) throws BrokerException {
        // Fetches every design offered for the card; CachingCardBroker keeps the returned list
        // under the card's key.
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-images");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);

        List data = new ArrayList();
        try {
            JSONObject response = NetworkUtils.fetchJson(application, api, true);
            JSONObject cardImagesContainer = response.getJSONObject("cardImagesContainer");

            final String recommendedCardImageKey = cardImagesContainer.getString("recommendedCardImageKey");

            JSONArray images = cardImagesContainer.getJSONArray("cardImages");

            for (int i = 0; i < images.length(); ++i) {
                JSONObject image = images.getJSONObject(i);
                String imageKey = image.getString("imageKey");
                String designCode = image.getString("designCode");
                final String imageLocation = image.getString("imageLocation");
                final int imageTextLeftOffset = image.getInt("imageTextLeftOffset");
                final String imageTextColor = image.getString("imageTextColor");
                final boolean isOldImage = image.getBoolean("isOldImage");
                String cardType = image.getString("cardType");
                boolean isVertical = image.getBoolean("isVertical");
                String thumbnailImageLocation = image.getString("thumbnailImageLocation");

                // Only images whose key equals the container's recommendedCardImageKey are
                // flagged. Every image field is required, so one incomplete entry fails the whole
                // list.
                boolean isRecommendedCardImage = imageKey.equals(recommendedCardImageKey);
                // The hex color from the server gets a hash prefix; for example, FF0000 becomes
                // #FF0000 and parses to opaque red. A malformed value makes parseColor throw
                // IllegalArgumentException, which this method's catch does not wrap.
                int textColor = Color.parseColor("#" + imageTextColor);
                CardImageDataImpl cardImage = new CardImageDataImpl(
                        imageKey, cardType, designCode, imageLocation, thumbnailImageLocation,
                        textColor, imageTextLeftOffset, isOldImage, isVertical,
                        isRecommendedCardImage);
                data.add(cardImage);
            }
        } catch (IOException | JSONException e) {
            throw new BrokerException(e);
        }
        return data;
    }

    @Override
    public boolean isReorderPending(Card2 card) throws BrokerException {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-card-reorder-status");
        String cardKey = card.getCardKey();
        String api = uri.toString().replace("{card-key}", cardKey);

        boolean result;
        try {
            JSONObject response = NetworkUtils.fetchJson(application, api, false);
            // The answer is the reply's top-level isCiuPending flag; a missing or non-boolean
            // value throws JSONException and surfaces as BrokerException.
            result = response.getBoolean("isCiuPending");
        } catch (IOException | JSONException e) {
            throw new BrokerException(e);
        }
        return result;
    }

    @Override
    public void clearCache() {
        // Cached data lives only in the caching layer, which handles clearCache without
        // forwarding, so the factory's chain never reaches this.
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }
}
