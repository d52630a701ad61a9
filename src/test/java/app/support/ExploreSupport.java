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
        SupportSession s = new SupportSession();
        Activity home = s.home("jsmith", "Winter2024!", "maple");
        System.out.println("== home " + home + " " + SupportSession.texts(home));
        s.run(3000);
        System.out.println("== home2 " + SupportSession.texts(home));
        SupportSession.clickText(home, "Support");
        s.run(3000);
        System.out.println("== support " + SupportSession.texts(s.app.current()));
    }
}
