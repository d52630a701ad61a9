/*
 * Bottom sheet that lists the addable alert types grouped by category, with a heading row leading
 * each group. onCreateView creates the adapter once and starts an AlertLoadTask only while the
 * adapter is empty. onAddableAlertTypesLoaded groups the returned types, flattens the groups into
 * the adapter in AlertCategory declaration order, and notifies once. Every row uses
 * AlertHeaderViewHolder, and a flag on each entry picks the heading or the plain style. A failed
 * load removes the sheet from its fragment manager.
 */
package app.alerts;

import alerts.AlertCategory;
import alerts.AlertFactory;
import alerts.AlertLoadListener;
import alerts.AlertLoadTask;
import alerts.AlertType;
import app.webfragment.ThemedFragment;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.views.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.zenlario.android.R;

/**
 * A bottom sheet fragment which displays a list of alerts which may be added for the user.
 */
public class AlertTypesBottomSheet extends ThemedFragment implements AlertLoadListener {

    /**
     * Held in a field so its items outlive view re-creation; onCreateView reuses it and skips the
     * load once it has items.
     */
    private AlertTypesAdapter adapter;

    /**
     * Only the first entry of the given list is flagged as a header. Callers pass one category's
     * list, whose first entry is the heading type built for that category.
     */
    private void addAlertTypes(List alertTypes) {
        boolean addHeader = true;
        for (Object item : alertTypes) {
            adapter.addItem((AlertType) item, addHeader);
            addHeader = false;
        }
    }

    public static AlertTypesBottomSheet newInstance() {
        return new AlertTypesBottomSheet();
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
        if (error || alertTypes == null) {
            // On an error or a null list the sheet removes itself instead of showing an empty
            // list.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        // Add alert header for each addable section (before alerts for that section)
        Map addableAlerts = new HashMap();
        for (Object item : alertTypes) {
            // A type whose code gives a null category is grouped under the null key. The loop over
            // AlertCategory.values() below never visits that key, so the type is not shown.
            AlertCategory alertCategory = AlertCategory.fromCode(((AlertType) item).getCategoryCode());

            List list = (List) addableAlerts.get(alertCategory);
            if (list == null) {
                list = new ArrayList();
                addableAlerts.put(alertCategory, list);
            }

            // The heading is added only while the list is new, so each category gets one heading,
            // built from the category's code and display name.
            if (list.size() == 0) {
                list.add(AlertFactory.createAlertType(alertCategory.getCode(), alertCategory.getDisplayName()));
            }

            list.add(item);
        }

        //get the list of keys in the desired order to display them in the list
        for (AlertCategory key : AlertCategory.values()) {
            List list = (List) addableAlerts.get(key);
            if (list != null && list.size() > 0) {
                addAlertTypes(list);
            }
        }

        // addItem sends no notifications, so this single notify is what makes the rows appear.
        adapter.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when ViewUtils reports that the fragment is not valid.
        if (!ViewUtils.isFragmentValid(this))
            return null;

        Context context = inflater.getContext();

        View view = inflater.inflate(R.layout.add_alert_popup, container, false);

        if (adapter == null)
            adapter = new AlertTypesAdapter();

        // A sheet whose adapter already holds items, as after its view is rebuilt, shows them
        // again without loading.
        if (adapter.getItemCount() <= 0) {
            new AlertLoadTask(this, AlertLoadTask.LoadType.ALERT_TYPE_CAN_ADD_LIST)
                    .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, context.getApplicationContext());
        }

        RecyclerView recyclerView = view.findViewById(R.id.alert_types_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    private static class AlertTypesAdapter extends RecyclerView.Adapter<AlertHeaderViewHolder> {

        private List items = new ArrayList();

        void addItem(AlertType alert, boolean showHeader) {
            items.add(new AlertTypeEntry(alert, showHeader));
        }

        @Override
        public void onBindViewHolder(AlertHeaderViewHolder holder, int position) {
            bindView(holder, position);
        }

        void bindView(AlertHeaderViewHolder holder, int position) {
            // The entry's own flag decides the style, so one holder type serves both headings and
            // items.
            holder.bind(((AlertTypeEntry) items.get(position)).getAlertType(), ((AlertTypeEntry) items.get(position)).shouldShowHeader());
        }

        @Override
        public AlertHeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alert_header_row, viewGroup, false);
            return new AlertHeaderViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class AlertTypeEntry {

        private AlertType alertType;
        private boolean includeHeader;

        AlertTypeEntry(AlertType alertType, boolean includeHeader) {
            this.alertType = alertType;
            this.includeHeader = includeHeader;
        }

        AlertType getAlertType() {
            return alertType;
        }

        boolean shouldShowHeader() {
            return includeHeader;
        }
    }
}
