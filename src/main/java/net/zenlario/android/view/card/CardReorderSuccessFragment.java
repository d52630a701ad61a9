/*
 * Last screen of a successful reorder. newInstance turns the delivery window into display strings
 * and stores them with the debit flag, and onAttach reads them back. onCreateView shows the window
 * or a no-dates text, and onStart finishes the header animation and plays a check mark. Both the
 * action button and back open card management.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.CardPageBinding;
import app.webfragment.BackListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import net.zenlario.android.R;

/**
 * End of a successful reorder. Dates arrive preformatted as strings in the arguments. The ship
 * screen passes card.isDebitCard() as isDebit.
 */
public class CardReorderSuccessFragment extends CardReorderBaseFragment implements View.OnClickListener, BackListener {
    private String begDate;
    private String endDate;
    private boolean isDebit;
    private CardPageBinding binding;

    public static CardReorderSuccessFragment newInstance(String cardKey, Date begDate, Date endDate, boolean isDebit) {
        CardReorderSuccessFragment fragment = new CardReorderSuccessFragment();
        fragment.key = "CardReorderSuccessFrag";
        Bundle arguments = setupArguments(fragment, cardKey);
        arguments.putString("arg-beg-date", formatDate(begDate));
        arguments.putString("arg-end-date", formatDate(endDate));
        arguments.putBoolean("arg-is-debit", isDebit);
        return fragment;
    }

    /**
     * Builds "day, month day-of-month" in US English whatever the device locale. Month names
     * longer than four letters are cut to three letters plus a dot, so September gives "Sep."
     * while June and May stay whole, as in "Tuesday, Sep. 5".
     */
    private static String formatDate(Date date) {
        String dayName = new SimpleDateFormat("EEEE", Locale.US).format(date);
        String monthName = new SimpleDateFormat("MMMM", Locale.US).format(date);
        if (monthName.length() > 4) {
            monthName = monthName.substring(0, 3) + ".";
        }
        String dayOfMonth = new SimpleDateFormat("d", Locale.US).format(date);
        return dayName + ", " + monthName + " " + dayOfMonth;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            begDate = getArguments().getString("arg-beg-date");
            endDate = getArguments().getString("arg-end-date");
            isDebit = getArguments().getBoolean("arg-is-debit");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.actionButton)) {
            openFragment(CardManagementFragment.newInstance("manageCards"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedInstanceState) {
        binding = CardPageBinding.inflate(getter, parent, false);
        headerBinding = binding.contentBinding;

        binding.actionButton.setOnClickListener(this);

        // If either string is missing, as when no arguments were set, the no-dates text is shown
        // instead of a half-empty range.
        if (begDate == null || endDate == null) {
            binding.subtitleText.setText(R.string.card_reorder_success_no_dates);
        } else {
            // For example "Monday, Sep. 4 - Friday, Sep. 8".
            String str = begDate + " - " + endDate;
            binding.subtitleText.setText(str);
        }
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
        // rowTwo and the subtitle belong to the shared headerBinding set in onCreateView, not to
        // this fragment's own binding.
        headerBinding.rowTwo.setVisibility(isDebit ? View.VISIBLE : View.GONE);
        headerBinding.subtitleText.setVisibility(isDebit ? View.VISIBLE : View.GONE);

        // Continues from the ship step's end level (8125 for debit, 7333 otherwise) to the full
        // 10000.
        startLevel = isDebit ? 8125 : 7333;
        endLevel = 10000;
        animateToStartLevel();

        // The drawable is started right after being set; the cast relies on anim_card_check being
        // Animatable.
        binding.imageView.setImageResource(R.drawable.anim_card_check);
        ((Animatable) binding.imageView.getDrawable()).start();
    }

    @Override
    public void goBack() {
        // Back opens card management rather than returning into the finished reorder steps.
        openFragment(CardManagementFragment.newInstance("manageCards"));
    }
}
