/*
 * Shows the result screen after a card report, with an optional date-range title and a button that
 * loads an activity link. newInstance turns the two dates into display strings and stores them in
 * the arguments along with the link and the debit flag. onAttach reads these back, onCreateView
 * uses them for the title and the link button, and onStart uses the debit flag to size the
 * slide-up panel.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.CardPageBinding2;
import app.menu.NativeEvent;
import app.webfragment.BackListener;
import net.zenlario.android.R;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardReportSuccessFragment extends CardReportBaseFragment implements View.OnClickListener, BackListener
{
	private String activityUrl;
	private String begDate;
	private String endDate;
	private boolean isDebit;

	private CardPageBinding2 binding;

	/**
	 * factory method to generate a new fragment
	 */
	public static CardReportSuccessFragment newInstance(String lostOrStolen, String cardKey, String activityUrl, Date start, Date end, boolean isDebit)
	{
		CardReportSuccessFragment fragment = new CardReportSuccessFragment();
		fragment.key = "CardReportSuccessFrag";

		Bundle args = CardReportBaseFragment.putArguments(fragment, lostOrStolen, cardKey);

		args.putString("arg-activity-url", activityUrl);
		args.putString("arg-beg-date", formatDate(start));
		args.putString("arg-end-date", formatDate(end));
		args.putBoolean("arg-is-debit", isDebit);

		return fragment;
	}

	/**
	 * Example: the 5th of a month of March that falls on a Tuesday gives Tuesday, Mar. 5. Month
	 * names of four letters or fewer, such as June, stay whole. A null date throws inside format,
	 * and that or any other exception leaves the empty string, which onCreateView treats as no
	 * date.
	 */
	private static String formatDate(Date date)
	{
		String formatted = "";

		try
		{
			Locale locale = Locale.US;
			SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", locale);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", locale);
			SimpleDateFormat dateFormat = new SimpleDateFormat("d", locale);
			String dayLetters = dayFormat.format(date);
			String month = monthFormat.format(date);

			if (month.length() > 4)
			{
				month = month.substring(0, 3) + ".";
			}

			formatted = dayLetters + ", " + month + " " + dateFormat.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return formatted;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Without arguments the fields keep their defaults: null strings and false.
		if (getArguments() != null)
		{
			activityUrl = getArguments().getString("arg-activity-url");
			begDate = getArguments().getString("arg-beg-date");
			endDate = getArguments().getString("arg-end-date");
			isDebit = getArguments().getBoolean("arg-is-debit");
		}
	}

	/**
	 * responsible for navigation on button click
	 */
	@Override
	public void onClick(View view)
	{
		if (view.equals(binding.primaryButton))
		{
			// generate a load url event and send it to the listener
			EventMessage event = EventMessages.createEventFromSource(NativeEvent.LOAD_URL, activityUrl);
			// listener is the base class field. The event carries activityUrl as the link to load.
			listener.onEventMessage(event);
		}
		else if (view.equals(binding.grayButton))
		{
			openFragment(CardManagementFragment.newInstance("manageCards"));
		}
	}

	/**
	 * create the layout view and do any initialization
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = CardPageBinding2.inflate(inflater, container, false);
		callPanelBinding = binding.includedRow;

		// A null or empty link hides the primary button, so onClick never receives a click from
		// it.
		if (TextUtils.isEmpty(activityUrl))
		{
			binding.primaryButton.setVisibility(View.GONE);
		}
		else
		{
			binding.primaryButton.setOnClickListener(this);
		}

		binding.grayButton.setOnClickListener(this);

		// Both dates must be non-empty for the range title, as in Monday, Mar. 4 - Friday, Mar. 8.
		// Otherwise the fixed title string is shown.
		if (!TextUtils.isEmpty(begDate) && !TextUtils.isEmpty(endDate))
		{
			binding.titleText.setText((begDate + " - " + endDate));
		}
		else
		{
			binding.titleText.setText(R.string.card_report_success_title);
		}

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

		View row = callPanelBinding.rowTwo;
		View subtitle = callPanelBinding.subtitleText;

		// Debit cards show the second row and subtitle and open to 8125. Other cards hide them and
		// open to 7333.
		row.setVisibility(isDebit ? View.VISIBLE : View.GONE);
		subtitle.setVisibility(isDebit ? View.VISIBLE : View.GONE);

		//slide up card and button panel
		openOffset = isDebit ? 8125 : 7333;
		// This screen closes to 10000, where the ship-sooner screen closes to 0.
		closedOffset = 10000;
		animateCallPanelIn();
	}

	@Override
	public void goBack()
	{
		// Back opens a new management screen instead of showing a cancel dialog.
		openFragment(CardManagementFragment.newInstance("manageCards"));
	}
}
