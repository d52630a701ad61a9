package app.investor;

import app.transfer.TransferFragment;

/**
 * Web pane of the "digitalInvestor" menu item. It stays open while the investor site moves
 * between its own pages: the host hands each later investor url to {@link #loadUri} instead of
 * opening a new pane. It is the transfer pane the host hands new windows to ("send back to DI").
 */
public class DigitalInvestorFragment extends TransferFragment {
}
