/*
 * Shows the card's mailing address on a reorder screen, passed in as separate fields, with three
 * actions: a primary button that hands the card's phone to ViewUtils.showNoDialerDialog, a button
 * to card management, and a text that closes the screen. newInstance stores the address in the
 * fragment arguments, onAttach reads them back into fields, and onCreateView lays them out,
 * joining city, state and zip into one line. onStart relies on the base class having looked up the
 * card first. With a card it animates the header down to 0; without one it shows an error and
 * closes. Back asks before cancelling the reorder.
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

/**
 * Card reorder screen shown when the mailing address on file is incorrect
 */
public class CardAddressIncorrectFragment extends CardReorderBaseFragment implements View.OnClickListener, BackListener {

    private ListPageBinding binding;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String city;
    private String state;
    private String zip;

    public static CardAddressIncorrectFragment newInstance(String cardKey, String addressLine1, String addressLine2, String addressLine3, String city, String state, String zip) {
        CardAddressIncorrectFragment fragment = new CardAddressIncorrectFragment();
        fragment.key = "card-reorder.CardReorderAddrIncorrectFrag";
        // setupArguments returns the bundle holding the card key, and the address entries go into
        // that same bundle.
        Bundle args = CardReorderBaseFragment.setupArguments(fragment, cardKey);
        args.putString("address1", addressLine1);
        args.putString("address2", addressLine2);
        args.putString("address3", addressLine3);
        args.putString("city", city);
        args.putString("state", state);
        args.putString("zip", zip);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The values are read from the arguments here rather than kept from newInstance, so they
        // come back when the fragment is recreated.
        if (getArguments() != null) {
            addressLine1 = getArguments().getString("address1");
            addressLine2 = getArguments().getString("address2");
            addressLine3 = getArguments().getString("address3");
            city = getArguments().getString("city");
            state = getArguments().getString("state");
            zip = getArguments().getString("zip");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.primaryButton)) {
            // Passes the card's phone as the number to dial, matching how getReportPhone treats
            // the card phone as a phone number.
            ViewUtils.showNoDialerDialog(this, card.getPhone());
        } else if (v.equals(binding.toggleButton)) {
            openFragment(CardManagementFragment.newInstance("manageCards"));
        } else if (v.equals(binding.switchingText)) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListPageBinding.inflate(inflater, container, false);
        // The base class fills and animates this header, so it must be assigned before onStart
        // runs.
        headerBinding = binding.contentBinding;
        binding.primaryButton.setOnClickListener(this);
        binding.toggleButton.setOnClickListener(this);
        binding.switchingText.setOnClickListener(this);

        binding.valueThreeText.setText(addressLine1);
        // An empty optional line keeps the visibility it has in the layout; only a non-empty line
        // is made visible.
        if (!TextUtils.isEmpty(addressLine2)) {
            binding.valueFourText.setVisibility(View.VISIBLE);
            binding.valueFourText.setText(addressLine2);
        }
        if (!TextUtils.isEmpty(addressLine3)) {
            binding.valueFiveText.setVisibility(View.VISIBLE);
            binding.valueFiveText.setText(addressLine3);
        }
        binding.fourthRow.setVisibility(View.GONE);
        binding.fifthRow.setVisibility(View.GONE);

        binding.valueOneText.setVisibility(View.GONE);
        binding.valueTwoText.setVisibility(View.GONE);

        // With city "Springfield", state "IL" and zip "62701" the steps give "Springfield,", then
        // "Springfield, IL", then "Springfield, IL 62701". Without a city the result starts with a
        // space, as in " IL 62701".
        String cityState = "";
        if (!TextUtils.isEmpty(city)) {
            cityState = city + ",";
        }
        if (!TextUtils.isEmpty(state)) {
            cityState = cityState + " " + state;
        }
        if (!TextUtils.isEmpty(zip)) {
            cityState = cityState + " " + zip;
        }

        binding.valueSixText.setText(cityState);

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
        if (card != null) {
            // Debit cards start the header animation at level 5625 and others at 4000, both
            // ending at 0.
            startLevel = card.isDebitCard() ? 5625 : 4000;
            endLevel = 0;
            // Both start levels are more than 1000 from 0, so the animation lasts 700 ms either
            // way.
            animateToStartLevel();
        } else {
            showSnackbar("An Error occured. Please try again");
            // Closing is posted to the view's queue so it runs after onStart has returned, not
            // inside the lifecycle call.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
        }
    }

    @Override
    public void goBack() {
        // Back shows the cancel-reorder dialog instead of closing at once.
        cancelReorder();
    }

}
