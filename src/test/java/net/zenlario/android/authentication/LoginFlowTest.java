package net.zenlario.android.authentication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login from the app's start against the stand-in bank server: both steps and their branches. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                StringBuilder b = new StringBuilder("THREAD " + e.getKey().getName() + "\n");
                for (StackTraceElement el : e.getValue()) b.append("   ").append(el).append("\n");
                if (b.indexOf("exit") >= 0 || b.indexOf("halt") >= 0) dbg(b.toString());
            }
        }));
    }

    static void dbg(String s) {
        try (java.io.FileWriter w = new java.io.FileWriter("/tmp/login-debug.txt", true)) {
            w.write(s + "\n");
        } catch (Exception e) {
        }
    }

    @Test
    public void retailUserWithSecurityWordReachesHome() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertNotNull(precheck);
        ((android.app.Application) org.robolectric.RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPostResumed(Activity a) { info("postResumed", a); }
            public void onActivityPaused(Activity a) { info("paused", a); }
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
            void info(String w, Activity a) {
                if (!(a instanceof LoginCheckV2)) return;
                net.zenlario.android.CtsAndroidApplication c = (net.zenlario.android.CtsAndroidApplication) a.getApplication();
                Object ls = null;
                try { java.lang.reflect.Field f = app.login.BaseLoginActivity.class.getDeclaredField("logoutStarted"); f.setAccessible(true); ls = f.get(a); } catch (Exception e) { ls = e; }
                dbg(w + " fin=" + a.isFinishing() + " logoutStarted=" + ls + " ready=" + c.isReady() + " loggedIn=" + c.isLoggedIn()
                    + " result=" + org.robolectric.Shadows.shadowOf(a).getResultCode() + " next=" + org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity());
            }
        });
        LoginSteps.enterUser(precheck, "jsmith", false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== next " + org.robolectric.Shadows.shadowOf(precheck).peekNextStartedActivity() + " dialog " + LoginSteps.dialogShowing() + " " + AppRunner.visibleTexts(precheck));
        final String[] last = {""};
        app.runUntil(x -> {
            String now = x + " fin=" + x.isFinishing() + " " + AppRunner.visibleTexts(x) + " dlg=" + LoginSteps.dialogShowing();
            if (!now.equals(last[0])) {
                dbg(now);
                last[0] = now;
            }
            return false;
        }, 6000);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertNotNull(check);
        LoginSteps.pickWord(app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertTrue(home instanceof NativeMenuLoggedInActivity);
    }
}
