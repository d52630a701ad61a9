package net.zenlario.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Told by the share chooser which app the user picked (EXTRA_CHOSEN_COMPONENT). A pick means the
 * share went ahead: the referral screens then show their success page.
 */
public class ShareChosenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent != null ? intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) : null;
        LogUtils.log("ShareChosenBroadcastReceiver", "share target chosen: " + chosen);
        Context app = context.getApplicationContext();
        if (app instanceof CtsAndroidApplication) {
            ((CtsAndroidApplication) app).setShareSuccessPending(true);
        }
    }
}
