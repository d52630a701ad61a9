/*
 * Base for balance screens that leaves rotation unlocked, closes itself when credentials are
 * cleared, and tells the application whether it is in the foreground while a session exists.
 */
package app.garrevik;

import android.os.Bundle;

import app.auth.Credentials;
import app.ui2.BaseActivity;

public abstract class BaseBalanceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of it there sees false.
        lockOrientation = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onChanged(Credentials credentials) {
        super.onChanged(credentials);
        if (credentials == null) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (application.getSession() != null) {
            application.setInForeground(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (application.getSession() != null) {
            application.setInForeground(true);
        }
    }
}
