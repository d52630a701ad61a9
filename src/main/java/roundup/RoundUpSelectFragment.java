/*
 * Picker for the RoundUp type. One card chooses type "R"; the other chooses type "D" plus one of
 * three dollar choices. amountType and selectedAmount hold the state: clicks update them,
 * refreshSelection restyles the cards from them, and updateSubmitEnabled keeps the action button
 * in step. Submitting opens RoundUpTermsFragment with the choice, and subclasses can replace
 * submitRoundUp. The state survives recreation through onSaveInstanceState and onCreate, and the
 * whole layout is rebuilt from it on rotation.
 */
package roundup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.binding.ItemDetailBinding;
import app.menu.NativeEvent;
import app.ui.selection.SelectionCardHelper;
import app.webfragment.AbstractAppFragment;
import net.zenlario.android.R;

public class RoundUpSelectFragment extends AbstractAppFragment implements View.OnClickListener {

    private ItemDetailBinding binding;
    private View rootView;
    /**
     * Package-private so that RoundUpEditFragment can use it after this class's onCreate fills it
     * from the arguments.
     */
    String hashChecking;
    String hashSavings;
    /**
     * Either "R" or "D"; any other value disables the action button. It is shared with the edit
     * subclass.
     */
    String amountType = "R";
    /**
     * Only used when amountType is "D". It is kept when switching to "R" and back, and is saved
     * and restored by its "$" label.
     */
    AmountChoice selectedAmount;
    private NativeEvent nativeEventData;

    /**
     * Swaps which card looks selected and shows or hides the three amount buttons. It changes no
     * state. INVISIBLE keeps their space in the layout.
     */
    private void handleSelectionClick(View view) {
        if (view.equals(binding.secondRowBinding.card)) {
            SelectionCardHelper.deselectCard(binding.firstRowBinding);
            SelectionCardHelper.selectCard(binding.secondRowBinding);
            hideAmountViews();
        } else if (view.equals(binding.firstRowBinding.card)) {
            SelectionCardHelper.selectCard(binding.firstRowBinding);
            SelectionCardHelper.deselectCard(binding.secondRowBinding);
            showAmountViews();
        }
    }

    private void showAmountViews() {
        binding.boldText.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.captionText.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the button for the current selectedAmount the unselected look; view only supplies the
     * context. onClick calls it before assigning the new choice, so the previous choice is the one
     * reset.
     */
    private void highlightChoice(View view) {
        if (selectedAmount != null) {
            switch (selectedAmount) {

                case CHOICE_1:
                    binding.titleText.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.roundup_choice_unselected_bg));
                    binding.titleText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.roundup_choice_text));
                    break;

