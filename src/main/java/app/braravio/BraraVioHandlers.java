package app.braravio;

import net.zenlario.android.CtsAndroidApplication;

import app.broker3.TokenBrokerDelegate;
import app.broker3.TokenBrokerFactory;

/**
 * Factory class to provide the shared quick balance web handler.
 */
public abstract class BraraVioHandlers {
    private static BraraVioWebHandler instance = null;

    /**
     * Provides the shared BraraVioWebHandler, creating it on first use
     */
    public static BraraVioWebHandler getInstance(CtsAndroidApplication application) {
        // Created once; later calls reuse the first application and broker and ignore their
        // argument.
        if(instance == null) {
            TokenBrokerDelegate broker;
            broker = TokenBrokerFactory.getInstance(application);
            instance = new BraraVioWebHandler(application, broker);
        }

        return instance;
    }
}
