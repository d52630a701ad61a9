/*
 * Shows the card selected in a shared CardViewModel and lets the user add it to a Google or
 * Samsung wallet. A button click selects the card and asks IDIUtil for wallet information, with
 * this fragment as the IDIUtilityListener. A success reported to onSuccessForWallets starts a
 * ProvisioningTask on the background pool, handed this fragment as its ProvisioningCallback, and
 * onProvisioningResult then pushes the wallet information to the matching wallet. Outcomes reach
 * the hosting activity through WalletListener. The card field is set only by the selected-card
 * observer, so clicks and callbacks act on the card selected last.
 */
package net.zenlario.android.view.card;

import app.cards.Card2;
import app.cards.CardAvailability;
import app.cards.CardDetails;
import app.cards.ProvisioningCallback;
import app.cards.ProvisioningTask;
import app.cards.WalletProvider;
import app.binding.FlowToolbarBinding;
import app.rallenia.MobilePropUtils;
import viewmodel.CardViewModel;
import viewmodel.WalletListener;
import app.webfragment.AbstractAppFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.card.IDIUtil;
import net.zenlario.android.card.IDIUtil.IDIUtilityListener;
import net.zenlario.android.card.IDIUtil.WalletType;
import net.zenlario.android.views.ViewUtils;

public class WalletCardFragment extends AbstractAppFragment implements View.OnClickListener, IDIUtilityListener, ProvisioningCallback {

    /**
     * Set in onCreateView and cleared in onDestroy; every method that touches views reads it
     * without a null check.
     */
    FlowToolbarBinding binding;
    /**
     * Rebuilt for each new view in onCreateView and set to null in onDestroy.
     */
    private IDIUtil walletUtil;
    /**
     * Last card delivered by the selected-card observer; null until the first delivery, which
     * updateButtonVisibility checks before changing the buttons.
     */
    private Card2 card;
    /**
     * Stays null when the host context does not implement WalletListener.
     */
    private WalletListener listener;
    /**
     * Scoped to the activity, so other fragments of the same activity see the same selection;
     * created lazily in observeViewModel.
     */
    CardViewModel viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the interface is only logged, so the fragment still attaches.
        try {
            listener = (WalletListener) context;
        } catch (ClassCastException e) {
            Log.i("wallet.listener.inactive", "Calling Activity does not implement listener");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons first store the card as selected in the shared view model. Wallet
        // information is requested only when details exist, the wallet feature is enabled and the
        // card can be provisioned; otherwise the click only selects and logs analytics.
        if (id == R.id.first_button) {
            viewModel.selectCard(card);
            application.logSelectContent("google_card_manage_btn", "google wallet", "btn", "add_to_wallet");
            CardDetails details = card.getDetails();
            if (details != null && details.isWalletFeatureEnabled() && details.canProvision()) {
                // Language and country are fixed to en and US; this fragment is passed as the
                // listener that receives the result.
                walletUtil.getGoogleWalletInformation(
                        details.getFirstName(), details.getLastName(),
                        "en", "US", CardUiHelper.getCardDisplayName(card), CardUiHelper.lastFourDigits(card),
                        this, getActivity());
            }
        } else if (id == R.id.second_button) {
            viewModel.selectCard(card);
            application.logSelectContent("samsung_card_manage_btn", "samsung wallet", "btn", "add_to_wallet");
            CardDetails details = card.getDetails();
            if (details != null && details.isWalletFeatureEnabled() && details.canProvision()) {
                // Same arguments as the Google request, except that the activity comes before the
                // listener.
                walletUtil.getSamsungWalletInformation(
                        details.getFirstName(), details.getLastName(),
                        "en", "US", CardUiHelper.getCardDisplayName(card), CardUiHelper.lastFourDigits(card),
                        getActivity(), this);
            }
        }
    }

