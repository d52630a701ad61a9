package app.cards;

import android.graphics.Bitmap;

import java.util.Date;

import app.broker.Account;

// Card2
public interface Card2 extends Account {

    // accessors
    String getName();
    String getSerial();
    String getCardId();
    boolean isRemovable();

    /**
     * The issuer is the key matched when downloaded images are applied.
     */
    String getIssuer();
    int getPriority();
    int getOrder();

    Date getIssueDate();
    Date getLastUpdated();

    Bitmap getImage();
    Bitmap getDesignImage();

    String getCategory();
    String getDescription();

    /**
     * May be null on filler cards. The CardUtils checks treat null as neither enabled nor
     * disabled.
     */
    CardAccess getAccess();
    String getStatusMessage();
    CardDetails getDetails();

    CardAvailability getSamsungAvailability();
    CardAvailability getGoogleAvailability();
}
