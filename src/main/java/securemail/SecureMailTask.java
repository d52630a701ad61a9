/*
 * Runs one broker call on a background thread and passes its outcome to a SecureMailCallback when
 * it completes. The factory chosen fixes the send flag, which picks between sendEmail and
 * getCategories. Categories loaded in doInBackground are kept in a field until onPostExecute hands
 * them to the callback.
 */
package securemail;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

/**
 * Loads the categories or sends one message off the main thread; the application is the first
 * execute argument. The callback gets failed = true on any broker error.
 */
public class SecureMailTask extends BackgroundTask {

    private final SecureMailCallback callback;
    private final EmailCategory category;
    private final String subject;
    /**
     * Set only through the two factories; it decides both which broker call runs and which
     * callback method fires.
     */
    private final boolean send;
    /**
     * Written on the background thread and read in onPostExecute; it stays null for send tasks and
     * after a failed load.
     */
    private List categories;

    private SecureMailTask(SecureMailCallback callback, EmailCategory category, String subject, boolean send) {
        this.callback = callback;
        this.category = category;
        this.subject = subject;
        this.send = send;
    }

    public static SecureMailTask newCategoriesTask(SecureMailCallback callback) {
        return new SecureMailTask(callback, null, null, false);
    }

    public static SecureMailTask newSendEmailTask(SecureMailCallback callback, EmailCategory category, String subject) {
        return new SecureMailTask(callback, category, subject, true);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // params[0] must be the application; a missing or wrongly typed argument throws here,
        // before the try.
        EmailBroker broker = EmailBrokers.getBroker((CtsAndroidApplication) params[0]);
        try {
            if (send) {
                broker.sendEmail(category, subject);
            } else {
                categories = broker.getCategories();
            }
            // The result is a failure flag, so false means success; onPostExecute reads it the
            // same way.
            return false;
        } catch (BrokerException e) {
            return true;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        // A null result counts as a failure, so the callback still fires with failed set.
        boolean failed = result == null || (Boolean) result;
        if (send) {
            callback.onEmailSent(failed);
        } else {
            callback.onCategoriesLoaded(failed, categories);
        }
    }
}
