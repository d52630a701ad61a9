package analytics;

/**
 * Receives the analytics events raised by the web bridge (events sent by the page and failed
 * bridge responses).
 */
public interface BridgeListener {

    void onEvent(AnalyticsEvent event);
}
