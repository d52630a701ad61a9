/*
 * Receives keyboard shown events with a height, and hidden events.
 */
package app.ui2;

public interface KeyboardVisibilityCallbacks {
    void onKeyboardShown(int keyboardHeight);
    void onKeyboardHidden();
}
