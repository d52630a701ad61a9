/*
 * Drives the payments web bridge end to end under Robolectric. Each test logs in and posts the
 * openZelle message, so the shown CtsWebView loads the payments page with a WebBridge registered
 * as FISBridge. The test then calls that bridge's postMessage with the JSON request a page script
 * would send. The app answers by loading a javascript: URL that calls the named callback with the
 * request's key and a JSON payload; awaitAnswer waits for that URL and payload turns it back into
 * JSON. PhoneContacts serves the contacts the bridge reads, and PhonePrintService counts the print
 * jobs it receives.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The web event openZelle: the payments SDK registers its bridge on the page, which reads the phone's contacts and prints. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp", shadows = PaymentsBridgeTest.PhonePrintService.class)
public class PaymentsBridgeTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void openZelleRegistersTheSdkWhosePageReadsContacts() throws Exception {
        // PhoneContacts is registered under the contacts authority, so the bridge's contact
        // queries reach it; READ_CONTACTS is granted first because getContacts reads these rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        CtsWebView web = zellePage(session, home);

        // The limit is sent as the string "10", as the page sends it; only two contacts exist, so
        // it does not trim the result.
        post(web, "deviceContactBridge", "getContacts", "{\"maxInlineDeviceContacts\":\"10\"}");
        String answer = awaitAnswer(session, web);
        // The prefix ties the answer to this request: the same callback name and the key c1 that
        // post put into the request.
        JSONObject payload = payload(answer, "onBridge(\"c1\",");
        assertTrue(payload.getBoolean("success"));
        JSONObject contact = payload.getJSONObject("data").getJSONArray("contacts").getJSONObject(0);
        assertEquals("Ann Lee", contact.getString("name"));
        assertEquals("555-123-4567", contact.getJSONArray("phones").getJSONObject(0).getString("number"));
        assertEquals("ann@example.com", contact.getJSONArray("emails").getJSONObject(0).getString("address"));
        // The contact without a phone or an e-mail address is left out.
        assertEquals(1, payload.getJSONObject("data").getJSONArray("contacts").length());
    }

    /** A bridge the SDK does not hold is answered as failed; a page from a host not allowed gets no answer. */
    @Test
    public void bridgeAnswersUnknownBridgesAsFailedAndIgnoresOtherHosts() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        CtsWebView web = zellePage(session, home);

        // No bridge named noSuchBridge is held by the SDK, so the request reaches the failure path
        // and is still answered on the callback.
        post(web, "noSuchBridge", "anything", "{}");
        JSONObject payload = payload(awaitAnswer(session, web), "onBridge(\"c1\",");
        assertEquals(false, payload.getBoolean("success"));
        assertEquals("BRIDGE_REQUEST_PROCESSING_FAILED", payload.getJSONObject("error").getString("event"));

        // After a page from another host loads, the same contacts request is sent and given a
        // second to run; the last loaded URL is still that page, so no javascript: answer was
        // loaded.
        web.loadUrl("https://elsewhere.example/page");
        session.run(200);
        post(web, "deviceContactBridge", "getContacts", "{}");
        session.run(1000);
        assertEquals("https://elsewhere.example/page", shadowOf((WebView) web).getLastLoadedUrl());
    }

    /** The page's print request: the SDK's print screen hands the QR image to the phone's print service. */
    @Test
    public void printRequestPrintsTheImageThroughThePrintScreen() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        CtsWebView web = zellePage(session, home);
        // An 8x8 bitmap compressed to PNG is sent as a base64 data URI; NO_WRAP keeps the base64
        // text on one line inside the JSON string.
        Bitmap qr = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The counter is static and so outlives a single test; it is reset so the count below
        // covers this request only.
        PhonePrintService.jobs = 0;

        post(web, "imagingBridge", "printContent", new JSONObject().put("content",
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).toString());
        // The success answer does not show that printing ran, so the loop waits on the shadow's
        // counter before checking it and the job name.
        assertTrue(payload(awaitAnswer(session, web), "onBridge(\"c1\",").getBoolean("success"));
        session.app.runUntil(a -> PhonePrintService.jobs > 0, 5000);
        assertEquals(1, PhonePrintService.jobs);
        assertEquals("print QR code", PhonePrintService.lastName);
    }

    /** The page's openZelle message: the SDK's bridge is on the web view, which loads the Zelle page. */
    private static CtsWebView zellePage(LoggedInHome session, NativeMenuLoggedInActivity home) throws Exception {
        // The message names the page to load and a callback name and key for the app's reply.
        session.postMessage(home, "openZelle", "https://www.zellepay.com/send", "onZelle", "z1");
        CtsWebView web = null;
        // Every CtsWebView in the window is walked and the last shown one is kept, so a hidden web
        // view from an earlier screen is ignored.
        for (View v : LoggedInHome.all(home.getWindow().getDecorView(), CtsWebView.class)) {
            if (v.isShown()) {
                web = (CtsWebView) v;
            }
        }
        assertNotNull(web);
        // instanceof is false for null, so this also fails when no interface is registered under
        // FISBridge.
        assertTrue(shadowOf((WebView) web).getJavascriptInterface("FISBridge") instanceof WebBridge);
        assertEquals("https://www.zellepay.com/send", shadowOf((WebView) web).getLastLoadedUrl());
        return web;
    }

    private static void post(CtsWebView web, String bridge, String method, String params) throws Exception {
        // params is parsed from its string, so a malformed params text throws here, before
        // anything reaches the bridge.
        WebBridge sdk = (WebBridge) shadowOf((WebView) web).getJavascriptInterface("FISBridge");
        sdk.postMessage(new JSONObject().put("bridge", bridge).put("method", method).put("callback", "onBridge")
                .put("callbackKey", "c1").put("params", new JSONObject(params)).toString());
    }

    private static String awaitAnswer(LoggedInHome session, CtsWebView web) throws Exception {
        // String.valueOf turns a missing last URL into "null", so the wait keeps polling instead
        // of throwing before any page has loaded.
        session.app.runUntil(a -> String.valueOf(shadowOf((WebView) web).getLastLoadedUrl()).startsWith("javascript:"),
                10000);
        String url = shadowOf((WebView) web).getLastLoadedUrl();
        assertTrue("answer: " + url, url.startsWith("javascript:"));
        return url;
    }

    private static JSONObject payload(String answer, String head) throws Exception {
        // For javascript:onBridge("c1",{"success":true}) followed by two closing characters, the
        // prefix and head are cut and the last two characters dropped, leaving {"success":true}.
        String call = answer.substring("javascript:".length());
        assertTrue(call, call.startsWith(head));
        return new JSONObject(call.substring(head.length(), call.length() - 2));
    }

    /** The phone's print service: takes the job (Robolectric has none). */
    @Implements(PrintManager.class)
    public static class PhonePrintService {
        /**
         * Static fields let the test read what the shadow saw without reaching the shadow
         * instance.
         */
        static int jobs;
        static String lastName;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobs++;
            lastName = printJobName;
            return null;
        }
    }

    /** The phone's contacts: Ann Lee with a phone and an e-mail address, Bo with neither. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection, so its columns match whatever the bridge
            // asks for. Phone and e-mail rows are returned only when the first selection argument
            // is "1", Ann Lee's id; Bo's lookups come back empty, so Bo is left out of the answer.
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            if (path.equals("/contacts")) {
                cursor.addRow(row(projection, "1", "Ann Lee"));
                cursor.addRow(row(projection, "2", "Bo"));
            } else if (path.equals("/data/phones") && "1".equals(args[0])) {
                cursor.addRow(row(projection, "1", "555-123-4567"));
            } else if (path.equals("/data/emails") && "1".equals(args[0])) {
                cursor.addRow(row(projection, "1", "ann@example.com"));
            }
            return cursor;
        }

        /** The id first, then the value for the name/number/address column; type 2 (mobile); no photo. */
        private static Object[] row(String[] projection, String id, String value) {
            // For projection [_id, display_name, photo_uri] and ("1", "Ann Lee") this gives ["1",
            // "Ann Lee", null]; every column other than the first, the type and the photo gets the
            // same value.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                if (i == 0) {
                    row[i] = id;
                } else if (column.equals(ContactsContract.CommonDataKinds.Phone.TYPE)) {
                    row[i] = "2";
                } else if (column.equals(ContactsContract.Contacts.PHOTO_URI)) {
                    row[i] = null;
                } else {
                    row[i] = value;
                }
            }
            return row;
        }

        /**
         * Type lookups and writes return null or 0 and change nothing; the provider only answers
         * queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
