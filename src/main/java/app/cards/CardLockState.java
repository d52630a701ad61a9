/*
 * Holds the lock flags that getCards parses for one card. isUsable reports the unlocked flag,
 * which setLocked updates in place after the server accepts a lock change.
 */
package app.cards;

class CardLockState implements CardAccess {
    private boolean enabled;
    private boolean unlocked;

    CardLockState(boolean enabled, boolean unlocked) {
        this.enabled = enabled;
        this.unlocked = unlocked;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isUsable() {
        return unlocked;
    }

    void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
