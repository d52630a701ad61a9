/*
 * Read-only view of a card account: display data, delivery window, access, details and
 * availability per wallet. CardImpl implements it, and CardUtils writes through CardImpl casts.
 */
package app.cards;

import android.graphics.Bitmap;

import java.util.Date;

import app.broker.Account;

// Card2
public interface Card2 extends Account {

    // accessors
    String getCardKey();
    String getCardNickname();
    String getMaskedNumber();
    boolean isDebitCard();

    /**
     * The image URL is the key matched when downloaded images are applied.
     */
    String getImageUrl();
    int getTextLeftOffset();
    int getTextColor();

    Date getDeliveryStart();
    Date getDeliveryEnd();

    /**
     * Holds the shared default image until CardUtils.applyImages replaces it with the downloaded
     * one.
     */
    Bitmap getImage();
    Bitmap getDesignImage();

    String getPhone();
    String getImageKey();

    CardAccess getAccess();
    String getActivityUrl();
    CardDetails getDetails();

    CardAvailability getSamsungAvailability();
    CardAvailability getGoogleAvailability();
}
