package app.investor;

import app.webfragment.WebViewFragment;

/**
 * Web pane of the "digitalInvestor" menu item. It stays open while the investor site moves
 * between its own pages: the host hands each later investor url to {@link #loadUri} instead of
 * opening a new pane.
 */
public class DigitalInvestorFragment extends WebViewFragment {
}
