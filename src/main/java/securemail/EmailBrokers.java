package securemail;

import net.zenlario.android.CtsAndroidApplication;

/**
 * Holds the one secure-mail broker of the app.
 */
public abstract class EmailBrokers {

    private static EmailBroker broker;

    public static synchronized EmailBroker getBroker(CtsAndroidApplication application) {
        if (broker == null) {
            broker = new NetworkEmailBroker(application);
        }
        return broker;
    }
}
