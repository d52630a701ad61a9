/*
 * Lists the user's cards in a RecyclerView through WalletCardAdapter and handles the Google and
 * Samsung wallet actions that its rows raise. Adding a card runs in steps. onAddToWalletRequested
 * selects the card in the view model and asks IDIUtil for wallet information. onSuccessForWallets
 * then starts a ProvisioningTask for the selected card. onProvisioningResult pushes the result to
 * the wallet. Failures along the way go to the host's WalletListener as "failure". The adapter is
 * built in onStart but the RecyclerView is found in onViewCreated, so applyAdapter is called from
 * both places.
 */
package net.zenlario.android.view.card;

import app.cards.Card2;
import app.cards.CardDetails;
import app.cards.ProvisioningCallback;
import app.cards.ProvisioningTask;
import app.cards.WalletProvider;
import app.rallenia.MobilePropUtils;
import app.webfragment.AbstractAppFragment;
import viewmodel.CardViewModel;
import viewmodel.WalletListener;
import app.wallet.WalletCardListener;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.card.IDIUtil;

/**
 * Lists the user's cards and adds them to Google or Samsung wallet.
 * The card information is provisioned by a ProvisioningTask before it is pushed to the wallet.
 */
public class CardWalletFragment extends AbstractAppFragment implements WalletCardListener, IDIUtil.IDIUtilityListener, ProvisioningCallback {

    /**
     * Read from the arguments in onAttach. It is used to look up the card and is passed to the
     * adapter as the row that starts expanded.
     */
    private String cardKey;
    /**
     * The card found for cardKey. If it is still null after the lookup in onStart, the fragment
     * closes.
     */
    private Card2 card;

    private CardViewModel viewModel;

    private IDIUtil walletUtil;
    /**
     * Stays null if the host activity does not implement WalletListener. Every call on it assumes
     * it was set.
     */
    private WalletListener listener;

    private RecyclerView recyclerView;
    private WalletCardAdapter adapter;
    /**
     * The view the cards observer was registered for. Comparing against it stops a repeated
     * onStart from adding a second observer for the same view.
     */
    private View observedView;

