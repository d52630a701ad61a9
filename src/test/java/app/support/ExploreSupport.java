package app.support;

import android.app.Activity;

import net.zenlario.android.BankServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Temporary exploration of the support screens from the start. */
@RunWith(RobolectricTestRunner.class)
public class ExploreSupport {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void explore() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) {
                new Throwable("== EXIT " + status).printStackTrace(System.out);
                throw new SecurityException("exit");
            }
        });
        SupportSession s = new SupportSession();
        Activity home = s.homeDirect("jsmith", "Winter2024!", "maple");
        System.out.println("== home " + home + " " + SupportSession.texts(home));
        s.run(3000);
        System.out.println("== home2 " + SupportSession.texts(home));
        s.openMenu("Support");
        s.run(2000);
        System.out.println("== support " + SupportSession.texts(s.app.current()));
    }
}