                case CHOICE_2:
                    binding.subtitleText.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.roundup_choice_unselected_bg));
                    binding.subtitleText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.roundup_choice_text));
                    break;

                case CHOICE_3:
                    binding.captionText.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.roundup_choice_unselected_bg));
                    binding.captionText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.roundup_choice_text));
                    break;
            }

        }
    }

    /**
     * Worked cases: "R" enables the button. "D" with CHOICE_2 enables it, "D" with no amount
     * disables it, and any other type disables it.
     */
    private void updateSubmitEnabled() {
        if ("R".equals(amountType)) {
            binding.actionButton.setEnabled(true);
        } else if ("D".equals(amountType)) {
            binding.actionButton.setEnabled(selectedAmount != null);
        } else {
            binding.actionButton.setEnabled(false);
        }
    }


    private void hideAmountViews() {
        binding.boldText.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.subtitleText.setVisibility(View.INVISIBLE);
        binding.captionText.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the whole layout into rootView from scratch, both from onCreateView and on
     * rotation. The second row is the "R" card and the first row the "D" card, and the amount
     * buttons show the "$" labels. refreshSelection then applies the current state to the new
     * binding.
     */
    private void initViews() {
        ((ViewGroup) rootView).removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        binding = ItemDetailBinding.inflate(inflater, (ViewGroup) rootView, true);
        binding.linkText.setOnClickListener(this);
        binding.linkText.setClickableStringRes(R.string.round_up_nav_enroll_link);
        binding.actionButton.setOnClickListener(this);
        binding.actionButton.setEnabled(true);
        SelectionCardHelper.bindTexts(binding.secondRowBinding, R.string.round_up_select_roundup, R.string.round_up_select_roundup_subtitle, 0, this, true);
        SelectionCardHelper.selectCard(binding.secondRowBinding);
        SelectionCardHelper.bindTexts(binding.firstRowBinding, R.string.round_up_dollar_amt, R.string.round_up_dollar_amt_subtitle, 0, this, true);
        binding.titleText.setText(AmountChoice.CHOICE_1.getValue());
        binding.titleText.setOnClickListener(this);
        binding.subtitleText.setText(AmountChoice.CHOICE_2.getValue());
        binding.subtitleText.setOnClickListener(this);
        binding.captionText.setText(AmountChoice.CHOICE_3.getValue());
        binding.captionText.setOnClickListener(this);
        refreshSelection();
        updateSubmitEnabled();
    }

    private void styleSelectedChoice(TextView tv) {
        tv.setBackground(ContextCompat.getDrawable(tv.getContext(), R.drawable.roundup_choice_selected_bg));
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), android.R.color.white));
    }

    public static RoundUpSelectFragment newInstance(String hashChecking, String hashSavings, NativeEvent nativeEvent) {
        RoundUpSelectFragment fragment = new RoundUpSelectFragment();
        ContentBinding.initFragment(fragment, "roundUp.selectAmount", "RoundUp: Amount");
        Bundle args = new Bundle();
        args.putString("net.zenlario.android.banking.HASH_CHECKING", hashChecking);
        args.putString("net.zenlario.android.banking.HASH_SAVINGS", hashSavings);
        args.putString("nativeEvent", nativeEvent.getWebName());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For "R" the amount passed on is null. For "D" it is the "$" label, such as "$2". With no
     * choice made, the user is prompted and nothing opens.
     */
    void submitRoundUp() {
        String dollarAmt = null;
        if ("D".equals(amountType)) {
            if (selectedAmount == null) {
                showSnackbar("Please select an amount");
                return;
            }
            dollarAmt = selectedAmount.getValue();
        }
        openFragment(RoundUpTermsFragment.create(hashChecking, hashSavings, amountType, dollarAmt, nativeEventData));
    }

    /**
     * Goes through handleSelectionClick with the matching card, so the cards and amount buttons
     * follow amountType. For "D" it also marks the stored choice, which matters after recreation
     * or rotation.
     */
    void refreshSelection() {
        if ("D".equals(amountType)) {
            handleSelectionClick(binding.firstRowBinding.card);
            if (selectedAmount != null) {
                switch (selectedAmount) {

                    case CHOICE_1:
                        styleSelectedChoice(binding.titleText);
                        break;

                    case CHOICE_2:
                        styleSelectedChoice(binding.subtitleText);
                        break;

                    case CHOICE_3:
                        styleSelectedChoice(binding.captionText);
                        break;
                }
            }


        } else {
            handleSelectionClick(binding.secondRowBinding.card);
        }
    }

    @Override
    protected void onOrientationChanged() {
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Every branch ends in updateSubmitEnabled, so the button is re-evaluated after each
        // click. Example: clicking "$5" styles it as selected, resets the previous choice's
        // button, then sets CHOICE_3.
        if (view.equals(binding.secondRowBinding.card)) {
            amountType = "R";
            refreshSelection();
        } else if (view.equals(binding.firstRowBinding.card)) {
            amountType = "D";
            refreshSelection();
        } else if (view.equals(binding.actionButton)) {
            submitRoundUp();
        } else if (view.equals(binding.titleText)) {
            styleSelectedChoice((TextView) view);
            highlightChoice(view);
            selectedAmount = AmountChoice.CHOICE_1;
        } else if (view.equals(binding.subtitleText)) {
            styleSelectedChoice((TextView) view);
            highlightChoice(view);
            selectedAmount = AmountChoice.CHOICE_2;
        } else if (view.equals(binding.captionText)) {
            styleSelectedChoice((TextView) view);
            highlightChoice(view);
            selectedAmount = AmountChoice.CHOICE_3;
        } else {
            // the link text was clicked
            AbstractAppFragment fragment = ContentBinding.getAppFragment(getContext());
            if (fragment != null) {
                openFragment(fragment);
            }
        }
        updateSubmitEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start always begins on "R"; RoundUpEditFragment overrides this after calling
        // super. On restore, the amount is looked up by its "$" label, so "$2" gives CHOICE_2.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            hashChecking = getArguments().getString("net.zenlario.android.banking.HASH_CHECKING");
            hashSavings = getArguments().getString("net.zenlario.android.banking.HASH_SAVINGS");
            nativeEventData = NativeEvent.fromWebName(getArguments().getString("nativeEvent"));
        }

        if (savedInstanceState == null) {
            amountType = "R";
        } else {
            amountType = savedInstanceState.getString("net.zenlario.android.banking.AMOUNT_TYPE");
            String dollarAmount = savedInstanceState.getString("net.zenlario.android.banking.DOLLAR_AMOUNT");
            if (!TextUtils.isEmpty(dollarAmount)) {
                selectedAmount = AmountChoice.fromValue(dollarAmount);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.generic_fragment_content, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view; the next onCreateView builds a new binding through initViews.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the "$" label, which onCreate reads back with fromValue. With no choice the key
        // is left out, and selectedAmount stays null on restore.
        outState.putString("net.zenlario.android.banking.AMOUNT_TYPE", amountType);
        if (selectedAmount != null) {
            outState.putString("net.zenlario.android.banking.DOLLAR_AMOUNT", selectedAmount.getValue());
        }
        super.onSaveInstanceState(outState);
    }
}
