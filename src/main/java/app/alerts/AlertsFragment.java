/*
 * Runs the alerts tab of a tabbed page. The page for tab 0 loads the user's alerts with an
 * AlertLoadTask and shows them in a RecyclerView. When there are no alerts, it loads the addable
 * alert types and shows either a push prompt or a fixed list of account rows. A loaded list gets
 * an optional status message row at the top and an auto-alerts row at the end, and any alert
 * lacking an account name triggers an accounts fetch that fills the names in through a diffed
 * update. The flags showingAlerts, hasAlerts and allowPushPrompt record which layout is in
 * rootView and which one to rebuild on an orientation change.
 */
package app.alerts;

import alerts.Alert;
import alerts.AlertBrokerProvider;
import alerts.AlertFactory;
import alerts.AlertLoadListener;
import alerts.AlertLoadTask;
import app.broker.Account;
import app.broker.AccountsCallback;
import app.broker.AccountsFetchTask;
import app.webfragment.AbstractAppFragment;
import app.webfragment.TabbedWebFragment;
import device.broker.Device;
import device.broker.DeviceTask;
import device.broker.DeviceTaskCallback;
import messages.SuccessMessage;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.pushnotifications.PushNotificationUtils;
import app.rallenia.MobilePropUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.views.CtsRecyclerWithChildView;
import net.zenlario.android.R;

