/*
 * Shows a fixed screen for a user with no eligible alerts. Its one button opens the online account
 * opening page through BankLinks and then closes this fragment. The content is inflated into a
 * root view that stays in place and is rebuilt on orientation change.
 */
package app.alerts;

import app.bank.pages.BankLinks;
import app.webfragment.AbstractAppFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import net.zenlario.android.R;

public class NoEligibleAlertsFragment extends AbstractAppFragment implements View.OnClickListener {

    private View rootView;

    public static NoEligibleAlertsFragment newInstance() {
        NoEligibleAlertsFragment fragment = new NoEligibleAlertsFragment();
        fragment.key = "alertsNoEligible";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Account Alerts";
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void inflateContent() {

        // The old children are removed first, so calling this again on an orientation change does
        // not stack a second copy, and the button listener is set on the new view.
        ViewGroup container = (ViewGroup) rootView;
        container.removeAllViews();
        View.inflate(getContext(), R.layout.widget_alerts_no_eligible, container);

        container.findViewById(R.id.no_eligible_alerts_button).setOnClickListener(this);
    }

    @Override
    protected void onOrientationChanged() {
        inflateContent();
    }

    @Override
    public void onClick(View view) {
        // Only the button is registered, so any click here opens the page and then closes the
        // fragment.
        BankLinks.openOnlineAccountOpeningPage(getActivity(), dataStore);
        closeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_alerts_no_eligible_layout, container, false);

        inflateContent();
        return rootView;
    }
}
