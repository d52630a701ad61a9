package net.zenlario.android.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.webfragment.WebViewFragment;

import com.google.android.gms.tapandpay.TapAndPayClient;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.card.IDIUtil;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Digital wallets from card management: jsmith's debit card is added to Samsung Pay and Google Pay through
 * IDIUtil and the stand-in bank's provisioning payloads; the rows then show it in each wallet.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1200dp")
public class CardFlowsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /**
     * The phone with the wallet apps installed; launcher → login → card management from the drawer; the
     * card screen's control with the text tapped once it shows.
     */
    private static CardActivity openCards(LoggedInHome session, String control, String... walletApps) throws Exception {
        for (String wallet : walletApps) {
            PackageInfo info = new PackageInfo();
            info.packageName = wallet;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        CardActivity cards = session.fromMenu("jsmith", "Winter2024!", "maple", "Manage Cards", CardActivity.class);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains(control), 15000);
        LoggedInHome.click(LoggedInHome.findAnywhere(cards, control));
        return cards;
    }

    @Test
    public void addsTheDebitCardToSamsungPayAndGooglePay() throws Exception {
        // the phone has both wallet apps
        LoggedInHome session = new LoggedInHome();
        CardActivity cards = openCards(session, "Digital Wallets", TapAndPayClient.WALLET_PACKAGE, SpaySdk.SAMSUNG_PAY_PACKAGE);
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardWalletFragment
                && AppRunner.visibleTexts(a).contains("Add to wallet"), 5000);
        List<String> rows = AppRunner.visibleTexts(cards);
        System.out.println("== wallet " + rows);
        // a row per card the bank holds: the debit card on checking and the credit card
        assertTrue(rows.contains("Everyday Checking") && rows.contains("Cash Back Visa"));
        View row = ((RecyclerView) cards.findViewById(R.id.item_list)).getChildAt(0);
        row.findViewById(R.id.wallet_menu_button).performClick();

        // Samsung Pay: wallet information, the bank's provisioning payload, then Samsung Pay's own screen
        // shows over the card screen while it adds the card; the card screen shows again after it
        row.findViewById(R.id.wallet_samsung_add).performClick();
        session.app.runUntil(a -> !session.app.outside.isEmpty(), 10000);
        assertEquals(SpaySdk.SAMSUNG_PAY_PACKAGE, session.app.outside.isEmpty() ? null : session.app.outside.get(0).getPackage());
        session.app.leaveAndReturn(() -> { });
        // (Robolectric lists that screen among the card screen's requests for a result, with no request code)
        shadowOf(cards).getNextStartedActivityForResult();
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("In your wallet"), 5000);
        assertEquals(1, java.util.Collections.frequency(AppRunner.visibleTexts(cards), "In your wallet"));
        // Google Pay: wallet information, the bank's OPC, then Google Wallet's push screen opens for a result
        row.findViewById(R.id.wallet_google_add).performClick();
        session.app.runUntil(a -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult push = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(IDIUtil.GOOGLE_REQUEST_CODE_PUSH_TOKENIZE, push.requestCode);
        assertEquals(TapAndPayClient.ACTION_PUSH_TOKENIZE, push.intent.getAction());
        // as the phone does: the card screen pauses, Google Wallet answers OK, the card screen resumes
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(cards);
        shadowOf(cards).receiveResult(push.intent, Activity.RESULT_OK, new Intent());
        phone.callActivityOnResume(cards);
        // the resume checks both wallets again: the card is in each
        session.app.runUntil(a -> java.util.Collections.frequency(AppRunner.visibleTexts(a), "In your wallet") >= 2, 5000);
        System.out.println("== wallet after " + AppRunner.visibleTexts(cards));
        assertEquals(2, java.util.Collections.frequency(AppRunner.visibleTexts(cards), "In your wallet"));
    }

    /** Card Activity opens the bank's activity page, its link filled by the app: no placeholder is left in it. */
    @Test
    public void cardActivityOpensTheBanksActivityPage() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CardActivity cards = openCards(session, "Card Activity");
        session.app.runUntil(a -> cards.getContentFragment() instanceof app.webfragment.WebViewFragment, 5000);
        View page = LoggedInHome.all(cards.getContentFragment().getView(), net.zenlario.android.network.CtsWebView.class).get(0);
        session.app.runUntil(a -> shadowOf((android.webkit.WebView) page).getLastLoadedUrl() != null, 5000);
        assertEquals("https://bank.example/mobile/cards/" + bankserver.BankData.get().user("jsmith").serviceKey() + "/activity",
                shadowOf((android.webkit.WebView) page).getLastLoadedUrl());
    }

    /** The card screen's "Manage Alerts" opens the home screen on that menu item's page. */
    @Test
    public void manageAlertsOpensTheAlertsPage() throws Exception {
        LoggedInHome session = new LoggedInHome();
        openCards(session, "Manage Alerts");
        Activity alerts = session.app.runUntil(a -> a instanceof NativeMenuLoggedInActivity
                && LoggedInHome.content(a) instanceof WebViewFragment, 15000);
        assertEquals("alerts.alertsManage", ((WebViewFragment) LoggedInHome.content(alerts)).getKey());
        WebView page = (WebView) LoggedInHome.all(alerts.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("https://bank.example/mobile/alerts/manage", shadowOf(page).getLastLoadedUrl());
    }

    /** Without the Samsung Pay app the phone's Samsung Pay is not set up: each row keeps only its Google part. */
    @Test
    public void withoutSamsungPayTheRowsOfferGooglePayOnly() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CardActivity cards = openCards(session, "Digital Wallets", TapAndPayClient.WALLET_PACKAGE);
        // the shown card's row opens expanded (its Google part: add, or open when another test added it)
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardWalletFragment
                && AppRunner.visibleTexts(a).contains("Open") || AppRunner.visibleTexts(a).contains("Add"), 5000);
        View row = ((RecyclerView) cards.findViewById(R.id.item_list)).getChildAt(0);
        System.out.println("== wallet without Samsung Pay " + AppRunner.visibleTexts(cards));
        assertEquals(View.VISIBLE, row.findViewById(R.id.wallet_google_panel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.wallet_samsung_panel).getVisibility());
    }
}
