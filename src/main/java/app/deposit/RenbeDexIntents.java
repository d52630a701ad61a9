/*
 * Builds intents that launch the RenbeDex capture activity for the front or back of a check, and
 * manages two short-lived timestamps in the app's private preferences. Each intent carries a
 * license key read from bank properties, Base64-decoded twice and decrypted, plus capture mode,
 * screenshot, document type and crash flags. The timestamp checks treat a stored time as valid for
 * five minutes and wipe both timestamps once either one has expired.
 */
package app.deposit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import net.zenlario.android.renbedex.RenbeDexManagerActivity;

import app.files.CryptoUtil;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;

public abstract class RenbeDexIntents {

    public static Intent createCheckBackIntent(String captureMode,
                                               boolean enableScreenshots,
                                               Activity activity,
                                               boolean forceCrash) throws GeneralSecurityException {
        return buildIntent(captureMode, enableScreenshots, activity, "CheckBack", forceCrash);
    }

    public static Intent createCheckFrontIntent(String captureMode,
                                                boolean enableScreenshots,
                                                Activity activity,
                                                boolean forceCrash) throws GeneralSecurityException {
        return buildIntent(captureMode, enableScreenshots, activity, "CheckFront", forceCrash);
    }

    private static Intent buildIntent(
            String captureMode,
            boolean enableScreenshots,
            Activity activity,
            String documentType,
            boolean forceCrash) throws GeneralSecurityException {
        Intent renbedexIntent = new Intent(activity, RenbeDexManagerActivity.class);
        BankProps props = MobilePropUtils.getBankProps(activity);
        // A failure to obtain or decrypt the license propagates to the caller and no intent is
        // returned.
        renbedexIntent.putExtra("RenbeDexLicense", getLicenseKey(props));
        renbedexIntent.putExtra("RenbeDexCaptureMode", captureMode);
        renbedexIntent.putExtra("RenbeDexAllowScreenshots", enableScreenshots);
        renbedexIntent.putExtra("RenbeDexDocumentType", documentType);
        renbedexIntent.putExtra("forceCrash", forceCrash);
        return renbedexIntent;
    }

    /**
     * Throws when the properties are null or rdc.license is empty. The stored value is decoded
     * with Android Base64, then commons-codec Base64, and only then decrypted.
     */
    static String getLicenseKey(BankProps props) throws GeneralSecurityException {

        if (props == null) {
            throw new GeneralSecurityException("Cannot obtain license key - properties are null");
        }
        String s = props.getString("rdc.license");
        if (TextUtils.isEmpty(s)) {
            throw new GeneralSecurityException("Cannot obtain license key - license key property not found");
        }

        // The result of both decodes is turned into a String with the platform default charset
        // before being handed to the decryptor.
        String r = new String(org.apache.commons.codec.binary.Base64.decodeBase64(Base64.decode(s, Base64.NO_WRAP)));
        // 32-byte key (placeholder)
        byte[] keyData = new byte[32];
        return CryptoUtil.decryptWithKey(keyData, r);
    }


    public static boolean isAutoTimestampValid(Context context) {
        // The window is in milliseconds: TimeUnit gives 5 × 60000 = 300000, which fits an int.
        int minutes = (int) TimeUnit.MINUTES.toMillis(5);

        // Mode 0 is private mode; a missing key reads as 0 and counts as no timestamp.
        long timeIssued = context.getSharedPreferences(context.getPackageName(), 0).getLong("timestamp.auto", 0);
        if (timeIssued <= 0) {
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // For example, a timestamp stored at 1000000 is valid through 1300000; at 1300001 both
        // stored timestamps are cleared, not just the automatic one.
        if (currentTimeMillis > (timeIssued + minutes)) {
            clearTimestamps(context);
            return false;
        }

        return true;
    }

    /**
     * Same rule as the automatic check, applied to the manual timestamp; expiry here also clears
     * the automatic one.
     */
    public static boolean isManualTimestampValid(Context context) {
        int minutes = (int) TimeUnit.MINUTES.toMillis(5);

        long timeIssued = context.getSharedPreferences(context.getPackageName(), 0).getLong("timestamp.manual", 0);
        if (timeIssued <= 0) {
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > (timeIssued + minutes)) {
            clearTimestamps(context);
            return false;
        }

        return true;
    }

    public static void clearTimestamps(Context context) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(context.getPackageName(), 0)
                .edit()
                .remove("timestamp.manual")
                .remove("timestamp.auto")
                .apply();
    }

}
