/*
 * Receives the outcome of a background write; failed is true after any exception.
 */
package app.broker;

public interface ResultCallback {

    void onResult(boolean failed);

}
