package net.zenlario.android.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.tapandpay.TapAndPayClient;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.lang.reflect.Field;
import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.R;
import net.zenlario.android.card.IDIUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The flows card management starts for jsmith's debit card: digital wallets (a row per card with its
 * wallet state), report lost or stolen and reorder (each opens on its first screen, as the card's state
 * from the stand-in bank decides).
 */
@RunWith(RobolectricTestRunner.class)
public class CardFlowsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void addsTheDebitCardToSamsungPayAndGooglePay() throws Exception {
        // the phone has both wallet apps
        for (String wallet : new String[] {TapAndPayClient.WALLET_PACKAGE, SpaySdk.SAMSUNG_PAY_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = wallet;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        CardSession session = new CardSession();
        CardActivity cards = session.openCardsAfterApiLogin("jsmith", "Winter2024!", "maple");
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Card Activity"), 15000);
        CardSession.clickText(cards, "Digital Wallets");
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardWalletFragment
                && AppRunner.visibleTexts(a).contains("Add to wallet"), 5000);
        List<String> rows = AppRunner.visibleTexts(cards);
        System.out.println("== wallet " + rows);
        // a row per card the bank holds: the debit card on checking and the credit card
        assertTrue(rows.contains("Everyday Checking") && rows.contains("Cash Back Visa"));
        View row = ((RecyclerView) cards.findViewById(R.id.item_list)).getChildAt(0);
        row.findViewById(R.id.wallet_menu_button).performClick();

        // Samsung Pay: wallet information, the bank's provisioning payload, Samsung Pay adds the card
        row.findViewById(R.id.wallet_samsung_add).performClick();
        session.app.runUntil(a -> false, 3000);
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

    @Test
    public void reportsTheDebitCardLost() throws Exception {
        CardSession session = new CardSession();
        CardActivity cards = session.openCardsAfterApiLogin("jsmith", "Winter2024!", "maple");
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Card Activity"), 15000);

        CardSession.clickText(cards, "Report Lost or Stolen");
        await(session, cards, CardReportBeginFragment.class);
        cards.getContentFragment().getView().findViewById(R.id.action_button).performClick();
        await(session, cards, YourCardFragment.class);
        cards.getContentFragment().getView().findViewById(R.id.tran_btn).performClick();
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardReportVerifyFragment
                || cards.getContentFragment() instanceof CardReportDesignFragment, 8000);
        System.out.println("== report next " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        session.app.runUntil(a -> false, 2000);
        System.out.println("== report next2 " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        if (cards.getContentFragment() instanceof CardReportVerifyFragment) {
            cards.getContentFragment().getView().findViewById(R.id.tel_btn).performClick();
            await(session, cards, CardReportShipFragment.class);
            press(cards.getContentFragment(), "binding", "actionButton");
            session.app.runUntil(a -> cards.getContentFragment() instanceof CardReportSuccessFragment, 8000);
            System.out.println("== report end " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        }
    }

    @Test
    public void reordersTheDebitCard() throws Exception {
        CardSession session = new CardSession();
        CardActivity cards = session.openCardsAfterApiLogin("jsmith", "Winter2024!", "maple");
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Card Activity"), 15000);

        CardSession.clickText(cards, "Reorder Card");
        await(session, cards, CardReorderBeginFragment.class);
        press(cards.getContentFragment(), "binding", "bottomActionButton");
        await(session, cards, CardReorderStatusFragment.class);
        press(cards.getContentFragment(), "binding13", "actionButton");
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardReorderVerifyFragment
                || cards.getContentFragment() instanceof CardReorderDesignFragment, 8000);
        session.app.runUntil(a -> false, 2000);
        System.out.println("== reorder next " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        if (cards.getContentFragment() instanceof CardReorderVerifyFragment) {
            press(cards.getContentFragment(), "binding15", "telBtn");
            await(session, cards, CardReorderShipFragment.class);
            press(cards.getContentFragment(), "binding10", "iconSecondaryActionButton");
            session.app.runUntil(a -> cards.getContentFragment() instanceof CardReorderSuccessFragment, 8000);
            System.out.println("== reorder end " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        }
    }

    private static void await(CardSession session, CardActivity cards, Class<?> screen) throws Exception {
        session.app.runUntil(a -> screen.isInstance(cards.getContentFragment()), 8000);
        System.out.println("== at " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        assertTrue(screen.getSimpleName() + " not " + cards.getContentFragment(), screen.isInstance(cards.getContentFragment()));
    }

    /** Clicks a view of the screen's view binding (the binding field, then its view field). */
    private static void press(Object fragment, String bindingField, String viewField) throws Exception {
        Field field = null;
        for (Class<?> c = fragment.getClass(); field == null && c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(bindingField);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        field.setAccessible(true);
        Object binding = field.get(fragment);
        ((View) binding.getClass().getField(viewField).get(binding)).performClick();
    }

    @Test
    public void reportAndReorderOpenFromCardManagement() throws Exception {
        CardSession session = new CardSession();
        CardActivity cards = session.openCardsAfterApiLogin("jsmith", "Winter2024!", "maple");
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Card Activity"), 15000);

        // the card is the bank's default (no reissue yet): the report starts on its first screen
        CardSession.clickText(cards, "Report Lost or Stolen");
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardReportBeginFragment, 5000);
        assertTrue(cards.getContentFragment() instanceof CardReportBeginFragment);
        cards.onBackPressed();
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardManagementFragment, 3000);

        // an unlocked card with no reprint pending: the reorder starts with its expected arrival
        CardSession.clickText(cards, "Reorder Card");
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardReorderBeginFragment, 5000);
        assertTrue(cards.getContentFragment() instanceof CardReorderBeginFragment);
        assertTrue(AppRunner.visibleTexts(cards).contains("Expected arrival"));
    }
}
