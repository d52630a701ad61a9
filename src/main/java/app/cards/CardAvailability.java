/*
 * Where a card stands with one wallet provider; CardImpl starts both at UNAVAILABLE.
 */
package app.cards;

//CardAvailability
public enum CardAvailability {

    AVAILABLE,
    UNAVAILABLE,
    IN_WALLET
}
