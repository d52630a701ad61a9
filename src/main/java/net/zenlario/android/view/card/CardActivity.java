/*
 * Hosts the card management screens and keeps each card's Google and Samsung wallet availability
 * in step with what the wallet checks report. onCreate builds the CardViewModel, calls loadCards
 * and observes the card list, and each observed list, along with each resume, goes through
 * syncWalletCards, which passes the keys of eligible cards to walletUtil. The wallet callbacks
 * onSuccessForWallets and onFailureForWallets then change the matching cards' availability for
 * that wallet, and they call setCards only when at least one card actually changed. Dialog
 * dismissals and back presses are sent to the current content fragment, or they pop back to the
 * card-report or card-reorder screens.
 */
package net.zenlario.android.view.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import viewmodel.CardViewModel;
import viewmodel.WalletListener;
import app.cards.Card2;
import app.cards.CardAvailability;
import app.cards.CardDetails;
import app.cards.CardUtils;
import app.cards.ProvisioningRecordImpl;
import app.cards.ProvisioningTask;
import app.cards.WalletProvider;
import app.files.DisplayUtils;
import app.menu.MenuItem2;
import app.menu.NativeMenuUtils;
import app.rallenia.MobilePropUtils;
import app.ui2.DialogModel;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.card.IDIUtil;
import net.zenlario.android.view.nativemenu.NativeMenuActivity2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardActivity extends NativeMenuActivity2 implements IDIUtil.IDIUtilityListener, WalletListener
{
	/**
	 * Read from the back_press extra in onCreate. When it is true, leaving the management screen
	 * first launches the account summary menu item.
	 */
	private boolean backPress = false;
	/**
	 * Set once in onCreate from two mobile properties. syncWalletCards uses this one instance for
	 * both the Google and the Samsung checks.
	 */
	private IDIUtil walletUtil;
	/**
	 * Stays null when onCreate stopped at createFailed, which is why onResume checks it before
	 * use.
	 */
	private CardViewModel cardViewModel;
	/**
	 * Set by the first prepareContent call so that later calls return without calling finish
	 * again.
	 */
	private boolean isClosing = false;

	/**
	 * sync all the wallet cards
	 * @param cards
	 */
	private void syncWalletCards(List<Card2> cards)
	{
		// A null list does nothing, and only cards whose details enable the wallet feature and
		// allow provisioning are checked. Entries are keyed by lastFourDigits, so two such cards
		// sharing their last four digits leave one entry, holding the later card's key.
		if (cards != null)
		{
			Map<String, String> googleCards = new HashMap<>();
			Map<String, String> samsungCards = new HashMap<>();

			for (Card2 card : cards)
			{
				CardDetails details = card.getDetails();

				if (details != null && details.isWalletFeatureEnabled() && details.canProvision())
				{
					// both wallets are checked with the same card keys
					googleCards.put(CardUiHelper.lastFourDigits(card), card.getCardKey());
					samsungCards.put(CardUiHelper.lastFourDigits(card), card.getCardKey());
				}
			}

			// check with Google Wallet
			if (!googleCards.isEmpty())
			{
				// This activity is passed as both arguments, and the outcomes come back through
				// the wallet callbacks further down. The isEmpty guards keep an empty map from
				// reaching either check.
				walletUtil.checkGoogleWalletCards(googleCards, CardActivity.this, this);
			}

			// check with Samsung Pay
			if (!samsungCards.isEmpty())
			{
				walletUtil.checkSamsungWalletCards(samsungCards, CardActivity.this, this);
			}
		}
	}

	/**
	 * start an intent for CardActivity
	 * @param activity  the current running activity
	 * @param source  the source of the calling activity
	 * @param backPress  whether going back opens the account summary
	 */
	public static void start(Activity activity, String source, boolean backPress)
	{
		// onCreate reads back_press into backPress and falls back to false when the extra is
		// missing.
		Intent intent = new Intent(activity, CardActivity.class);
		intent.putExtra("intent-source", source);
		intent.putExtra("back_press", backPress);

		activity.startActivity(intent);
	}

	/**
	 * handle result from a launch of a new wallet
	 * @param result
	 * @param provider
	 */
	public void handleWalletResult(String result, WalletProvider provider)
	{
		// The outcome is recorded against the currently selected card. With no selection nothing
		// is recorded, but a failure still raises the alert below.
		Card2 card = cardViewModel.getSelectedCard();

		if (card != null)
		{
			ProvisioningRecordImpl provisioningRecord = new ProvisioningRecordImpl(DisplayUtils.getDeviceInfo(this), result, provider);

			// The record is sent on the shared background pool with a null first argument, so the
			// result handling does not wait for it.
			new ProvisioningTask(null, card, provisioningRecord).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
		}

		// Only the exact string failure raises the alert. Success and any other value are only
		// recorded.
		if ("failure".equals(result))
		{
			createAlert(DialogModel.CARD_WALLET_ERROR);
		}
	}

	@Override
	public void onWalletResult(String result, WalletProvider provider)
	{
		// Results from a wallet listener take the same path as the Google request result in
		// onActivityResult.
		handleWalletResult(result, provider);
	}

	@Override
	public void prepareContent()
	{
		// Preparing content here only closes the activity. The guard stops a repeated call from
		// calling finish a second time.
		if (isClosing)
		{
			return;
		}

		isClosing = true;
		finish();
	}

	/**
	 * launch the wallet app of the provider
	 * @param provider
	 */
	@Override
	public void launchWallet(WalletProvider provider)
	{
		try
		{
			Intent intent = null;

			// Google gets an explicit ACTION_MAIN intent for its package, started in a new task.
			// Samsung uses the package manager's launch intent, which is null when that package
			// has no launchable entry; nothing starts in that case.
			switch (provider)
			{
				case GOOGLE:
					intent = new Intent(Intent.ACTION_MAIN);
					intent.setPackage("com.google.android.apps.walletnfcrel");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				case SAMSUNG:
					intent = getPackageManager().getLaunchIntentForPackage("com.samsung.android.spay");
					break;
			}

			if (intent != null)
			{
				startActivity(intent);
			}
		}
		catch (Exception e)
		{
			// Any exception, such as no activity matching the Google intent, is logged with the
			// provider's display name and shows the wallet error alert.
			Log.e("view.wallet.error", "Issue launching Wallet Type: " + provider.getDisplayName(), e);

			createAlert(DialogModel.CARD_WALLET_ERROR);
		}
	}

	@Override
	protected void dismissDialog(String dialogKey, boolean cancel)
	{
		// The base dismissal runs first. A lock or unlock confirmation is then answered with true
		// on the management fragment, but only if that fragment is the current content.
		super.dismissDialog(dialogKey, cancel);

		switch (dialogKey)
		{
			case "dialogKey.cardManageLock":
				if (getContentFragment() instanceof CardManagementFragment)
				{
					((CardManagementFragment) getContentFragment()).confirmLock(true);
				}
				break;
			case "dialogKey.cardManageUnlock":
				if (getContentFragment() instanceof CardManagementFragment)
				{
					((CardManagementFragment) getContentFragment()).confirmUnlock(true);
				}
				break;
		}

		// Closing an address or lost-stolen error calls this class's clearContent, which may pop
		// back to a card-report or card-reorder key. It then shows card settings if the management
		// fragment is current afterwards.
		if ((DialogModel.CARD_ADDRESS_ERROR).getKey().equals(dialogKey) ||
			(DialogModel.CARD_LOST_STOLEN_ERROR).getKey().equals(dialogKey))
		{
			clearContent();

			if (getContentFragment() instanceof CardManagementFragment)
			{
				((CardManagementFragment) getContentFragment()).showCardSettings();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// GOOGLE_REQUEST_CODE_PUSH_TOKENIZE is handled as the Google Wallet result. Any code
			// other than RESULT_OK, cancel included, counts as failure.
			case IDIUtil.GOOGLE_REQUEST_CODE_PUSH_TOKENIZE:
				if (RESULT_OK == resultCode)
				{
					handleWalletResult("success", WalletProvider.GOOGLE);
				}
				else
				{
					handleWalletResult("failure", WalletProvider.GOOGLE);
				}
				break;
		}

		// super runs after the Google case, so the base class still sees every result, this one
		// included.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The card management screen that activity shows, or null: a card screen rebuilt without its
	 * listener takes it once it has closed.
	 */
	static CardManagementFragment cardManagementOf(Activity activity)
	{
		// Returns null for any activity other than CardActivity, and also when that activity's
		// current content is a different fragment.
		if (activity instanceof CardActivity
				&& ((CardActivity) activity).getContentFragment() instanceof CardManagementFragment)
		{
			return (CardManagementFragment) ((CardActivity) activity).getContentFragment();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Setup is skipped when startup was cancelled, which leaves cardViewModel null. onResume
		// checks for that.
		if (createFailed)
		{
			return;
		}

		if (getNativeMenu() != null)
		{
			getNativeMenu().setAccountGroupButton(findViewById(R.id.button_account_group));
			getNativeMenu().setAccountImage(findViewById(R.id.image2));
			getNativeMenu().setAccountGroupName(findViewById(R.id.accountGroupName));
			getNativeMenu().setKeypadIcon(findViewById(R.id.keypad_icon));
		}

		Intent intent = getIntent();
		// A plain launch without the extra gets false, so back only closes the activity.
		backPress = intent.getBooleanExtra("back_press", false);

		// The view model comes from this activity's ViewModelProvider, so it is kept across
		// configuration changes. loadCards is called before the observer below is registered.
		cardViewModel = new ViewModelProvider(this, ViewModelProvider.Factory.from(CardViewModel.initializer)).get(CardViewModel.class);
		cardViewModel.loadCards();

		walletUtil = IDIUtil.getSamsungInstance(MobilePropUtils.getPropFromContext(this, "card.wallet.issuer.name"),
												MobilePropUtils.getPropFromContext(this, "card.wallet.samsung.service.id"));

		cardViewModel.observeCards(this, cards -> {
			syncWalletCards(cards);
		});

		findViewById(R.id.progress_bar).setVisibility(View.GONE);

		getActiveFragmentManager().addOnBackStackChangedListener(this);

		CardManagementFragment fragment = CardManagementFragment.newInstance("manageCards");
		// Later screens use keys that begin with card-report. or card-reorder., the same prefixes
		// that popUntil is given in this class.
		onNewFragment(fragment);
	}

	@Override
	public void onFailureForWallets(int requestActionId, Bundle payload, IDIUtil.WalletType walletType)
	{
		// Eligible cards have details that enable the wallet feature and allow provisioning. For
		// Google, GOOGLE_ERROR_CODE_NO_ACTIVE_WALLET
		// marks every eligible card AVAILABLE and GOOGLE_ERROR_CODE_WALLET_INTERNAL_ERROR marks them
		// UNAVAILABLE, while GOOGLE_ERROR_CODE_CARD_EXISTS_IN_WALLET marks the card whose key equals
		// payload CARD_KEY IN_WALLET. For Samsung, SAMSUNG_ERROR_CODE_WALLET_INTERNAL_ERROR and
		// SAMSUNG_ERROR_CODE_WALLET_NOT_INTIALIZED mark all UNAVAILABLE and
		// SAMSUNG_ERROR_CODE_CARD_EXISTS_IN_WALLET marks the named card IN_WALLET. Other ids are ignored.
		List<Card2> cards = cardViewModel.getCards();

		// Without a card list the callback changes nothing, whatever the id.
		if (cards != null)
		{
			if (IDIUtil.WalletType.GOOGLEWALLET == walletType)
			{
				if (IDIUtil.GOOGLE_ERROR_CODE_NO_ACTIVE_WALLET == requestActionId)
				{
					boolean applied = false;

					for (Card2 card : cards)
					{
						CardDetails details = card.getDetails();

						// Cards that are already AVAILABLE are skipped. If every eligible card
						// already had that value, applied stays false and setCards is not called.
						if (details != null && details.isWalletFeatureEnabled() && details.canProvision() && CardAvailability.AVAILABLE != card.getGoogleAvailability())
						{
							CardUtils.applyProvider(card, WalletProvider.GOOGLE, CardAvailability.AVAILABLE);
							applied = true;
						}
					}

					if (applied)
					{
						cardViewModel.setCards(cards);
					}
				}
				else if (IDIUtil.GOOGLE_ERROR_CODE_CARD_EXISTS_IN_WALLET == requestActionId)
				{
					// These ids need a non-null payload. Without a CARD_KEY entry no card changes.
					String key = payload.getString(IDIUtil.CARD_KEY);

					if (key != null)
					{
						boolean applied = false;

						for (Card2 card : cards)
						{
							CardDetails details = card.getDetails();

							if (details != null && details.isWalletFeatureEnabled() && details.canProvision() && key.equals(card.getCardKey()))
							{
								CardAvailability availability = CardAvailability.IN_WALLET;

								// Example: a matching card that is already IN_WALLET for Google is
								// left alone, the loop still stops, and setCards is skipped.
								if (availability != card.getGoogleAvailability())
								{
									CardUtils.applyProvider(card, WalletProvider.GOOGLE, availability);
									applied = true;
								}
								// Only the first card with a matching key is updated.
								break;
							}
						}

						if (applied)
						{
							cardViewModel.setCards(cards);
						}
					}
				}
				else if (IDIUtil.GOOGLE_ERROR_CODE_WALLET_INTERNAL_ERROR == requestActionId)
				{
					boolean applied = false;

					for (Card2 card : cards)
					{
						CardDetails details = card.getDetails();

						if (details != null && details.isWalletFeatureEnabled() && details.canProvision() && CardAvailability.UNAVAILABLE != card.getGoogleAvailability())
						{
							CardUtils.applyProvider(card, WalletProvider.GOOGLE, CardAvailability.UNAVAILABLE);
							applied = true;
						}
					}

					if (applied)
					{
						cardViewModel.setCards(cards);
					}
				}
			}
			else if (IDIUtil.WalletType.SAMSUNGWALLET == walletType)
			{
				// Both Samsung error ids take the same branch and mark every eligible card
				// UNAVAILABLE for Samsung only.
				if (IDIUtil.SAMSUNG_ERROR_CODE_WALLET_INTERNAL_ERROR == requestActionId
						|| IDIUtil.SAMSUNG_ERROR_CODE_WALLET_NOT_INTIALIZED == requestActionId)
				{
					boolean applied = false;

					for (Card2 card : cards)
					{
						CardDetails details = card.getDetails();

						if (details != null && details.isWalletFeatureEnabled() && details.canProvision() && CardAvailability.UNAVAILABLE != card.getSamsungAvailability())
						{
							CardUtils.applyProvider(card, WalletProvider.SAMSUNG, CardAvailability.UNAVAILABLE);
							applied = true;
						}
					}

					if (applied)
					{
						cardViewModel.setCards(cards);
					}
				}
				else if (IDIUtil.SAMSUNG_ERROR_CODE_CARD_EXISTS_IN_WALLET == requestActionId)
				{
					String key = payload.getString(IDIUtil.CARD_KEY);

					if (key != null)
					{
						boolean applied = false;

						for (Card2 card : cards)
						{
							CardDetails details = card.getDetails();

							if (details != null && details.isWalletFeatureEnabled() && details.canProvision() && key.equals(card.getCardKey()))
							{
								CardAvailability availability = CardAvailability.IN_WALLET;

								if (availability != card.getSamsungAvailability())
								{
									CardUtils.applyProvider(card, WalletProvider.SAMSUNG, availability);
									applied = true;
								}
								break;
							}
						}

						if (applied)
						{
							cardViewModel.setCards(cards);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (cardViewModel != null)
		{
			// Each resume runs the wallet checks again on the current card list. This is skipped
			// when onCreate returned early.
			syncWalletCards(cardViewModel.getCards());
		}
	}

	@Override
	public void onSuccessForWallets(int requestActionId, Bundle payload, IDIUtil.WalletType walletType)
	{
		// For GOOGLE_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET and SAMSUNG_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET,
		// the card named by payload CARD_KEY becomes AVAILABLE, under the same eligibility and
		// first-match rules. Other ids are ignored.
		List<Card2> cards = cardViewModel.getCards();

		// As in onFailureForWallets, a null list or a missing CARD_KEY changes nothing, and
		// Samsung results only touch Samsung availability.
		if (cards != null)
		{
			if (IDIUtil.WalletType.GOOGLEWALLET == walletType)
			{
				if (IDIUtil.GOOGLE_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET == requestActionId)
				{
					String key = payload.getString(IDIUtil.CARD_KEY);

					if (key != null)
					{
						boolean applied = false;

						for (Card2 card : cards)
						{
							CardDetails details = card.getDetails();

							if (details != null && details.isWalletFeatureEnabled() && details.canProvision() && key.equals(card.getCardKey()))
							{
								CardAvailability availability = CardAvailability.AVAILABLE;

								if (availability != card.getGoogleAvailability())
								{
									CardUtils.applyProvider(card, WalletProvider.GOOGLE, availability);
									applied = true;
								}
								break;
							}
						}

						if (applied)
						{
							cardViewModel.setCards(cards);
						}
					}
				}
			}
			else if (IDIUtil.WalletType.SAMSUNGWALLET == walletType)
			{
				if (IDIUtil.SAMSUNG_SUCCESS_CARD_DOES_NOT_EXIST_IN_WALLET == requestActionId)
				{
					String key = payload.getString(IDIUtil.CARD_KEY);

					if (key != null)
					{
						boolean applied = false;

						for (Card2 card : cards)
						{
							CardDetails details = card.getDetails();

							if (details != null && details.isWalletFeatureEnabled() && details.canProvision() && key.equals(card.getCardKey()))
							{
								CardAvailability availability = CardAvailability.AVAILABLE;

								if (availability != card.getSamsungAvailability())
								{
									CardUtils.applyProvider(card, WalletProvider.SAMSUNG, availability);
									applied = true;
								}
								break;
							}
						}

						if (applied)
						{
							cardViewModel.setCards(cards);
						}
					}
				}
			}
		}
	}

	@Override
	protected void dismissDialogAndFinish(String dialogKey, boolean cancel)
	{
		super.dismissDialogAndFinish(dialogKey, cancel);

		// Unlike dismissDialog, a lock or unlock dialog closed here is answered with false.
		switch (dialogKey)
		{
			case "dialogKey.cardManageLock":
				if (getContentFragment() instanceof CardManagementFragment)
				{
					((CardManagementFragment) getContentFragment()).confirmLock(false);
				}
				break;
			case "dialogKey.cardManageUnlock":
				if (getContentFragment() instanceof CardManagementFragment)
				{
					((CardManagementFragment) getContentFragment()).confirmUnlock(false);
				}
				break;
		}

		// The report-cancel key returns here whether or not a report screen is current, so the
		// checks below never run for it.
		if ((DialogModel.CARD_REPORT_CANCEL).getKey().equals(dialogKey))
		{
			if (getContentFragment() instanceof CardReportBaseFragment)
			{
				resetContent();
				popUntil("card-report.");
			}

			return;
		}

		if ((DialogModel.CARD_ADDRESS_ERROR).getKey().equals(dialogKey))
		{
			// Here the address error only resets content. In dismissDialog the same key goes
			// through clearContent and then shows card settings.
			resetContent();
			return;
		}

		if ((DialogModel.CARD_REORDER_CANCEL).getKey().equals(dialogKey))
		{
			if (getContentFragment() instanceof CardReorderBaseFragment)
			{
				resetContent();
				popUntil("card-reorder.");
			}
		}
	}

	@Override
	protected void goBack()
	{
		// On the management screen, back closes the activity. When backPress is set and the menu
		// has an item ending in myAccounts.accountSummary, that item is launched first. Other
		// screens use the base behaviour.
		if (getContentFragment() instanceof CardManagementFragment)
		{
			if (backPress)
			{
				MenuItem2 item2 = NativeMenuUtils.findByKeySuffix(getNativeMenu().getMenuItems(), "myAccounts.accountSummary");

				if (item2 != null)
				{
					launchCard(item2);
				}
			}

			finish();
			return;
		}

		super.goBack();
	}

	@Override
	public void clearContent()
	{
		// The your-card and reorder-status screens pop back to the report or reorder key prefix
		// instead of using the base clear.
		if (getContentFragment() instanceof YourCardFragment)
		{
			resetContent();
			popUntil("card-report.");
			return;
		}

		if (getContentFragment() instanceof CardReorderStatusFragment)
		{
			resetContent();
			popUntil("card-reorder.");
			return;
		}

		super.clearContent();
	}
}
