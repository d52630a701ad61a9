/*
 * Shows every category of addable alert types as its own section in one scrolling layout, filled
 * by an AlertLoadTask that loads the addable-type list. onCreateView builds one AlertTypeSection
 * per AlertCategory in a map and starts the load. onAddableAlertTypesLoaded routes each returned
 * type into its category's section, then shows only the sections that got rows. A swipe to refresh
 * empties every section, refreshes the alert broker and loads again. Each section owns its own row
 * list and row views, and a section's first row is a heading for its category.
 */
package app.alerts;

import alerts.AlertBrokerFacade;
import alerts.AlertBrokerProvider;
import alerts.AlertCategory;
import alerts.AlertFactory;
import alerts.AlertLoadListener;
import alerts.AlertLoadTask;
import alerts.AlertType;
import app.webfragment.AbstractAppFragment;
import app.webfragment.FragmentHostListener;
import net.zenlario.android.BackgroundTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.zenlario.android.R;

/**
 * A fragment which displays a list of alerts which may be added for the user.
 */
public class AddAlertFragment extends AbstractAppFragment implements AlertLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept after the view is destroyed, so onCreateView can hand back the already filled layout
     * when state is restored.
     */
    private View rootView;
    /**
     * Raw map from AlertCategory to AlertTypeSection with one entry per category constant;
     * onCreateView fills it, and the load callback and onRefresh read it.
     */
    private Map alertTypeSections;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Creates a fragment which displays a list of alerts which may be added for the user.
     *
     * @return An instance of the fragment
     */
    public static AddAlertFragment newInstance() {
        // Sets the base fragment's key, lock, toolbar and title fields; the instance loads nothing
        // until its view is created.
        AddAlertFragment fragment = new AddAlertFragment();
        fragment.key = "alertsAdd";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.title = "Select an Alert";

        fragment.setArguments(new Bundle());
        return fragment;
    }

    /*
     @see AlertLoadListener
    */
    @Override
    public void onAlertsLoaded(boolean error, List alerts, boolean hasPushAlerts) {
    }

    /*
     @see AlertLoadListener
    */
    @Override
    public void onPushAlertsLoaded(boolean error, boolean hasPushAlerts) {
    }

    /*
     @see AlertLoadListener
    */
    @Override
    public void onAddableAlertTypesLoaded(boolean error, List alertTypes) {
        // On an error or a null list the spinner stops and a snackbar shows. The sections keep the
        // rows they already have, which after onRefresh is none.
        if (error || alertTypes == null) {
            swipeRefresh.setRefreshing(false);
            showSnackbar("Error retrieving alert types.");
            return;
        }

        // Add each addable alert to the section of its category
        for (Object item : alertTypes) {
            // The category comes from the type's category code. A type whose category has no
            // section in the map is skipped.
            AlertCategory alertCategory = AlertCategory.fromCode(((AlertType) item).getCategoryCode());
            AlertTypeSection alertSection = (AlertTypeSection) alertTypeSections.get(alertCategory);
            if (alertSection != null) {
                alertSection.addAlert((AlertType) item);
            }
        }

        //show/hide views only for categories with items
        for (AlertTypeSection item : (Collection<AlertTypeSection>) alertTypeSections.values()) {
            // The count includes the heading row. A category with two types has a count of 3 and
            // is shown, and a category with no types has a count of 0 and is hidden.
            if (item.getCount() > 0) {
                item.getView().setVisibility(View.VISIBLE);
            } else {
                item.getView().setVisibility(View.GONE);
            }
        }

        swipeRefresh.setRefreshing(false);
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When state is restored and this instance still holds its view, that view is returned
        // with its filled sections and no new load is started.
        if (savedInstanceState != null && rootView != null)
            return rootView;

        // The load starts before the layout exists. Its result arrives through
        // onAddableAlertTypesLoaded, which uses swipeRefresh and alertTypeSections, and this
        // method sets both further down.
        new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_TYPE_CAN_ADD_LIST).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, this.application);

        rootView = inflater.inflate(R.layout.add_alert, container, false);

        // This view is passed to every section and from there to each row, where AlertTypeRow uses
        // it as the anchor for hint popups.
        View dividerInstance = rootView.findViewById(R.id.add_alert_divider_instance);
        swipeRefresh = rootView.findViewById(R.id.add_alert_swipefresh);
        // The spinner stays on until the load callback stops it.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(this);

        alertTypeSections = new HashMap();

        for (AlertCategory alertCategory : AlertCategory.values()) {
            // Each section's view is looked up by its category's title resource id, so every
            // AlertCategory constant needs a matching view in the add_alert layout.
            AlertTypeSection alertTypeSection = new AlertTypeSection(alertCategory, listener, rootView.findViewById(alertCategory.getTitleResId()), dividerInstance);
            alertTypeSections.put(alertCategory, alertTypeSection);
        }

        return rootView;
    }

    /*
     @see androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    */
    @Override
    public void onRefresh() {
        // Clearing empties each section's list and its row views, so the next load adds a heading
        // row again for each category. Visibility is updated only when that load returns.
        for (AlertTypeSection item : (Collection<AlertTypeSection>) alertTypeSections.values()) {
            item.clear();
        }

        AlertBrokerFacade alertBrokerProvider = AlertBrokerProvider.getInstance(application);
        alertBrokerProvider.refresh();

        new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_TYPE_CAN_ADD_LIST)
                .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, this.application);
    }

    /**
     * One category's block of rows. It keeps the AlertTypes in row order and adds each row view
     * into the ViewGroup found in sectionView by the category's description resource id.
     */
    private static class AlertTypeSection {

        /**
         * Index 0 is the heading that addAlert creates, so once anything is added, getCount is the
         * number of types plus one.
         */
        private List alerts = new ArrayList();
        private AlertCategory alertType;
        private FragmentHostListener listener;
        private View sectionView;
        /**
         * Passed to every row as its hint anchor; it is the divider view from the fragment's
         * layout.
         */
        private View headerView;

        AlertTypeSection(AlertCategory alertType, FragmentHostListener listener, View sectionView, View headerView) {
            this.alertType = alertType;
            this.listener = listener;
            this.sectionView = sectionView;
            this.headerView = headerView;
        }

        /**
         * The alert is appended to the list first, so that bindItem can read it at the last index.
         * The bound row's view is then added to the group.
         */
        private void addItem(ViewGroup viewGroup, AlertType alert) {
            alerts.add(alert);

            AlertTypeRow alertTypeRow = createItemView(viewGroup);
            bindItem(alertTypeRow, alerts.size() - 1);

            viewGroup.addView(alertTypeRow.getView());
        }

        private void bindItem(AlertTypeRow alertTypeRow, int position) {
            AlertType addableAlert = (AlertType) alerts.get(position);
            alertTypeRow.bind(addableAlert);

            // Only the first row of a section, the heading, gets the message style, and that style
            // also removes the row's click handler.
            if (position == 0) {
                alertTypeRow.styleAsMessage();
            }
        }

        private AlertTypeRow createItemView(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_alert_row, viewGroup, false);

            return new AlertTypeRow(view, listener, headerView);
        }

        /**
         * The first call for a section, or the first call after clear, adds a heading type that
         * AlertFactory builds from the category's code and display name, and then adds the given
         * type. For example, two types in one category give the rows heading, type1, type2.
         */
        void addAlert(AlertType alert) {

            ViewGroup viewGroup = sectionView.findViewById(alertType.getDescriptionResId());
            if (alerts.size() == 0) {
                // category header row before the first alert
                addItem(viewGroup, AlertFactory.createAlertType(alertType.getCode(), alertType.getDisplayName()));
            }

            addItem(viewGroup, alert);
        }

        View getView() {
            return sectionView;
        }

        int getCount() {
            return alerts.size();
        }

        void clear() {
            // A new list replaces the old one and all row views are removed, so getCount returns 0
            // until the next addAlert.
            alerts = new ArrayList();
            ViewGroup viewGroup = sectionView.findViewById(alertType.getDescriptionResId());
            viewGroup.removeAllViews();
        }
    }
}
