/*
 * Lets the user choose which accounts are linked for the feature, and saves each change at once.
 * When the view is built, a placeholder row is shown and the available and selected accounts load
 * in the background. onAccountsLoaded then sorts them so linked accounts come first, swaps out the
 * placeholder, and starts a second task whose updateBalances callback refreshes the list. Each
 * ticked or cleared checkbox runs an add or delete operation, and its result is applied through
 * handleUpdateResult. An info menu item opens a dialog that can lead to the account preferences or
 * to the feature's explanation screen.
 */
package braravio;

import net.zenlario.android.R;
import app.braravio.AccountLink;
import app.braravio.AccountOperationTask;
import app.braravio.OperationCallback;
import app.broker.AccountUtils;
import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;
import app.webfragment.RefreshListener;

import app.balances.AccountListTask;
import app.balances.AccountListener;
import app.broker.Account;

import colorswitch.ColorSwitchHelper;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BraraVioUpdateFragment extends AbstractAppFragment implements View.OnClickListener,
        AccountListener, CompoundButton.OnCheckedChangeListener, OperationCallback, BackListener, RefreshListener {

    // Inner Classes
    private class AccountsAdapter extends BaseAdapter {

        private List items;
        private CompoundButton.OnCheckedChangeListener listener;
        /**
         * Raised by addItem for each linked row, and recounted from scratch by updateSelection.
         */
        private int selectedCount = 0;
        /**
         * Counts the distinct row types added so far. Removing the placeholder does not lower it.
         */
        private int viewTypeCount = 0;
        /**
         * Shares its indexes with items, so any removal must be made from both lists at the same
         * index.
         */
        private List viewTypes;

        AccountsAdapter(CompoundButton.OnCheckedChangeListener listener) {

            this.listener = listener;
        }

        void addAll(List newItems) {

            // Every loaded account is added as a type 1 row.
            for(AccountLink accountLink : (List<AccountLink>)newItems)
                addItem(accountLink, 1);
        }

        void addPlaceholder() {

            // The placeholder is an unlinked, type 0 row named with the "adding" text, so it does
            // not change selectedCount.
            addItem(new AccountLink(AccountUtils.createAccount("placeholder", null,
                    getString(R.string.qbAccounts_addingPlaceholder)), false), 0);
        }

        void addItem(AccountLink newItem, int viewType) {

            if(items == null)
                items = new ArrayList<>();

            items.add(newItem);
            if(newItem.getLinked())
                selectedCount++;

            if(viewTypes == null)
                viewTypes = new ArrayList<>();

            // A placeholder followed by accounts gives a count of 2; accounts alone give 1.
            if(!viewTypes.contains(viewType))
                viewTypeCount++;

            viewTypes.add(viewType);
        }

        List getItems() {

            return items;
        }

        int getSelectedCount() {

            return selectedCount;
        }

        void updateSelection(String itemId, boolean checked) {

            // Recounts every row instead of adding or subtracting 1, so the count matches the
            // linked flags even after changes made elsewhere.
            selectedCount = 0;
            for(AccountLink accountLink : (List<AccountLink>)items) {
                if(itemId.equals(accountLink.getAccount().getServiceAccountKey()))
                    accountLink.setLinked(checked);

                if(accountLink.getLinked())
                    selectedCount++;
            }
        }

        /* Public Methods */

        @Override
        public int getCount() {

            if (items == null) return 0;

            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return (int)viewTypes.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Create or reuse
            if(convertView == null || ((int)convertView.getTag()) != position) {

                if(getItemViewType(position) == 0)
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loading_list_item, parent, false);
                else
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_accounts_list_item, parent, false);

                convertView.setTag(position);
            } else {
                CheckBox accountEnabled = convertView.findViewById(R.id.enabled);
                // The listener is cleared before setChecked below, so refreshing a reused row does
                // not look like a user click.
                accountEnabled.setOnCheckedChangeListener(null);
            }

            TextView accountName = convertView.findViewById(R.id.account_name);
            TextView accountNumber = convertView.findViewById(R.id.account_number);
            TextView accountBalance = convertView.findViewById(R.id.account_balance);
            CheckBox accountEnabled = convertView.findViewById(R.id.enabled);

            String name = ((AccountLink) items.get(position)).getAccount().getNickname();
            boolean linked = ((AccountLink) items.get(position)).getLinked();

            // The placeholder row shows only its name, in the inactive colour, with number,
            // balance and checkbox hidden.
            if(getItemViewType(position) == 0) {

                accountName.setText(name);
                ColorSwitchHelper.applyInactiveColor(accountName);
                accountNumber.setVisibility(View.GONE);
                accountBalance.setVisibility(View.GONE);
                accountEnabled.setVisibility(View.GONE);
                accountEnabled.setOnCheckedChangeListener(null);
            } else {

                accountName.setText(name);
                ColorSwitchHelper.applyActiveColor(accountName);
                accountNumber.setVisibility(View.VISIBLE);
                accountNumber.setText(((AccountLink) items.get(position)).getAccount().getAccountNumber());
                accountBalance.setVisibility(View.VISIBLE);
                BigDecimal balance = ((AccountLink) items.get(position)).getAccount().getBalance();
                // A balance that has not arrived yet shows as empty text, not as a formatted
                // amount.
                if (balance != null)
                    accountBalance.setText(ViewUtils.formatCurrency(balance));
                else
                    accountBalance.setText("");

                accountEnabled.setVisibility(View.VISIBLE);
                accountEnabled.setChecked(linked);
                // onCheckedChanged reads this tag to find which account the checkbox belongs to.
                accountEnabled.setTag(position);
                accountEnabled.setOnCheckedChangeListener(listener);
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }
    }

    // Private Members
    private CompoundButton pendingCheckBox;
    private MenuProvider menuProvider;
    private AlertDialog infoDialog;
    private AccountsAdapter accountsAdapter;
    private AccountOperationTask accountLoader;
    private AccountListTask selectionTask;
    private View rootView;

    private void registerMenuProvider() {

        menuProvider = new MenuProvider() {

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {

                showInfoDialog();
                return true;
            }

            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {

                menuInflater.inflate(R.menu.toolbar_info, menu);
            }
        };

        // The info menu item is shown only while this fragment is resumed, and androidx removes
        // the provider when this fragment's lifecycle is destroyed.
        requireActivity().addMenuProvider(menuProvider, this, Lifecycle.State.RESUMED);
    }

    private void setupAccountList() {

        // If a configuration change occurred, the views may be in a transitional state.
        // Restart the screen.  The interim data will have been retained.
        ViewGroup content = (ViewGroup)rootView;
        content.removeAllViews();
        View.inflate(getContext(), R.layout.fragment_qb_accounts, content);

        View nextButton = rootView.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);

        // The adapter lives on across screen rebuilds, so the loaded rows and their selection
        // survive a rotation.
        if(accountsAdapter == null) accountsAdapter = new AccountsAdapter(this);

        accountLoader = new AccountOperationTask(AccountOperationTask.Operation.AVAILABLE_AND_SELECTED, this);
        // Loading starts only for an empty adapter. A rebuild with rows already present reuses
        // them, and the new loader is never executed.
        if(accountsAdapter.getItems() == null) {

            accountsAdapter.addPlaceholder();
            accountLoader.execute(application);
        }

        ListView listView = (ListView)rootView.findViewById(R.id.accounts_list);
        listView.setAdapter(accountsAdapter);
    }

    /**
     * Factory method for this fragment class. Constructs a new fragment and sets an empty
     * bundle to the fragment as arguments.
     */
    public static BraraVioUpdateFragment newInstance() {

        BraraVioUpdateFragment fragment = new BraraVioUpdateFragment();
        fragment.key = "qBalUpdate";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Quick Balance";
        fragment.setArguments(new Bundle());

        return fragment;
    }

    private void handleUpdateResult(boolean didFail, String accountId, AccountOperationTask.Operation op) {

        dismissProgress();

        if(!application.isLoggedIn()) {
            closeFragment();
            return;
        }

        if(!didFail) {
            showSnackbar("Changes saved.");
            // The changed account is marked linked after an add and unlinked after a delete, and
            // the selected count is recomputed.
            if(op == AccountOperationTask.Operation.ADD)
                accountsAdapter.updateSelection(accountId, true);
            else
                accountsAdapter.updateSelection(accountId, false);
        } else
            reportError("dialog.qbUpdate.failed", getString(R.string.setupBraraVio),
                    getString(R.string.qbUpdate_errorMessage), getString(android.R.string.ok), null, false, false);

        accountsAdapter.notifyDataSetChanged();
    }

    /* Public Methods */

    @Override
    public void onAccountAdded(boolean didFail, String accountId) {

        handleUpdateResult(didFail, accountId, AccountOperationTask.Operation.ADD);
    }

    @Override
    public void refresh() {

        if(isRemoving())
            return;

        registerMenuProvider();
    }

    @Override
    protected void onOrientationChanged() {

        setupAccountList();
    }

    @Override
    public void onAccountDeleted(boolean didFail, String accountId) {

        handleUpdateResult(didFail, accountId, AccountOperationTask.Operation.DELETE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Trace: with 10 accounts already linked, ticking another is undone here. Unticking it
        // calls this method again with false and a count of 10, so it reaches the last branch,
        // where the link flag already matches and nothing is sent.
        if(isChecked && (accountsAdapter.getSelectedCount() >= 10)) {
            showSnackbar("Only 10 accounts may be selected.");
            buttonView.setChecked(false);
            ViewUtils.animateBounce(buttonView, 0.15f);
        } else if(!isChecked && (accountsAdapter.getSelectedCount() <= 1)) {
            reportError("dialog.qbUpdate.confirmDisable", getString(R.string.qbConfirmDisable_message),
                    getString(R.string.qbConfirmDisable_keep), getString(R.string.alertTitle_disable),
                    getString(android.R.string.cancel), false, true);
            pendingCheckBox = buttonView;
        } else {
            int position = (int)buttonView.getTag();
            AccountLink accountLink = (AccountLink)accountsAdapter.getItem(position);
            // The operation runs only when the checkbox differs from the stored link, so
            // programmatic changes that already match send nothing.
            if (accountLink.getLinked() != isChecked) {

                AccountOperationTask.Operation op = (isChecked) ? AccountOperationTask.Operation.ADD : AccountOperationTask.Operation.DELETE;
                final BackgroundTask enrollTask = new AccountOperationTask(op, this);

                showProgress(false);
                enrollTask.execute(application, accountLink.getAccount().getServiceAccountKey());
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()) {

            case R.id.button_next:
                openMenuKey("settings", null);
                break;
            case R.id.info_button:
                // The dialog buttons act only while the dialog is still showing. Each dismisses it
                // before navigating.
                if(infoDialog.isShowing()) {
                    infoDialog.dismiss();
                    openMenuKey("myAccounts.accountPrefs", null);
                }
                break;
            case R.id.info_fragment:
                if(infoDialog.isShowing()) {
                    infoDialog.dismiss();
                    // The menu provider is removed before the info screen opens. That screen is
                    // opened with its setup button hidden.
                    requireActivity().removeMenuProvider(menuProvider);
                    openFragment(BraraVioInfoFragment.newInstance(false));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(createFailed)
            return null;

        showProgress(false);
        rootView = inflater.inflate(R.layout.fragment_qb_transition, container, false);
        setupAccountList();
        registerMenuProvider();
        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Tasks still running are cancelled, so their callbacks do not reach views that are being
        // destroyed.
        if((accountLoader != null) && (accountLoader.getStatus() == BackgroundTask.TaskStatus.RUNNING))
            accountLoader.cancel();

        if((selectionTask != null) && (selectionTask.getStatus() == BackgroundTask.TaskStatus.RUNNING))
            selectionTask.cancel();

        super.onDestroyView();
    }

    @Override
    public void goBack() {

        openMenuKey("settings", null);
    }

    @Override
    public void onAccountsLoaded(List accounts) {

        if(accounts == null) {
            dismissProgress();
            reportError("dialog.qbNative.noAccounts", getString(R.string.setupBraraVio),
                    getString(R.string.qbUpdate_loadErrorMessage), getString(android.R.string.ok), null, false, false);
            return;
        } else if(accounts.size() == 0) {
            dismissProgress();
            reportError("dialog.qbNative.noAccounts", getString(R.string.qbUpdate_noAccountsTitle),
                    getString(R.string.qbNative_missingAccounts), getString(android.R.string.ok), null, false, true);
            return;
        }

        // Orders linked accounts before unlinked ones. Collections.sort is stable, so [unlinked A,
        // linked B, unlinked C] becomes [B, A, C].
        Collections.sort(accounts, new Comparator() {

            int compareByLinked(AccountLink l1, AccountLink l2) {
                if(l1.getLinked() == l2.getLinked()) return 0;
                else if(l1.getLinked() && !l2.getLinked()) return -1;
                else return 1;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByLinked((AccountLink)o1, (AccountLink)o2);
            }
        });

        // The placeholder, if present, is always the first row, so it is removed from both
        // parallel lists before the accounts are added.
        if(accountsAdapter.getItems() != null && !accountsAdapter.getItems().isEmpty()
                && (int)accountsAdapter.viewTypes.get(0) == 0) {
            accountsAdapter.getItems().remove(0);
            accountsAdapter.viewTypes.remove(0);
        }

        accountsAdapter.addAll(accounts);
        accountsAdapter.notifyDataSetChanged();

        dismissProgress();

        // Update the accounts selection.
        List accountList = new ArrayList<>();
        // The accounts of every row are passed to the balance task, whose updateBalances callback
        // redraws the list.
        for(AccountLink accountLink : (List<AccountLink>)accountsAdapter.getItems())
            accountList.add(accountLink.getAccount());

        selectionTask = new AccountListTask(this, accountList);
        selectionTask.execute(application);
    }

    @Override
    public void updateBalances(List<Account> accounts) {

        // Only redraws the rows; getView reads each balance from the account objects again.
        accountsAdapter.notifyDataSetChanged();
    }

    public void cancelDisable() {

        // Ticks the remembered checkbox again, which fires onCheckedChanged with true; the link
        // flag already matches, so no operation is sent.
        pendingCheckBox.setChecked(true);
    }

    public void showInfoDialog() {

        // Setup dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle(null);
        builder.setPositiveButton(getString(R.string.dialogButton_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });

        infoDialog = builder.create();

        // Add the content
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogView = inflater.inflate(R.layout.view_qb_info, null);

        View infoButton = dialogView.findViewById(R.id.info_button);
        infoButton.setOnClickListener(this);
        ThemeUtils.applyThemeToView(infoButton);

        View infoFragment = dialogView.findViewById(R.id.info_fragment);
        infoFragment.setOnClickListener(this);
        ThemeUtils.applyThemeToView(infoFragment);

        // Replace the text between '{' and '}' with the settings icon.
        TextView body = dialogView.findViewById(R.id.info_body);
        String bodyText = String.valueOf(body.getText());
        SpannableString spannableString = new SpannableString(body.getText());
        // For a body like "Tap {x} now" the span covers indexes 4 to 7, the braces included, so
        // the icon replaces "{x}".
        int imageStart = bodyText.indexOf('{');
        int imageEnd = bodyText.indexOf('}') + 1;
        ImageSpan span = new ImageSpan(getContext(), R.drawable.ic_mine_settings, ImageSpan.ALIGN_BASELINE);
        int color = body.getTextColors().getDefaultColor();
        span.getDrawable().setTint(color);
        spannableString.setSpan(span, imageStart, imageEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body.setText(spannableString);

        infoDialog.setView(dialogView);
        infoDialog.show();

        if(infoDialog.getWindow() != null) {
            infoDialog.getWindow().setBackgroundDrawableResource(R.color.background_white);
        }

        // Styled after show(), since the dialog's buttons and window are only available then.
        Button positiveButton = infoDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if(positiveButton != null) {
            ColorSwitchHelper.applyButtonColor(positiveButton);
            positiveButton.setTextColor(ContextCompat.getColor(infoDialog.getContext(), R.color.white));
            positiveButton.setBackgroundResource(R.color.background_white);
        }
    }
}