    @Override
    public void onSuccessForWallets(int requestToken, Bundle data, WalletType walletType) {

        // For Google, GOOGLE_REQUEST_CODE_WALLET_INFORMATION returns wallet information that starts
        // provisioning, and GOOGLE_EXCEPTION_TOKEN_PENDING_STATE resumes a pending tokenization. Any
        // other token is ignored.
        if (walletType == WalletType.GOOGLEWALLET) {
            if (requestToken == IDIUtil.GOOGLE_REQUEST_CODE_WALLET_INFORMATION) {
                // The wallet information string is passed unchanged to ProvisioningTask, which
                // runs on BackgroundTask's thread pool with the application as its parameter.
                String walletInfo = data.getString(IDIUtil.PASSTHRUFROMAPP_WALLET_INFORMATION);
                BackgroundTask t = new ProvisioningTask(this, card, WalletProvider.GOOGLE, walletInfo);
                // The application context is cast to CtsAndroidApplication, so the app must use
                // that application class or this cast throws ClassCastException.
                t.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                        (CtsAndroidApplication) requireContext().getApplicationContext());
            } else if (requestToken == IDIUtil.GOOGLE_EXCEPTION_TOKEN_PENDING_STATE) {
                String pendingToken = data.getString(IDIUtil.GOOGLE_PENDING_VERIFICATION_TOKEN);
                CardDetails details = card.getDetails();
                // Without details the pending token is dropped and the listener is not told
                // anything.
                if (details != null) {
                    // The name is first and last name joined by one space, e.g. "Jane" and "Doe"
                    // give "Jane Doe".
                    String name = details.getFirstName() + " " + details.getLastName();
                    try {
                        // The network string is fixed to MASTERCARD; any exception is logged and
                        // reported as a Google failure rather than propagated.
                        walletUtil.continuePendingTokenize(pendingToken, "MASTERCARD", name, getActivity());
                    } catch (Exception e) {
                        Log.e("google.wallet.cts", "error continuing pending tokenize", e);
                        listener.onWalletResult("failure", WalletProvider.GOOGLE);
                    }
                }
            }
        }

