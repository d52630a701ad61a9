/*
 * Postal address of a card, as returned by the broker's getAddress.
 */
package app.cards;

// CardMetadata
public interface CardMetadata {

    // accessors
    String getLine2();
    String getZip();
    String getLine1();
    String getCity();
    String getLine3();
    String getState();
}