/**
 * A simple {@link TabbedWebFragment} subclass.
 * Use the {@link AlertsFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class AlertsFragment extends TabbedWebFragment implements View.OnClickListener, AlertLoadListener, AccountsCallback, SwipeRefreshLayout.OnRefreshListener, DeviceTaskCallback {

    /**
     * Created on first need and then reused, so its rows survive when the list layout is inflated
     * again.
     */
    private AlertsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Root of the tab page inflated from the stub; showAlertsList and showPushPrompt each replace
     * all of its children with their own layout.
     */
    private View rootView;
    private CtsRecyclerWithChildView recycler;

    /**
     * True while the alert_fragment layout is in rootView. showAlertsList sets it, and
     * showPushPrompt and a new tab page clear it.
     */
    private boolean showingAlerts = false;
    private boolean hasAlerts = false;
    /**
     * Cleared when the addable-type list comes back empty, so that onOrientationChanged rebuilds
     * the list rather than the push prompt.
     */
    private boolean allowPushPrompt = true;

    /**
     * Status message waiting to be placed at the top of the next loaded list; it is cleared once
     * used.
     */
    private SuccessMessage pendingMessage;


    /**
     * Adds the auto alerts item at the end of the alerts list.
     * @param newAlerts list of alerts that is being modified
     */
    private void addAutoAlertsHeader(List newAlerts) {
        // The row is keyed "auto-alerts", so the diff treats it as the same item across reloads
        // and it gets the plain alert row type.
        String description = getString(R.string.alert_item_header_auto_alerts);
        String accountName = getString(R.string.alert_item_header_name_auto_alerts);
        newAlerts.add(AlertFactory.createAlert("auto-alerts", description, accountName));
    }

    /**
     * Shows account alerts static list without retrieving data from the server.
     */
    private void showAccountAlerts() {
        // Two fixed rows, keyed "account-alerts" and "auto-alerts", shown when no addable types
        // came back.
        List accountAlerts = new ArrayList();
        accountAlerts.add(AlertFactory.createAlert("account-alerts", getString(R.string.alert_item_header_details), getString(R.string.alert_item_header_name_account_based)));

        addAutoAlertsHeader(accountAlerts);

        if (adapter == null)
            adapter = new AlertsAdapter(this);

        adapter.updateAlerts(accountAlerts);
    }

    /**
     * Shows the alerts list.
     */
    private void showAlertsList() {
        showingAlerts = true;
        // Replaces whatever rootView holds, the push prompt included, so the listeners and the
        // recycler are looked up again in the new layout.
        ViewGroup container = (ViewGroup) rootView;
        container.removeAllViews();
        View.inflate(getContext(), R.layout.alert_fragment, container);

        swipeRefresh = rootView.findViewById(R.id.alert_swipefresh);
        swipeRefresh.setOnRefreshListener(this);

        // Both views go to onClick: the more button opens the add-alert fragment and the divider
        // opens the bottom sheet.
        rootView.findViewById(R.id.alert_tab_alerts_more_button).setOnClickListener(this);
        rootView.findViewById(R.id.alert_tab_alerts_more_divider).setOnClickListener(this);

        if (adapter == null)
            adapter = new AlertsAdapter(this);

        View emptyView = rootView.findViewById(R.id.widget_no_alerts);

        recycler = rootView.findViewById(R.id.alert_list);
        if (!hasAlerts) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recycler.setChildView(emptyView);
        }
        recycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
    }

    /**
     * Shows the push prompt.
     */
    private void showPushPrompt() {
        showingAlerts = false;
        ViewGroup container = (ViewGroup) rootView;
        container.removeAllViews();
        View.inflate(getContext(), R.layout.alert_tab_alerts, container);

        // A missing prop keeps the default body. Any value other than "true" (case ignored), such
        // as "false", switches to the disabled-push text.
        String showPushText = MobilePropUtils.getProp(dataStore, "show-push");
        if (showPushText != null && !Boolean.parseBoolean(showPushText)) {
            TextView body = container.findViewById(R.id.alert_tab_alerts_body);
            body.setText(R.string.alert_tab_push_message_disabled);
        }

        // The push button opens the add-alert fragment, the push-more button opens the bottom
        // sheet, and the auto button opens the auto-alerts item.
        container.findViewById(R.id.alert_tab_push_button).setOnClickListener(this);
        container.findViewById(R.id.alert_tab_push_more_button).setOnClickListener(this);
        container.findViewById(R.id.alert_tab_auto_button).setOnClickListener(this);
    }

    /* (non-Javadoc)
     * Use this factory method to create a new instance of
     * {@link AlertsFragment} with the given parameters.
     *
     * @param key offline key
     * @param tabToSelect The tab to initially select, or <code>null</code> to use default
     * @param title The toolbar title
     * @param messageType name of the message type to show at the top of the list, or <code>null</code> if not needed
     */
    public static AlertsFragment newInstance(String key, String tabToSelect, String title, String messageType) {
        AlertsFragment fragment = new AlertsFragment();
        fragment.key = key;
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.title = title;
        // valueOf throws IllegalArgumentException for a name that is not a SuccessMessage constant. A
        // null name leaves no pending message.
        if (messageType != null) {
            fragment.pendingMessage = SuccessMessage.valueOf(messageType);
        }
        Bundle args = new Bundle();
        // Passed as the "tab-to-select" argument; a null value is stored as well.
        args.putString("tab-to-select", tabToSelect);
        fragment.setArguments(args);
        return fragment;
    }

    /*
     @see DeviceTaskCallback
    */
    @Override
    public void onCurrentDevice(boolean error, Device device) {
    }

    /*
     @see app.broker.AccountsCallback
    */
    @Override
    public void evaluateScript(String script) {
    }

    /*
     @see app.broker.AccountsCallback
    */
    @Override
    public void onAccountsLoaded(Map accounts, String serviceKey) {

        // Get account display names for existing alerts
        adapter.updateStatuses(accounts);
    }

    /*
     @see alerts.AlertLoadListener
    */
    @Override
    public void onAddableAlertTypesLoaded(boolean error, List alertTypes) {
        // The progress view and the swipe spinner are both stopped first, whatever the result.
        dismissProgress();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (error) {
            showSnackbar("Alerts are currently unavailable");
            // An error closes the whole fragment after the snackbar.
            closeFragment();
            return;
        }
        // With no addable types, the push prompt is turned off and the two fixed account rows are
        // shown in the list layout. That layout is inflated only if it is not already in place.
        if (alertTypes == null || alertTypes.isEmpty()) {
            allowPushPrompt = false;
            showAccountAlerts();
            if (!showingAlerts) {
                hasAlerts = false;
                showAlertsList();
            }

        } else {
            // When addable types are available, the push prompt replaces the page.
            showPushPrompt();
            allowPushPrompt = true;
        }
    }

    /*
     @see app.webfragment.TabbedWebFragment
    */
    @Override
    protected void onEmptyTabStub(ViewStub stub) {
        stub.setLayoutResource(R.layout.alert_fragment_tabbed);
        // Every later layout swap happens inside this inflated view.
        rootView = stub.inflate();
        // A new (re-created) tab page is empty: the list is shown into it again once loaded.
        showingAlerts = false;
        // The progress view stays up until one of the load callbacks dismisses it.
        showProgress(false);
        AlertBrokerProvider.getInstance(application).refresh();
        new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_LIST).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    protected void onUnsupportedTab(int position) {
        // Only tab 0 is reloaded here, and only while its page is on screen: a page made again
        // (the way back to this screen) loads its list itself, once, when shown. The swipe spinner
        // is used once the list exists; before that, the progress view is shown.
        if (position == 0 && rootView != null && rootView.isAttachedToWindow()) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            } else {
                showProgress(false);
            }
            AlertBrokerProvider.getInstance(application).refresh();
            new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_LIST).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    /*
     @see alerts.AlertLoadListener
    */
    @Override
    public void onPushAlertsLoaded(boolean added, boolean error) {
    }

    @Override
    public void onError() {
    }

    /**
     * Used to add message to the top of alerts list.
     * @param messageType type of message to add to the top of the list
     */
    public void setPendingMessage(SuccessMessage messageType) {
        pendingMessage = messageType;
    }

    /* (non-Javadoc)
    * @see device.broker.DeviceTaskCallback
    */
    @Override
    public void onDeviceRegistered(boolean error, Device device) {

    }

    /* (non-Javadoc)
     * @see device.broker.DeviceTaskCallback
     */
    @Override
    public void onDeviceUpdated(boolean error, Device device, DeviceTask.TaskAction taskAction) {
        if (error) {
            showSnackbar("Error retrieving device information.");
        } else {
            try {
                // A message is produced only by a successful ENABLE_PUSH while push is registered
                // and enabled; other actions do nothing here.
                if (taskAction == DeviceTask.TaskAction.ENABLE_PUSH && PushNotificationUtils.isRegisteredAndEnabled(application)) {
                    // onAlertsLoaded checks this same key with isNewsAnchorValid before it adds
                    // the not-receiving warning.
                    NewsAnchorManager.disable(application, "alerts-not-received");
                    // While the list is on screen, the success message goes straight into the
                    // adapter. Otherwise it waits in pendingMessage for the next loaded list.
                    if (showingAlerts) {
                        Alert statusMessage = AlertFactory.createAlertForMessage(SuccessMessage.ALERT_SUCCESS_TURN_ON);
                        adapter.insertMessage(statusMessage);
                    } else {
                        pendingMessage = SuccessMessage.ALERT_SUCCESS_TURN_ON;
                    }
                }
            } catch (AuthenticationException ae) {
                // An AuthenticationException from the push check is printed and the loader is
                // hidden, and no message is shown.
                ae.printStackTrace();
                hideLoader();
            }
        }
    }

    @Override
    protected void reloadTab(int i, boolean forceReload) {
        // Tab 0 is never reloaded through the base class. Its reloads come from onUnsupportedTab,
        // onRefresh and reloadPage.
        if (i != 0) {
            super.reloadTab(i, forceReload);
        }
    }

    /*
     @see app.webfragment.AbstractAppFragment
    */
    @Override
    protected void onOrientationChanged() {
        // The push prompt is rebuilt only when there are no alerts and the prompt is allowed. With
        // the starting flags (no alerts, prompt allowed) that gives the prompt, and after an empty
        // addable-type list it gives the list.
        if (!hasAlerts && allowPushPrompt) {
            showPushPrompt();
        } else {
            showAlertsList();
        }
    }

    /**
     * Refreshes the alert list.
     */
    @Override
    public void reloadPage() {
        AlertBrokerProvider.getInstance(application).refresh();
        new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_LIST).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_tab_push_button:
            case R.id.alert_tab_alerts_more_button:
                setProgress(0);
                AddAlertFragment addAlertFragment = AddAlertFragment.newInstance();
                openFragment(addAlertFragment);
                break;
            // This case has no break and runs the push-more case, so both open the bottom sheet.
            case R.id.alert_tab_alerts_more_divider:

            case R.id.alert_tab_push_more_button:

                FragmentManager fm = getParentFragmentManager();
                // The tag lookup stops a second sheet from being shown while one already exists in
                // the parent fragment manager.
                Fragment addAlertPopup = fm.findFragmentByTag("AlertsAvailableBottomSheetFrag");
                if (addAlertPopup == null) {
                    AlertTypesBottomSheet alertsAvailableFragment = AlertTypesBottomSheet.newInstance();
                    alertsAvailableFragment.show(fm, "AlertsAvailableBottomSheetFrag");
                }
                break;
            case R.id.alert_tab_auto_button:
                openFragment(AlertFactory.createAutoAlertsItem(v.getContext().getApplicationContext()));
                break;
            case R.id.add_alert_popup_closebtn:
                startPushSetup(true, false);
                break;
            // Closing the message also disables the "alerts-not-received" anchor, then removes the
            // message row if it is first in the list.
            case R.id.alert_message_close_btn:
                NewsAnchorManager.disable(application, "alerts-not-received");
                adapter.dismissMessage();
                break;
        }
    }

    /*
     @see alerts.AlertLoadListener
    */
    @Override
    public void onAlertsLoaded(boolean error, List alerts, boolean hasPushAlerts) {

        // The result is used only when isSplitLayout() is true. Otherwise it is dropped, and the
        // progress view and spinner are left as they are.
        if (!isSplitLayout()) {
            return;
        }

        if (error) {
            dismissProgress();
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            showSnackbar("Alerts are currently unavailable");
            closeFragment();
            return;
        }
        // An empty list chains a second load, for addable types, and that load's callback picks
        // the layout.
        if (alerts == null || alerts.isEmpty()) {
            // Load the list of addable alert types
            hasAlerts = false;
            new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_TYPE_CAN_ADD_LIST).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        } else {
            if (adapter == null) {
                adapter = new AlertsAdapter(this);
            }

            // Any alert with an empty account display name triggers an accounts fetch once the
            // list is shown.
            boolean missingAccountName = false;
            for (Object item : alerts) {
                Alert alert = (Alert) item;
                if (TextUtils.isEmpty(alert.getAccountDisplayName())) {
                    missingAccountName = true;
                }
            }

            //show a pending message at the top of the list
            if (pendingMessage != null) {
                // A pending message takes precedence over the not-receiving warning, so the list
                // gets at most one message row, at index 0. Clearing pendingMessage keeps later
                // reloads from repeating it.
                Alert statusMessage = AlertFactory.createAlertForMessage(pendingMessage);
                alerts.add(0, statusMessage);
                pendingMessage = null;
            } else if (AlertFactory.hasPushAlerts(alerts) && !PushNotificationUtils.isDefaultChannelActive(application) &&
                    NewsAnchorManager.isNewsAnchorValid(application, "alerts-not-received")) {
                //otherwise warn that push alerts are not being received
                Alert statusMessage = AlertFactory.createAlertForMessage(SuccessMessage.ALERT_NOT_RECEIVING);
                alerts.add(0, statusMessage);
            }

            // The loaded list itself is changed. For example, with a pending message and three
            // alerts it becomes message, three alerts, auto-alerts: five rows in all.
            addAutoAlertsHeader(alerts);

            dismissProgress();
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            // On the first load the adapter is filled before showAlertsList runs, so the recycler
            // gets the rows when the adapter is attached to it.
            adapter.updateAlerts(alerts);
            // hasAlerts is set only when the layout is first shown; a later load that has alerts
            // keeps the same layout.
            if (!showingAlerts) {
                hasAlerts = true;
                showAlertsList();
            }

            // Scrolling to the top makes a newly added message row visible.
            if (recycler.getLayoutManager() != null) {
                recycler.getLayoutManager().scrollToPosition(0);
            }

            // Lookup missing account display names
            if (missingAccountName) {
                // The fetch result comes back through onAccountsLoaded, which fills the names in
                // through updateStatuses.
                new AccountsFetchTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            }
        }
    }

    /*
     @see androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    */
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped by the load callback that follows.
        AlertBrokerProvider.getInstance(application).refresh();
        new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_LIST).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    /**
     * Rows whose key is "alerts-message" are message rows (view type 0), and all other rows are
     * alert rows (view type 1).
     */
    private class AlertsAdapter extends RecyclerView.Adapter<AlertViewHolder> {

        private List<Alert> alerts = new ArrayList<>();
        /**
         * Handed to every AlertViewHolder that this adapter creates.
         */
        private AbstractAppFragment listener;

        AlertsAdapter(AbstractAppFragment listener) {
            this.listener = listener;
        }

        /**
         * Builds a new list from AlertFactory.copyAlert of each current alert. Names are set in
         * that list, which leaves this.alerts as the old side of the diff.
         */
        private List copyAlerts() {
            List alertsCopy = new ArrayList();
            for (Alert alert : alerts) {
                alertsCopy.add(AlertFactory.copyAlert(alert));
            }
            return alertsCopy;
        }

        /**
         * Fills each empty account display name with the nickname of the account whose key matches
         * the alert's account key. The list is replaced only if at least one name was set; for
         * example, two unnamed alerts of which one matches an account give one change and one
         * rebound row.
         */
        void updateStatuses(Map accounts) {
            List alertsCopy = copyAlerts();

            boolean changes = false;

            for (Object alertItem : alertsCopy) {
                Alert alert = (Alert) alertItem;

                if (TextUtils.isEmpty(alert.getAccountDisplayName())) {
                    Account account = (Account) accounts.get(alert.getAccountKey());
                    if (account != null) {
                        AlertFactory.setAccountDisplayName(alert, account.getNickname());
                        changes = true;
                    }
                }
            }

            if (changes) {
                updateAlerts(alertsCopy);
            }
        }

        /**
         * Reads the first row, so the list must not be empty. A message already at the top is
         * replaced in place, which keeps at most one message row.
         */
        void insertMessage(Alert statusMessage) {
            if ("alerts-message".equals(alerts.get(0).getKey())) {
                alerts.set(0, statusMessage);
                notifyItemChanged(0);
            } else {
                alerts.add(0, statusMessage);
                notifyItemInserted(0);
            }
        }

        @Override
        public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            // Type 1 is a plain alert row; type 0, the message row, uses the layout with an
            // action.
            if (viewType == 1) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_row, parent, false);

            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_with_action_row, parent, false);
            }

            return new AlertViewHolder(v, listener, viewType);
        }

        /**
         * An empty adapter only adds the items and dispatches no change. Otherwise the diff
         * against the current list is computed and dispatched, and then the contents are swapped.
         */
        void updateAlerts(List alerts) {

            if (!this.alerts.isEmpty()) {
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AlertsDiffCallback(this.alerts, alerts));
                result.dispatchUpdatesTo(this);
                this.alerts.clear();
            }

            this.alerts.addAll(alerts);
        }

        /**
         * Removes the top row only when it is a message row; any other first row is left alone.
         */
        void dismissMessage() {
            if ("alerts-message".equals(alerts.get(0).getKey())) {
                alerts.remove(0);
                notifyItemRemoved(0);
            }
        }

        @Override
        public int getItemCount() {
            return alerts.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (alerts.get(position).getKey().equals("alerts-message")) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(AlertViewHolder holder, int position) {
            // The second argument is true only for the last row, which in the lists this fragment
            // builds is the auto-alerts row.
            holder.bind(alerts.get(position), (position == alerts.size() - 1));
        }
    }

    /**
     * Compares two alert lists for DiffUtil. Rows match by key, and a matched row counts as
     * unchanged only when its description and its account display name are both equal.
     */
    private static class AlertsDiffCallback extends DiffUtil.Callback {

        private List oldList;
        private List newList;

        AlertsDiffCallback(List oldList, List newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Alert newAlert = (Alert) newList.get(newItemPosition);
            Alert oldAlert = (Alert) oldList.get(oldItemPosition);

            if (!oldAlert.getDescription().equals(newAlert.getDescription())) {
                return false;
            }
            // A null-aware name check: an old null name with a new name of "Checking" counts as
            // changed, so the row is bound again with the name.
            if (oldAlert.getAccountDisplayName() == null) {
                return newAlert.getAccountDisplayName() == null;
            }
            return oldAlert.getAccountDisplayName().equals(newAlert.getAccountDisplayName());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Alert oldAlert = (Alert) oldList.get(oldItemPosition);
            Alert newAlert = (Alert) newList.get(newItemPosition);

            return oldAlert.getKey().equals(newAlert.getKey());
        }

        @Override
        public int getNewListSize() {
            // A null list counts as empty.
            return this.newList == null ? 0 : newList.size();
        }

        @Override
        public int getOldListSize() {
            return this.oldList == null ? 0 : oldList.size();
        }
    }
}
