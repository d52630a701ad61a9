// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2.card.Card), not served by any
// registry: a card held in the phone's Samsung Pay wallet.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub holds and parcels only an id and an info bundle, while the SDK's Card also reports a
 * card status and brand.
 */
public class Card implements Parcelable {

    private final String cardId;
    private final Bundle cardInfo;

    public Card(final String cardId, final Bundle cardInfo) {
        this.cardId = cardId;
        this.cardInfo = cardInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(cardId);
        dest.writeBundle(cardInfo);
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(final Parcel in) {
            return new Card(in.readString(), in.readBundle(Card.class.getClassLoader()));
        }

        @Override
        public Card[] newArray(final int size) {
            return new Card[size];
        }
    };
}
