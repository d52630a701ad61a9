/*
 * Logs a commercial user in through LoggedInHome.legacyHome, then checks the legacy online banking
 * screen. It checks the POST of the start page, recorded by the PhoneWebView shadow that @Config
 * installs, and the contact page opened from the options menu. It also checks the download prompt
 * for a plain file and for a PDF. Queued downloads are found by reading the shadow
 * DownloadManager's requests back by id and matching their URI.
 */
package net.zenlario.android.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.content.ContentDisplay;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.view.PDFActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A commercial user's legacy online banking: its start page, the bank's content pages, PDFs and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp", shadows = OnlineBankingTest.PhoneWebView.class)
public class OnlineBankingTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /**
     * The PDF test feeds this URL to onDownloadStart, and request() later matches it by exact
     * string equality against the URI the download manager holds.
     */
    private static final String PDF = "https://bank.example/api/url-alias/round-up.terms-and-conditions-pdf.link/?bankNumber=001";

    @Test
    public void legacyBankingLoadsItsStartPageAndContentPages() throws Exception {
        LoggedInHome session = new LoggedInHome();
        OnlineBanking online = legacy(session);
        // The start page is posted with the session's security key once the web view's cookies are cleared.
        assertEquals("https://bank.example/mobile/login/business", PhoneWebView.postedUrl);
        // The expected body is rebuilt from the application's bank info when the assertion runs,
        // so it holds whatever security key the login produced rather than a fixed value.
        assertEquals("security-key=" + ((net.zenlario.android.CtsAndroidApplication) online.getApplication())
                .getBankInfo().getSecurityKey(), PhoneWebView.postedBody);

        // The options menu's contact page opens in the bank content screen.
        shadowOf(online).clickMenuItem(R.id.action_contact_us);
        Activity content = session.app.runUntil(ContentDisplay.class::isInstance, 5000);
        assertTrue("content screen: " + content, content instanceof ContentDisplay);
        // get(0) takes the first CtsWebView found in the content screen's view tree; the assertion
        // relies on that view being the one that loaded the contact page.
        CtsWebView page = (CtsWebView) LoggedInHome.all(content.getWindow().getDecorView(), CtsWebView.class).get(0);
        assertEquals("https://bank.example/api/url-alias/nativemobile.menu.contact-us/?bankNumber=001",
                shadowOf((WebView) page).getLastLoadedUrl());
    }

    /** Login of the commercial user through the login screens. */
    private static OnlineBanking legacy(LoggedInHome session) throws Exception {
        OnlineBanking online = session.legacyHome("acmecorp", "Business#1");
        // legacyHome returns null when the login did not reach OnlineBanking; the message then
        // names the current screen and its visible texts to show where it stopped.
        assertTrue("legacy screen: " + session.app.current() + " shows " + AppRunner.visibleTexts(session.app.current()),
                online != null);
        return online;
    }

    /** The page's downloads: a file is saved; a PDF's "open" shows it in the PDF screen, which downloads it from the bank. */
    @Test
    public void downloadsAreSavedAndPdfsOpenInThePdfScreen() throws Exception {
        LoggedInHome session = new LoggedInHome();
        OnlineBanking online = legacy(session);
        CtsWebView web = online.findViewById(R.id.web_view);
        DownloadManager manager = (DownloadManager) online.getSystemService(Context.DOWNLOAD_SERVICE);

        // Another file: "OK" saves it to the phone's downloads.
        String csv = "https://bank.example/mobile/statements/march.csv";
        // Called directly with the argument order of DownloadListener.onDownloadStart: URL, user
        // agent, content disposition, MIME type and content length.
        web.onDownloadStart(csv, "CtsAgent/1", "attachment; filename=march.csv", "text/csv", 300);
        // Idling lets the prompt post and show before getLatestDialog reads it; the cast assumes
        // the prompt is an AppCompat AlertDialog.
        LoggedInHome.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedInHome.idle();
        assertNotNull("saved " + csv, request(manager, csv));

        web.onDownloadStart(PDF, "CtsAgent/1", "attachment; filename=terms.pdf", "application/pdf", 1200);
        LoggedInHome.idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt must show the file name taken from the content disposition, terms.pdf, before
        // its positive button opens the PDF screen.
        assertNotNull(LoggedInHome.find(dialog.getWindow().getDecorView(), "terms.pdf"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity pdf = session.app.runUntil(PDFActivity.class::isInstance, 5000);
        assertTrue("pdf screen: " + pdf + " shows " + AppRunner.visibleTexts(pdf), pdf instanceof PDFActivity);

        DownloadManager.Request request = request(manager, PDF);
        assertNotNull(request);
        // getMimeType is turned into a String so that equals compares text rather than a
        // CharSequence object.
        assertEquals("application/pdf", String.valueOf(shadowOf(request).getMimeType()));
    }

    /**
     * Checks request ids 0 through 19 and returns the first request whose URI string equals url
     * exactly, or null; a request queued under a higher id would not be found.
     */
    private static DownloadManager.Request request(DownloadManager manager, String url) {
        for (long id = 0; id < 20; id++) {
            DownloadManager.Request request = shadowOf(manager).getRequest(id);
            if (request != null && url.equals(shadowOf(request).getUri().toString())) {
                return request;
            }
        }
        return null;
    }

    /** The phone's web view, which also records a posted page (Robolectric's records loads only). */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class PhoneWebView extends org.robolectric.shadows.ShadowWebView {
        /**
         * Static so the test method can read the last post without reaching the shadow instance;
         * each postUrl call overwrites both fields.
         */
        static String postedUrl;
        static String postedBody;

        @org.robolectric.annotation.Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // new String(byte[]) decodes the body with the platform default charset.
            postedBody = new String(postData);
        }
    }
}
