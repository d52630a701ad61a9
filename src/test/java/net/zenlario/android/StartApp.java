package net.zenlario.android;

import android.app.Activity;
import android.content.Intent;

import app.rallenia.MobilePropUtils;

import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.view.onboarding.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone does: the stand-in bank server runs, the manifest's launcher activity starts
 * under Robolectric, and each screen the app opens follows, up to the login screen. On a first start the
 * welcome pager shows: like a person, it skips to the last welcome page and taps "Log in". Prints each
 * screen showing and its visible texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppRunner app = new AppRunner();
        app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Activity screen = app.runUntil(a -> a instanceof LoginPreCheckV2 || a instanceof WelcomeActivity, 30000);
        if (screen instanceof WelcomeActivity) {
            print(screen);
            screen.findViewById(R.id.onboarding_page_skip).performClick();
            app.advance(1000);
            print(screen);
            screen.findViewById(R.id.onboarding_action_open_deposit_account).performClick();
            screen = app.runUntil(LoginPreCheckV2.class::isInstance, 30000);
        }
        print(screen);
        System.out.println("== bank (from the served properties): " + MobilePropUtils.getBankName(context));
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + (screen == null ? "none" : screen.getClass().getName()));
        for (String text : AppRunner.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
