package net.zenlario.android.deposit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exploration (not a test, not run by default): login → home → menu item "depositCheck" (MENU_SELECTION, as a page or shortcut selects it) → DepositCaptureFragment. */
@RunWith(RobolectricTestRunner.class)
public class DepositFragmentProbe {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void probe() throws Exception {
        DepositSession s = new DepositSession();
        Activity home = s.home(s.login(false));
        System.out.println("== home " + home + " " + AppRunner.visibleTexts(home));
        View item = find(home.getWindow().getDecorView(), "Deposit a Check");
        System.out.println("== item " + item);
        while (item != null && !item.hasOnClickListeners()) item = (View) item.getParent();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        java.lang.reflect.Method handle = net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity.class.getDeclaredMethod("handleEvent", net.zenlario.android.network.EventMessage.class);
        handle.setAccessible(true);
        handle.invoke(home, net.zenlario.android.network.EventMessages.createEventFromSource(app.menu.NativeEvent.MENU_SELECTION, "depositCheck"));
        s.app.advance(1000);
        Activity a = s.app.runUntil(x -> false, 2000);
        System.out.println("== after " + a + " " + AppRunner.visibleTexts(a));
        if (a instanceof FragmentActivity) for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) System.out.println("== frag " + f + " " + f.getTag());
        System.out.println("== camera " + DepositSession.answerCamera(a, android.graphics.Color.GREEN));
        a = s.app.runUntil(x -> !(x instanceof net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity), 5000);
        System.out.println("== after camera " + a + " " + AppRunner.visibleTexts(a));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
}
