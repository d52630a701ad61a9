// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2.card.CardManager), not served by
// any registry. The phone's Samsung Pay wallet is kept in memory: addCard shows Samsung Pay's own screen over
// the app, as on a phone, and puts a card in the wallet (its last four digits taken from the payload's
// "last4"/"lastDigits" field when the payload is JSON); getAllCards lists them.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CardManager extends SpaySdk {

    public static final String EXTRA_LAST4_FPAN = "last4Fpan";
    public static final String EXTRA_ISSUER_NAME = "issuerName";
    public static final String ERROR_REGISTRATION_FAILED = "registrationFailed";
    public static final int ERROR_INVALID_PARAMETER = -5;
    /** Samsung Pay's screen that adds a card to its wallet. */
    private static final String ACTION_ADD_CARD = SAMSUNG_PAY_PACKAGE + ".ADD_CARD";

    /**
     * Cards live in this static list for the life of the process and are shared by every
     * CardManager, whereas the SDK's cards are held by the Samsung Pay app.
     */
    private static final List<Card> WALLET = new ArrayList<>();

    public CardManager(final Context context, final PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void getAllCards(final Bundle cardFilter, final GetCardListener listener) {
        if (phoneStatus() != SPAY_READY) {
            final Bundle error = new Bundle();
            error.putInt(EXTRA_ERROR_REASON, ERROR_SPAY_APP_NOT_FOUND);
            post(() -> listener.onFail(ERROR_SPAY_APP_NOT_FOUND, error));
            return;
        }
        final String issuer = cardFilter == null ? null : cardFilter.getString(EXTRA_ISSUER_NAME);
        final List<Card> cards = new ArrayList<>();
        synchronized (WALLET) {
            for (final Card card : WALLET) {
                if (issuer == null || issuer.equals(card.getCardInfo().getString(EXTRA_ISSUER_NAME))) {
                    cards.add(card);
                }
            }
        }
        post(() -> listener.onSuccess(cards));
    }

    public void addCard(final AddCardInfo addCardInfo, final AddCardListener listener) {
        final Bundle detail = addCardInfo == null ? null : addCardInfo.getCardDetail();
        final String payload = detail == null ? null : detail.getString(AddCardInfo.EXTRA_PROVISION_PAYLOAD);
        if (phoneStatus() != SPAY_READY || payload == null || payload.isEmpty()) {
            final Bundle error = new Bundle();
            error.putString(EXTRA_ERROR_REASON, payload == null || payload.isEmpty()
                    ? "invalidPayload" : ERROR_REGISTRATION_FAILED);
            final int code = payload == null || payload.isEmpty() ? ERROR_INVALID_PARAMETER : ERROR_SPAY_APP_NOT_FOUND;
            post(() -> listener.onFail(code, error));
            return;
        }
        // Any non-empty payload is accepted, and no issuer or token service is reached; the card
        // gets a sequential id such as spay-1. The SDK instead hands the payload to Samsung Pay
        // for provisioning.
        final Bundle info = new Bundle();
        info.putString(EXTRA_LAST4_FPAN, lastFour(payload));
        info.putString("cardType", addCardInfo.getCardType());
        info.putString("tokenizationProvider", addCardInfo.getTokenizationProvider());
        if (partnerInfo != null && partnerInfo.getData() != null) {
            info.putString(EXTRA_ISSUER_NAME, partnerInfo.getData().getString(EXTRA_ISSUER_NAME));
        }
        context.startActivity(new Intent(ACTION_ADD_CARD).setPackage(SAMSUNG_PAY_PACKAGE));
        final Card card;
        synchronized (WALLET) {
            card = new Card("spay-" + (WALLET.size() + 1), info);
            WALLET.add(card);
        }
        post(() -> {
            listener.onProgress(1, 1, new Bundle());
            listener.onSuccess(ERROR_NONE, card);
        });
    }

    private static String lastFour(final String payload) {
        String json = payload;
        try {
            json = new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException notBase64) {
            // the payload is plain text
        }
        try {
            final JSONObject object = new JSONObject(json);
            final String digits = object.optString("last4", object.optString("lastDigits", ""));
            return digits.isEmpty() ? null : digits;
        } catch (final Exception notJson) {
            return null;
        }
    }
}
