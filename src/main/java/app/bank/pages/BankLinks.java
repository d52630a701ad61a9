/*
 * Builds bank-specific page URLs from the BankProps configuration and opens them either in the
 * in-app ContentDisplay activity or in an external browser. buildPageUrl joins the API alias prop
 * with a page alias and adds the bank number. Named links are resolved through
 * MobilePropUtils.resolveBankUri and passed to openInBrowser. It also uses a timestamp in the
 * app's private SharedPreferences to decide whether a mobile alert is due. Most methods return
 * null, return false or do nothing when props, URIs or paths are missing.
 */
package app.bank.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import app.login.LoginContainer;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.content.ContentDisplay;
import net.zenlario.android.network.NetworkUtils;

public abstract class BankLinks {

    public static Uri buildPageUrl(BankProps bankProps, String alias) {
        if (bankProps == null)
            return null;
        // Zero-pads the bank id to at least three digits, so id 7 becomes "007" and 1234 stays
        // "1234".
        String bankId = new DecimalFormat("000").format(bankProps.getId());
        Uri.Builder builder = MobilePropUtils.getBankUrlBuilder(bankProps);
        if (builder != null) {
            // The empty last element makes the joined path end in a slash, so API alias "api" with
            // alias "balance" gives "api/balance/" before normalizePath runs.
            String parts[] = new String[]{MobilePropUtils.getProp(bankProps, "api-url-alias"), alias, ""};
            builder.path(NetworkUtils.normalizePath(TextUtils.join("/", parts)));
            builder.appendQueryParameter("bankNumber", bankId);
            return builder.build();
        }
        return null;
    }

    public static String getPageUrl(Context context, String bankProp){
        BankProps bankProps = MobilePropUtils.getBankProps(context);
        return buildContentUrl(bankProps, MobilePropUtils.getProp(bankProps, bankProp));
    }

    public static String buildContentUrl(BankProps bankProps, String contentPath) {
        if (TextUtils.isEmpty(contentPath))
            return null;
        Uri uri = MobilePropUtils.resolveBankUri(bankProps, "page-content-frag");
        if (uri != null) {
            return uri.toString() + contentPath;
        }
        return null;
    }

    // The alert is shown again once the configured interval has passed since it was last shown.
    public static boolean shouldShowMobileAlert(Activity activity){
        BankProps bankProps = MobilePropUtils.getBankProps(activity);
        if (bankProps != null) {
            long aMillis;
            if (MobilePropUtils.isEnabled(bankProps, "show-mobile-alert")) {
                SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                boolean shouldShowAlert;
                // 0 is the default for a missing key, so an alert with no recorded time is shown
                // at once.
                aMillis = prefs.getLong("bank-alert-last-time-key", 0);
                Calendar now = Calendar.getInstance();
                if(aMillis != 0){
                    // With a recorded time but no interval prop, the alert is not shown. A
                    // non-numeric interval makes parseInt throw NumberFormatException.
                    String tiSeconds = MobilePropUtils.getProp(bankProps, "mobile-alert-time-interval-seconds");
                    if (tiSeconds == null)
                        return false;
                    // Moves the current time back by the interval to get a cutoff, then reuses the
                    // calendar to hold the stored time. With an interval of 3600 and a last
                    // showing two hours ago, the stored time is not after the cutoff, so the alert
                    // is due. A stored time exactly at the cutoff also counts as stale.
                    int time = -Integer.parseInt(tiSeconds);
                    now.add(Calendar.SECOND, time);
                    Date nowDate = now.getTime();
                    now.setTimeInMillis(aMillis);
                    boolean isStale = !now.getTime().after(nowDate);
                    shouldShowAlert = isStale;
                }else{
                    shouldShowAlert = true;
                }
                return shouldShowAlert;
            }
        }
        return false;
    }

    /**
     * Returns null when props or the URL builder are missing. Otherwise the intent carries the
     * full page URL in the "url" extra for ContentDisplay.
     */
    public static Intent createContentIntent(Context context, String alias){
        Uri uri = buildPageUrl(MobilePropUtils.getBankProps(context), alias);
        if(uri == null)
            return null;
        Intent intent = new Intent(context, ContentDisplay.class);
        intent.putExtra("url", uri.toString());
        return intent;
    }

    public static void openInBrowser(Activity activity, Uri uri) {
        if (activity != null && uri != null) {
            Intent intent = new Intent();
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Any failure to start an activity, such as no app handling the URI, is logged and
            // shown as a short toast naming the exception class instead of crashing.
            try {
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast toast = Toast.makeText(activity, "Error starting browser app. " + ex.getClass().getSimpleName(), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    public static void openUrl(Activity activity, String url) {
        if (!TextUtils.isEmpty(url))
            openInBrowser(activity, Uri.parse(url));
    }

    public static void openPage(Activity activity, BankProps bankProps, String bankLink) {
        Uri uri = MobilePropUtils.resolveBankUri(bankProps, bankLink);
        if (uri != null)
            openInBrowser(activity, uri);
    }

    public static void openEnrollPage(Activity activity, BankProps bankProps) {
        openPage(activity, bankProps, "page-enroll");
    }

    public static void openFaqsPage(Activity activity, BankProps bankProps) {
        openPage(activity, bankProps, "custService.faqs.link");
    }

    public static void openForgotPasswordPage(Activity activity, BankProps bankProps, LoginContainer container) {
        // Any container other than RETAIL, null included, gets the commercial page.
        if (container == LoginContainer.RETAIL) {
            openPage(activity, bankProps, "page-forgot-pw-sw.retail");
            return;
        }
        openPage(activity, bankProps, "page-forgot-pw-sw.commercial");
    }

    public static void openForgotUidPasswordPage(Activity activity, BankProps bankProps, LoginContainer container) {
        if (container == LoginContainer.RETAIL) {
            openPage(activity, bankProps, "page-forgot-uid-pw.retail");
            return;
        }
        openPage(activity, bankProps, "page-forgot-uid-pw.commercial");
    }

    public static void openLearningPage(Activity activity, BankProps bankProps) {
        openPage(activity, bankProps, "custService.learning.link");
    }

    public static void openLostCardPage(Activity activity, BankProps bankProps) {
        openPage(activity, bankProps, "custService.lostCard.link");
    }

    public static void openOnlineAccountOpeningPage(Activity activity, BankProps bankProps) {
        openPage(activity, bankProps, "page-online-account-opening");
    }

}
