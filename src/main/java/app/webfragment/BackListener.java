package app.webfragment;

/**
 * Single callback that asks the implementer to navigate back.
 */
public interface BackListener {
    void goBack();
}