    /**
     * Installs the adapter only once both the RecyclerView and the adapter exist, whichever of
     * them arrives last.
     */
    private void applyAdapter() {
        if (recyclerView != null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public static CardWalletFragment newInstance(final String key) {
        CardWalletFragment fragment = new CardWalletFragment();

        // This key belongs to the fragment itself. The card key is stored separately in the
        // arguments under "arg-card-key".
        fragment.key = "CardWalletFrag";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Digital Wallets";

        Bundle args = new Bundle();
        args.putString("arg-card-key", key);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only cards known to the view model are handled. The card is selected first so
     * onSuccessForWallets can read it back when the wallet answers. Nothing is requested unless
     * the details exist, the wallet feature is enabled and the card can be provisioned.
     */
    @Override
    public void onAddToWalletRequested(WalletProvider provider, String cardName) {
        Card2 c = viewModel.findCard(cardName);
        if (c != null) {
            viewModel.selectCard(c);
            // The Google and Samsung branches differ only in the logged event, the IDIUtil method
            // called, and the order of the activity and callback arguments.
            if (WalletProvider.GOOGLE == provider) {
                application.logSelectContent("google_card_manage_btn", "google wallet", "btn", "add_to_wallet");
                CardDetails details = c.getDetails();
                if (details != null) {
                    if (details.isWalletFeatureEnabled() && details.canProvision()) {
                        // The language "en" and country "US" are fixed. The display name and last
                        // four digits come from CardUiHelper, and this fragment receives the
                        // reply.
                        walletUtil.getGoogleWalletInformation(details.getFirstName(), details.getLastName(),
                                "en", "US", CardUiHelper.getCardDisplayName(c),
                                CardUiHelper.lastFourDigits(c),
                                this, getActivity());
                    }
                }
            } else if (WalletProvider.SAMSUNG == provider) {
                application.logSelectContent("samsung_card_manage_btn", "samsung wallet", "btn", "add_to_wallet");
                CardDetails details = c.getDetails();
                if (details != null) {
                    if (details.isWalletFeatureEnabled() && details.canProvision()) {
                        walletUtil.getSamsungWalletInformation(details.getFirstName(), details.getLastName(),
                                "en", "US", CardUiHelper.getCardDisplayName(c),
                                CardUiHelper.lastFourDigits(c),
                                getActivity(), this);
                    }
                }
            }
        }
    }


    /**
     * called when provisioning returns, which will push to wallet
     */

    @Override
    public void onProvisioningResult(WalletProvider provider, String paymentCardInfo, boolean isError) {
        // On error the user sees a toast and the listener gets a failure for the same provider.
        if (isError) {
            Toast.makeText(getContext(), "Error pushing card", Toast.LENGTH_LONG).show();
            listener.onWalletResult("failure", provider);
        } else {
            // Any exception from a push is caught and reported as a failure for that provider,
            // without a toast.
            try {
                if (WalletProvider.GOOGLE == provider) {
                    walletUtil.pushToGoogleWallet(paymentCardInfo, getActivity());
                } else if (WalletProvider.SAMSUNG == provider) {
                    walletUtil.pushToSamsungWallet(paymentCardInfo, getActivity(), this);
                }
            } catch (Exception e) {
                listener.onWalletResult("failure", provider);
            }
        }
    }

    @Override
    public void onWalletSelected(WalletProvider provider, String cardName) {
        // Taps for card names the view model does not know are ignored. Otherwise the card itself
        // is not used beyond this check.
        Card2 c = viewModel.findCard(cardName);
        if (c == null) {
            return;
        }
        listener.launchWallet(provider);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments are null when the fragment is created without newInstance. cardKey then stays
        // null, and the lookup in onStart finds no card.
        if (getArguments() != null) {
            cardKey = getArguments().getString("arg-card-key");
        }

        // If the host activity does not implement WalletListener, the cast fails and
        // listener stays null.
        try {
            listener = (WalletListener) context;
        } catch (ClassCastException cce) {
            Log.i("wallet.listener.inactive", "Calling Activity does not implement listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new utility is created with each view. It is built from the issuer name and service id
        // in the mobile properties and serves the Google calls as well as the Samsung ones.
        walletUtil = IDIUtil.getSamsungInstance(MobilePropUtils.getPropFromContext(getContext(), "card.wallet.issuer.name"), MobilePropUtils.getPropFromContext(getContext(), "card.wallet.samsung.service.id"));
        return inflater.inflate(R.layout.static_card_wallet, container, false);
    }

    /**
     * Result codes not listed here are ignored. For Google, GOOGLE_ERROR_CODE_JSON_FORMATTING_EXCEPTION
     * reports a failure and GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED has the utility create a Google wallet.
     */
    @Override
    public void onFailureForWallets(int resultCode, Bundle resultData, IDIUtil.WalletType type) {

        // google wallet
        if (IDIUtil.WalletType.GOOGLEWALLET == type) {

            if (IDIUtil.GOOGLE_ERROR_CODE_JSON_FORMATTING_EXCEPTION == resultCode) {
                listener.onWalletResult("failure", WalletProvider.GOOGLE);
            } else if (IDIUtil.GOOGLE_ERROR_CODE_WALLET_NOT_INTIALIZED == resultCode) {
                // In this case the utility is asked to create the Google wallet, and no failure is
                // reported.
                walletUtil.createGoogleWallet(getActivity());
            }
        }

        // samsung wallet
        else if (IDIUtil.WalletType.SAMSUNGWALLET == type) {

            // Both Samsung failure codes are reported the same way. Other Samsung codes are
            // ignored.
            if (IDIUtil.SAMSUNG_ERROR_CODE_JSON_FORMATTING_EXCEPTION == resultCode
                    || IDIUtil.SAMSUNG_ERROR_CODE_PUSH_TO_WALLET_FAILED == resultCode) {
                listener.onWalletResult("failure", WalletProvider.SAMSUNG);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view model is scoped to the activity, so the card list and the selected card are
        // shared with other fragments of the same activity.
        viewModel = new ViewModelProvider(requireActivity(), ViewModelProvider.Factory.from(CardViewModel.INITIALIZER)).get(CardViewModel.class);

        // The card is looked up in split layout, or whenever none is held yet. If it is not
        // found, the fragment closes below.
        if (card == null || isSplitLayout()) {
            // populate card based on key
            card = viewModel.findCard(cardKey);
        }

        // The observer is tied to the view's lifecycle owner and registered once per view
        // instance.
        if (observedView != getView()) {
            observedView = getView();
            viewModel.observeCards(getViewLifecycleOwner(), cards -> {
                // Every change to the cards builds a new adapter, which resets the expanded rows
                // to just the default card.
                if (card != null) {
                    adapter = new WalletCardAdapter(cards, cardKey, CardWalletFragment.this);
                    applyAdapter();
                }
            });
        }

        // The adapter is also built right away from the current cards, without waiting for the
        // observer to fire.
        if (card != null) {
            adapter = new WalletCardAdapter(viewModel.getCards(), cardKey, CardWalletFragment.this);
            applyAdapter();
        } else {
            showSnackbar("An Error occurred. Please try again");
            closeFragment();
        }
    }


    @Override
    public void onSuccessForWallets(int resultCode, Bundle resultData, IDIUtil.WalletType type) {

        // Replies that arrive while no card is selected are ignored.
        Card2 c = viewModel.getSelectedCard();
        if (c != null) {

            if (type == IDIUtil.WalletType.GOOGLEWALLET) {

                // The wallet information string goes to a ProvisioningTask that runs on the thread
                // pool with the application as its parameter. Its result comes back through
                // onProvisioningResult.
                if (resultCode == IDIUtil.GOOGLE_REQUEST_CODE_WALLET_INFORMATION) {
                    String walletData = resultData.getString(IDIUtil.PASSTHRUFROMAPP_WALLET_INFORMATION);

                    BackgroundTask task = new ProvisioningTask(this, c, WalletProvider.GOOGLE, walletData);
                    task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, (CtsAndroidApplication) requireContext().getApplicationContext());

                } else if (resultCode == IDIUtil.GOOGLE_EXCEPTION_TOKEN_PENDING_STATE) {
                    // A pending verification token resumes tokenization for the selected card with
                    // the "MASTERCARD" network and the cardholder's full name.
                    String token = resultData.getString(IDIUtil.GOOGLE_PENDING_VERIFICATION_TOKEN);
                    CardDetails details = c.getDetails();
                    if (details != null) {
                        // First and last name are joined with one space. For example, "Jane" and
                        // "Doe" give "Jane Doe".
                        String displayName = details.getFirstName() + " " + details.getLastName();
                        try {
                            walletUtil.continuePendingTokenize(token, "MASTERCARD", displayName, getActivity());
                        } catch (Exception e) {
                            Log.e("google.wallet.cts", "error continuing pending tokenize", e);
                            // A failed resume is logged and reported as a Google failure.
                            listener.onWalletResult("failure", WalletProvider.GOOGLE);
                        }
                    }
                }
            }

            // This is a separate if rather than an else, but a reply has only one type, so at most
            // one branch runs.
            if (type == IDIUtil.WalletType.SAMSUNGWALLET) {
                if (IDIUtil.SAMSUNG_REQUEST_CODE_WALLET_INFORMATION == resultCode) {
                    String walletData = resultData.getString(IDIUtil.PASSTHRUFROMAPP_WALLET_INFORMATION);

                    BackgroundTask task = new ProvisioningTask(this, c, WalletProvider.SAMSUNG, walletData);
                    task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, (CtsAndroidApplication) requireContext().getApplicationContext());

                } else if (IDIUtil.SAMSUNG_REQUEST_CODE_PUSH_TOKENIZE == resultCode) {
                    // Among the replies handled here, only the Samsung push-tokenize reply reports
                    // success. Google success is not reported from this method.
                    listener.onWalletResult("success",WalletProvider.SAMSUNG);

                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.item_list);
        // A default LinearLayoutManager stacks the wallet rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        applyAdapter();
    }
}