        if (walletType == WalletType.SAMSUNGWALLET) {
            // For Samsung, SAMSUNG_REQUEST_CODE_WALLET_INFORMATION starts provisioning.
            // SAMSUNG_REQUEST_CODE_PUSH_TOKENIZE counts as success at once, with no provisioning step.
            if (requestToken == IDIUtil.SAMSUNG_REQUEST_CODE_WALLET_INFORMATION) {
                String walletInfo = data.getString(IDIUtil.PASSTHRUFROMAPP_WALLET_INFORMATION);
                BackgroundTask t = new ProvisioningTask(this, card, WalletProvider.SAMSUNG, walletInfo);
                t.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                        (CtsAndroidApplication) requireContext().getApplicationContext());
            } else if (requestToken == IDIUtil.SAMSUNG_REQUEST_CODE_PUSH_TOKENIZE) {
                listener.onWalletResult("success", WalletProvider.SAMSUNG);
            }
        }
    }

    @Override
    public void onFailureForWallets(int errorCode, Bundle data, WalletType walletType) {
        // Only the listed codes reach the listener. GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED starts
        // wallet creation instead of failing, and every other code is ignored.
        if (WalletType.GOOGLEWALLET == walletType) {
            if (IDIUtil.GOOGLE_ERROR_CODE_JSON_FORMATTING_EXCEPTION == errorCode) {
                listener.onWalletResult("failure", WalletProvider.GOOGLE);
            } else if (IDIUtil.GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED == errorCode) {
                walletUtil.createGoogleWallet(getActivity());
            }
        } else if (WalletType.SAMSUNGWALLET == walletType) {
            // Both Samsung codes lead to the same failure result.
            if (IDIUtil.SAMSUNG_ERROR_CODE_JSON_FORMATTING_EXCEPTION == errorCode
                    || IDIUtil.SAMSUNG_ERROR_CODE_PUSH_TO_WALLET_FAILED == errorCode) {
                listener.onWalletResult("failure", WalletProvider.SAMSUNG);
            }
        }
    }

    @Override
    public void onProvisioningResult(WalletProvider walletProvider, String walletInfo, boolean error) {

        // A failed provisioning step shows a toast, reports failure for the same provider and
        // pushes nothing.
        if (error) {
            Toast.makeText(getContext(), "Error pushing card", Toast.LENGTH_LONG).show();
            listener.onWalletResult("failure", walletProvider);
            return;
        }

        // Any push exception becomes a failure for the same provider; a provider that is neither
        // GOOGLE nor SAMSUNG does nothing.
        try {
            if (WalletProvider.GOOGLE == walletProvider) {
                walletUtil.pushToGoogleWallet(walletInfo, getActivity());
            } else if (WalletProvider.SAMSUNG == walletProvider) {
                // Only the Samsung push also takes this fragment as listener, so its outcome can
                // come back through the wallet callbacks above.
                walletUtil.pushToSamsungWallet(walletInfo, getActivity(), this);
            }
        } catch (Exception e) {
            listener.onWalletResult("failure", walletProvider);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        binding = FlowToolbarBinding.inflate(layoutInflater, viewGroup, false);
        // The issuer name and Samsung service id are read as properties from the context each time
        // a view is created.
        walletUtil = IDIUtil.getSamsungInstance(MobilePropUtils.getPropFromContext(getContext(), "card.wallet.issuer.name"),
                MobilePropUtils.getPropFromContext(getContext(), "card.wallet.samsung.service.id"));
        // The second button starts hidden until updateButtonVisibility runs for a selected card.
        binding.secondButton.setVisibility(View.GONE);
        binding.secondButton.setVisibility(View.GONE);
        // Both buttons share onClick, which tells them apart by view id.
        binding.firstButton.setOnClickListener(this);
        binding.secondButton.setOnClickListener(this);
        // Observers are bound to the view lifecycle owner, so they stop with this view and are
        // registered again for the next one.
        observeViewModel();
        return binding.getRoot();
    }

    private void observeViewModel() {
        // viewModel is never reset, so it is obtained at most once per fragment instance, while
        // observers are registered for each new view.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(requireActivity(), ViewModelProvider.Factory.from(CardViewModel.initializer)).get(CardViewModel.class);
        }
        // A change to the card list only re-evaluates button visibility for the current card; the
        // list itself is not read.
        viewModel.observeCards(this.getViewLifecycleOwner(), cards -> updateButtonVisibility());
        viewModel.observeSelectedCard(this.getViewLifecycleOwner(), (Card2 card) -> {
            // The card is stored before binding so that clicks and wallet callbacks use the same
            // card the views show.
            this.card = card;
            bindCard(card);
        });
    }
    private void bindCard(Card2 card) {

        // Display name, nickname and formatted balance fill the three text views, and the nickname
        // view is made visible on every bind.
        binding.thirdText.setText(CardUiHelper.getCardDisplayName(card));
        binding.firstText.setText(card.getNickname());
        binding.firstText.setVisibility(View.VISIBLE);
        binding.secondText.setText(ViewUtils.formatCurrency(card.getBalance()));
        updateButtonVisibility();
    }
    private void updateButtonVisibility() {
        if (card != null) {
            // Each button is visible only when its wallet reports AVAILABLE; any other value hides
            // it with GONE, which also frees its layout space.
            binding.firstButton.setVisibility(CardAvailability.AVAILABLE == card.getGoogleAvailability() ? View.VISIBLE : View.GONE);
            binding.secondButton.setVisibility(CardAvailability.AVAILABLE == card.getSamsungAvailability() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both references are dropped on destroy; a newly created view recreates them in
        // onCreateView.
        walletUtil = null;
        binding = null;
    }
}
