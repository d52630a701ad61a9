package app.broker3;

public interface EnrollCallback {
    /**
     * result is false when a requested enrollment threw BrokerException.
     */
    void onEnrolled(boolean result);
}
