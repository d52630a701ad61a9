package net.zenlario.android.view.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.SettingsPageBinding;
import app.webfragment.BackListener;
import net.zenlario.android.views.ViewUtils;

/**
 * Report screen offering a call, a return to card management, or closing. Its key starts with
 * "card-report.", the prefix CardActivity passes to popUntil when a report is cancelled.
 */
public class CardReportShipSoonerFragment extends CardReportBaseFragment implements View.OnClickListener, BackListener
{
	private SettingsPageBinding binding;

	public static CardReportShipSoonerFragment newInstance(String lostOrStolen, String cardKey)
	{
		CardReportShipSoonerFragment fragment = new CardReportShipSoonerFragment();
		fragment.key = "card-report.CardReportShipSoonerFrag";

		CardReportBaseFragment.putArguments(fragment, lostOrStolen, cardKey);

		return fragment;
	}

	/**
	 * responsible for navigation on button click
	 */
	@Override
	public void onClick(View view)
	{
		if (view.equals(binding.primaryButton))
		{
			// card can be null here, in which case the dialog gets a null phone.
			ViewUtils.showNoDialerDialog(this, card == null ? null : card.getPhone());
		}
		else if (view.equals(binding.grayButton))
		{
			openFragment(CardManagementFragment.newInstance("manageCards"));
		}
		else if (view.equals(binding.switchText))
		{
			closeFragment();
		}
	}

	/**
	 * create the layout view and do any initialization
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = SettingsPageBinding.inflate(inflater, container, false);
		// The base class field callPanelBinding is given the included card row.
		callPanelBinding = binding.includedRow;
		binding.primaryButton.setOnClickListener(this);
		binding.grayButton.setOnClickListener(this);
		binding.switchText.setOnClickListener(this);

		return binding.getRoot();
	}

	/**
	 * release all layout references
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (card != null)
		{
			//slide up card and button panel
			openOffset = card.isDebitCard() ? 8125 : 7333;
			// Debit cards use the larger open offset, 8125 against 7333, and are the only ones
			// that show the fifth layout. This screen closes fully to 0.
			closedOffset = 0;
			animateCallPanelIn();

			if (card.isDebitCard())
			{
				binding.fifthLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Without a card there is nothing to show, so an error is shown and the fragment
			// closes.
			showSnackbar("An Error occurred. Please try again");
			closeFragment();
		}
	}

	@Override
	public void goBack()
	{
		showCancelDialog();
	}
}
