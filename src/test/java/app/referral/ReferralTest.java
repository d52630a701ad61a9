/*
 * These tests cover the referral feature reached from home. One shares the offer through the
 * system chooser, answers as the chooser would with a broadcast, and expects the share success
 * page. One posts a page message and checks that the bonus sheet's button loads the account URL in
 * one of the window's web views. One decodes the QR image with ZXing and compares it with a link
 * built from a code derived the same way as in the bank data. Each test starts its own
 * LoggedInHome session.
 */
package app.referral;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Refer a friend from the home screen's menu: the offer (api-referral) shared as text, and as a QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class ReferralTest {
    /**
     * A public, non-static JUnit rule, applied around each test method.
     */
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void referAFriendShowsTheOffer() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.homeShown("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Refer a Friend");
        session.declineOffers(home);
        // Asserting non-null makes a referral page that never appeared fail here rather than at a
        // later click.
        assertNotNull(session.runUntilContent(ReferralFragment.class, 10000));

        // Share: the chooser carries the text with the friend's amount and the referral link.
        home.findViewById(R.id.raf_share_button).performClick();
        // peekNextStartedActivity reads the next started intent without taking it off the shadow's
        // queue.
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity();
        assertTrue(String.valueOf(chooser), chooser != null
                && android.content.Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // The chooser wraps the real send intent in EXTRA_INTENT, so the shared text is read from
        // that inner intent, not from the chooser itself.
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        String text = send.getStringExtra(android.content.Intent.EXTRA_TEXT);
        System.out.println("== share " + text);
        // Three checks at once: the amount, the link prefix, and the absence of the "-bank-"
        // fragment; the text is the failure message.
        assertTrue(text, text.contains("$50") && text.contains("https://bank.example/mobile/open-account?raf=")
                && !text.contains("-bank-"));

        // The user picks an app: the system tells the app's receiver, and back in the app the success page shows.
        // (the chooser's answer to the app: a broadcast to its receiver with the chosen app)
        session.app.leaveAndReturn(() -> {
            // The intent is explicit, aimed at the receiver class, and carries
            // EXTRA_CHOSEN_COMPONENT the way the system reports a chosen target; idle then drains
            // the main looper before the app returns.
            home.sendBroadcast(new android.content.Intent(home, net.zenlario.android.ShareChosenBroadcastReceiver.class)
                    .putExtra(android.content.Intent.EXTRA_CHOSEN_COMPONENT,
                            new android.content.ComponentName("com.example.messages", "Share")));
            LoggedInHome.idle();
        });
        // The success page must follow the broadcast within 5000.
        assertNotNull(session.runUntilContent(ShareSuccessFragment.class, 5000));
    }

    /** A page's refer-a-friend.success message: the received bonus sheet, whose button opens the account. */
    @Test
    public void receivedBonusSheetOpensTheAccount() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.homeUnlocked("jsmith", "Winter2024!", "maple");
        // The bonus amount 25 in the payload must appear on the sheet as "$25.00", with the
        // nickname, so the sheet formats the number with two decimals.
        session.postMessage(home, "refer-a-friend.success", "{\"depositInfo\":{\"amount\":25,"
                + "\"accNickname\":\"Savings\",\"accountUrl\":\"https://bank.example/mobile/accounts/3301\"}}");
        String shown = net.zenlario.android.AppRunner.visibleTexts(home).toString();
        assertTrue(shown, shown.contains("You received a referral bonus of $25.00 in Savings."));

        LoggedInHome.click(home.findViewById(R.id.cts_raf_btn));
        session.run(1000);
        java.util.List<String> loaded = new java.util.ArrayList<>();
        // Every WebView under the decor view is collected with its last loaded URL, and the test
        // passes if any one of them loaded the account URL.
        for (android.view.View web : LoggedInHome.all(home.getWindow().getDecorView(), android.webkit.WebView.class)) {
            loaded.add(shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        }
        assertTrue(loaded.toString(), loaded.contains("https://bank.example/mobile/accounts/3301"));
    }

    @Test
    public void toolbarItemShowsTheReferralLinkAsQrCode() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.homeShown("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Refer a Friend");
        session.runUntilContent(ReferralFragment.class, 10000);

        // clickMenuItem returns true only when the toolbar item was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.raf_menu_share));
        QrCodeFragment qr = session.runUntilContent(QrCodeFragment.class, 5000);
        ImageView image = qr.getView().findViewById(R.id.raf_qr_image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        // getPixels fills the array row by row with a stride of the width; a 300 by 300 bitmap
        // gives 90000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing turns the pixels into luminance, binarizes them and decodes; decode throws if it
        // finds no QR code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        System.out.println("== qr " + text);
        // the bank's referral code for jsmith (as its api-referral computes it) in the properties' link template
        String code = bankserver.BankData.hash("raf-" + bankserver.BankData.get().user("jsmith").id).substring(0, 8).toUpperCase();
        // equals rather than contains, so any extra characters after the eight-character code
        // fail.
        assertTrue(text, text.equals("https://bank.example/mobile/open-account?raf=" + code));
    }
}
