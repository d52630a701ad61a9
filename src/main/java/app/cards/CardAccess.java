/*
 * Access flags of a card, which CardUtils combines into its enabled and disabled checks.
 */
package app.cards;

// CardAccess
public interface CardAccess {

    // accessors
    boolean isEnabled();
    boolean isUsable();
}
