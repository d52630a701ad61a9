/*
 * Robolectric tests of the news anchor page that follows a retail login. Each test builds its own
 * LoggedInHome session and calls startQueue, which logs in, unlocks the menu and declines the
 * queued offers until the news page is reached. The tests then read the page's WebView through its
 * Robolectric shadow. The first checks the loaded address and that "No thanks" returns to home.
 * The second calls the web view client's shouldOverrideUrlLoading directly, so allow-listed and
 * other links can be told apart without a real page.
 */
package net.zenlario.android.newsanchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news anchor page that the start-up queue shows after a retail login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class NewsAnchorTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void newsAnchorShowsAfterLoginAndNoThanksStopsIt() throws Exception {
        LoggedInHome session = new LoggedInHome();
        startQueue(session);
        // The call is given a predicate and returns a plain Activity, so the next assertion checks
        // the type. Its message lists the visible texts, which shows where the run stopped if the
        // news page never came.
        Activity news = session.app.runUntil(NewsAnchorActivity.class::isInstance, 15000);
        assertTrue("news anchor: " + news + " shows " + AppRunner.visibleTexts(news), news instanceof NewsAnchorActivity);
        WebView web = news.findViewById(R.id.news_anchor_browser);
        // The page must load the retail alias address with the bank number as a query parameter;
        // any other address fails the test.
        assertEquals("https://bank.example/api/url-alias/news-anchor-retail/?bankNumber=001",
                shadowOf(web).getLastLoadedUrl());

        LoggedInHome.click(LoggedInHome.find(news.getWindow().getDecorView(), "No thanks"));
        Activity home = session.app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 10000);
        assertTrue(home instanceof NativeMenuLoggedInActivity);
        // After "No thanks", a null launch intent is how the test checks that the page is not
        // offered again.
        assertNull(NewsAnchorActivity.createLaunchIntent((CtsAndroidApplication) home.getApplication(), false));
    }

    /** Login; the signed-in page runs the start-up queue; the offers queued before the news page are declined. */
    private static void startQueue(LoggedInHome session) throws Exception {
        session.unlockMenu(session.home("jsmith", "Winter2024!", "maple"));
        // Offers queued ahead of the news page would otherwise cover it; declining stops once a
        // NewsAnchorActivity is current.
        session.declineOffersUntil(NewsAnchorActivity.class);
    }

    /** A link of the page's allow-list closes the page and hands the link back; any other link loads in the page. */
    @Test
    public void allowListedLinkClosesThePage() throws Exception {
        LoggedInHome session = new LoggedInHome();
        startQueue(session);
        NewsAnchorActivity news = (NewsAnchorActivity) session.app.runUntil(NewsAnchorActivity.class::isInstance, 15000);
        // Lets the main looper run for a second, so the web view's client is in place before the
        // shadow is read.
        session.run(1000);
        // The page's links reach the app as the web view's navigations.
        WebView web = news.findViewById(R.id.news_anchor_browser);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A false return means the web view loads the link itself, so the activity keeps running.
        assertFalse(client.shouldOverrideUrlLoading(web, LoggedInHome.pageRequest("GET", "https://bank.example/mobile/other")));
        assertFalse(news.isFinishing());
        // A true return means the app took the link: the activity finishes and puts the link under
        // "url" in its result intent.
        assertTrue(client.shouldOverrideUrlLoading(web, LoggedInHome.pageRequest("GET", "https://bank.example/mobile/quick-balance?from=news")));
        assertTrue(news.isFinishing());
        assertEquals("https://bank.example/mobile/quick-balance?from=news",
                shadowOf(news).getResultIntent().getStringExtra("url"));
    }
}
