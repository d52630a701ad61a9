/*
 * Fetches the "qbalance.native.enable-info" page on a background thread and stores the resulting
 * text on the application object. When it finishes, it calls the callback's onFinished if a
 * callback was given.
 */
package app.bank.pages;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

public class BalanceInfoTask extends BackgroundTask {
    private BalanceInfoCallback callback;

    public BalanceInfoTask(BalanceInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyFinished((Void)o);
    }

    @Override
    protected Void doInBackground(Object... objects) {
        // The first argument must be the CtsAndroidApplication, because it is both the fetch
        // context and the place the text is stored.
        CtsAndroidApplication application = (CtsAndroidApplication)objects[0];
        String html = PageLoader.fetchPage(application, "qbalance.native.enable-info");
        // Stores whatever fetchPage returned, including its error or 503 text, where
        // BraraVioInfoFragment reads it.
        application.setBraraVioInfoText(html);
        return null;
    }

    protected void notifyFinished(Void aVoid) {
        if(callback != null)
            callback.onFinished();
    }
}
