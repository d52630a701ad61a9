/*
 * Report-flow step shown when the card's mailing address is wrong. The six address parts travel in
 * the arguments; onAttach copies them into fields and onCreateView lays them out as up to three
 * street lines plus a city line. onStart slides the call panel in, and the primary button offers a
 * call to the card's phone number. The other buttons open card management or close the step, and
 * back shows the cancel dialog.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ListPageBinding;
import app.webfragment.BackListener;
import net.zenlario.android.views.ViewUtils;

public class CardReportAddrIncorrectFragment extends CardReportBaseFragment implements View.OnClickListener, BackListener {
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String state;
    private String zip;
    private ListPageBinding binding;

    public static CardReportAddrIncorrectFragment newInstance(String reason, String cardKey, String addr1, String addr2, String addr3, String cardCity, String cardState, String cardZip) {
        CardReportAddrIncorrectFragment fragment = new CardReportAddrIncorrectFragment();
        fragment.key = "card-report.CardReportAddrIncorrectFrag";
        // putArguments stores the reason and card key, and the address parts are added to the same
        // bundle.
        Bundle arguments = putArguments(fragment, reason, cardKey);
        arguments.putString("address1", addr1);
        arguments.putString("address2", addr2);
        arguments.putString("address3", addr3);
        arguments.putString("city", cardCity);
        arguments.putString("state", cardState);
        arguments.putString("zip", cardZip);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Read in onAttach because onCreateView, which displays these fields, runs after it.
            address1 = getArguments().getString("address1");
            address2 = getArguments().getString("address2");
            address3 = getArguments().getString("address3");
            city = getArguments().getString("city");
            state = getArguments().getString("state");
            zip = getArguments().getString("zip");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.primaryButton)) {
            ViewUtils.showNoDialerDialog(this, card.getPhone());
        } else if (view.equals(binding.toggleButton)) {
            openFragment(CardManagementFragment.newInstance("manageCards"));
        } else if (view.equals(binding.switchingText)) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedInstanceState) {
        binding = ListPageBinding.inflate(getter, parent, false);
        // callPanelBinding, a CardReportBaseFragment field, is set here before onStart animates
        // the panel.
        callPanelBinding = binding.contentBinding;

        binding.primaryButton.setOnClickListener(this);
        binding.toggleButton.setOnClickListener(this);
        binding.switchingText.setOnClickListener(this);

        // Line one is always set, even when null or empty; the fourth and fifth rows are made
        // visible only when their text is non-empty.
        binding.valueThreeText.setText(address1);

        if (!TextUtils.isEmpty(address2)) {
            binding.valueFourText.setVisibility(View.VISIBLE);
            binding.valueFourText.setText(address2);
        }

        if (!TextUtils.isEmpty(address3)) {
            binding.valueFiveText.setVisibility(View.VISIBLE);
            binding.valueFiveText.setText(address3);
        }

        // The seventh value row is always hidden on this screen.
        binding.valueSevenText.setVisibility(View.GONE);
        // City "D", state "S" and zip "N" give "D, S N". A missing city leaves a leading space, as
        // in " S N", and with all three missing the line is empty.
        String cityStr = "";

        if (!TextUtils.isEmpty(city)) {
            cityStr += city + ",";
        }

        if (!TextUtils.isEmpty(state)) {
            cityStr += " " + state;
        }

        if (!TextUtils.isEmpty(zip)) {
            cityStr += " " + zip;
        }
        binding.valueSixText.setText(cityStr);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (card == null) {
            showSnackbar("An Error occurred. Please try again");
            closeFragment();
            return;
        }

        // The panel opens at 5625 for debit cards and 4000 otherwise, and closes at 0.
        openOffset = card.isDebitCard() ? 5625 : 4000;
        closedOffset = 0;
        animateCallPanelIn();
    }

    @Override
    public void goBack() {
        // Back shows the cancel dialog instead of closing this step.
        showCancelDialog();
    }
}
