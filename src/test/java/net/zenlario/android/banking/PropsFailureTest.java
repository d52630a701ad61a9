/*
 * Launches the launcher activity with a bank server rule given "-001", then runs until either a
 * dialog shows or the login screen appears. It asserts that the run stopped on the same splash
 * instance that was started and that the application reports not ready. It also asserts that the
 * connection-down message is among the visible texts.
 */
package net.zenlario.android.banking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Bank properties that fail to load (the server holds none for bank 001): the app's own dialog, no crash. */
@RunWith(RobolectricTestRunner.class)
public class PropsFailureTest {
    @Rule
    public BankServerRule bank = new BankServerRule("-001");

    @Test
    public void failedPropsShowConnectionDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppRunner app = new AppRunner();
        Activity splash = app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // The condition groups as (dialog showing) || (login screen), since && binds tighter than
        // ||; either ends the run, and the next assertion tells them apart.
        Activity after = app.runUntil(a -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() || a instanceof LoginPreCheckV2, 30000);
        assertTrue("stays on the splash: " + after, after == splash);
        assertFalse(((CtsAndroidApplication) context).isReady());
        // The message is searched for in visibleTexts(null), while the splash's own texts are only
        // used in the failure message.
        assertTrue(AppRunner.visibleTexts(after).toString(), AppRunner.visibleTexts(null).contains(context.getString(R.string.dialog_connection_down_message)));
    }
}
