package securemail;

import java.util.List;

import net.zenlario.android.service.BrokerException;

/**
 * Loads the secure-mail categories and sends a new secure message.
 */
public interface EmailBroker {

    List getCategories() throws BrokerException;

    void sendEmail(EmailCategory category, String subject) throws BrokerException;

    /**
     * Drops anything cached, so the next call goes to the network again.
     */
    void reset();
}
