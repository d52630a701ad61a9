/*
 * This test checks the two support actions on home's menu. For Call Us, a dialer activity is
 * registered in Robolectric's package manager so that a dial intent with a tel: URI resolves. The
 * test then expects the call dialog's action to send an ACTION_DIAL intent with the bank's number,
 * read from the session's outside list. For Chat, it waits for the topics and opens the chat view
 * from the chat-type dialog, expecting an End chat control. Both dialogs are found by their
 * fragment tags.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.support.ui.CallUsFragment;
import app.support.ui.ChatTypeFragment;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.view.fragments.customerservice.ChatView;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The support menu from the home screen: call us and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class SupportTest {
    /**
     * A public, non-static JUnit rule, applied around each test method.
     */
    @Rule
    public BankServerRule bank = new BankServerRule();

    /**
     * Gives the fragment shown under the tag, or null when there is none.
     */
    private Fragment shown(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void supportMenuCallsAndChats() throws Exception {
        LoggedInHome s = new LoggedInHome();
        NativeMenuLoggedInActivity home = s.homeShown("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Support");
        s.declineOffers(home);
        System.out.println("== support " + AppRunner.visibleTexts(home));

        // Call us: the phone's dialer opens with the bank's customer service number.
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        // Robolectric's package manager has no dialer of its own; the filter needs
        // CATEGORY_DEFAULT and the tel scheme for an implicit ACTION_DIAL on a tel: URI to match
        // the added activity.
        ShadowPackageManager phone = Shadows.shadowOf(home.getPackageManager());
        phone.addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        phone.addIntentFilterForActivity(dialer, dial);
        LoggedInHome.click(LoggedInHome.find(home.getWindow().getDecorView(), "Call Us"));
        s.run(500);
        CallUsFragment callUs = (CallUsFragment) shown(home, "custServCall");
        assertNotNull(callUs);
        // A support line is chosen inside the dialog first; only then is the dialog's action
        // button clicked.
        LoggedInHome.click(LoggedInHome.findAnywhere(home, "Customer Support"));
        callUs.getDialog().findViewById(R.id.detail_page_switch_action_button).performClick();
        s.run(500);
        assertFalse("dialer opened", s.app.outside.isEmpty());
        // The last intent in the session's outside list is taken as the dial request.
        Intent call = s.app.outside.get(s.app.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // getDataString gives the whole URI, so the scheme and the number are checked together.
        assertEquals("tel:18005550100", call.getDataString());
        // The call dialog is dismissed so that the chat-type dialog is the next one on screen.
        callUs.dismiss();
        s.run(300);

        // Chat: the topics come from the server; the chosen topic's page opens in the chat view.
        LoggedInHome.click(LoggedInHome.find(home.getWindow().getDecorView(), "Chat with us"));
        // The longer run gives the topics time to arrive before the dialog is looked up.
        s.run(3000);
        ChatTypeFragment chatType = (ChatTypeFragment) shown(home, "custServChatType");
        System.out.println("== chattype " + chatType + " " + AppRunner.visibleTexts(home));
        assertNotNull(chatType);
        // The action button opens the chosen topic, which puts the chat view into the activity.
        chatType.getDialog().findViewById(R.id.detail_page_switch_action_button).performClick();
        s.run(1000);
        ChatView chat = home.findViewById(R.id.chatView);
        assertNotNull(chat);
        System.out.println("== chat " + AppRunner.visibleTexts(home));

        assertTrue(AppRunner.visibleTexts(home).contains("End chat"));
    }
}
