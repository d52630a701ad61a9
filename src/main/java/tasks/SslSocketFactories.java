package tasks;

/**
 * Receives the result of a {@link StatusCheckTask}: success = the user is already enrolled for the
 * payments service, eligible = the user may enrol, tosAccepted = the service terms were accepted.
 */
public interface SslSocketFactories {

    void onResult(boolean success, boolean eligible, boolean tosAccepted);
}
