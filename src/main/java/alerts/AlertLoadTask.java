/*
 * Loads one kind of alert data, chosen by LoadType, through the shared alert broker and reports it
 * to an AlertLoadListener. doInBackground fetches the data into fields and returns an error flag.
 * deliverResult then passes those fields and the flag to the listener callback that matches the
 * same type.
 */
package alerts;

import app.cards.CardBrokerFactory;
import app.rallenia.PropsGateTask;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class AlertLoadTask extends PropsGateTask {
    private List alerts;
    private List addableAlertTypes;
    private AlertLoadListener listener;
    private boolean hasPushAlerts;
    private boolean notificationsEnabled;
    /**
     * Fixed at construction; it picks both what doInBackground fetches and which listener callback
     * deliverResult calls.
     */
    private LoadType type;

    public enum LoadType {
        ALERT_LIST,
        USER_HAS_PUSH_ALERTS,
        ALERT_TYPE_CAN_ADD_LIST
    }

    public AlertLoadTask(AlertLoadListener listener, LoadType type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Casts result to Boolean, the type doInBackground returns, and treats it as the error
        // flag.
        deliverResult((Boolean) result);
    }

    @Override
    protected Boolean doInBackground(Object... args) {
        // The first argument must be the application object; anything else fails the cast.
        CtsAndroidApplication context = (CtsAndroidApplication) args[0];
        AlertBrokerFacade broker = AlertBrokerProvider.getInstance(context);
        try {
            switch (this.type) {
                case ALERT_LIST:
                    this.alerts = broker.getUserAlerts();
                    // The push-notification setting comes from the card broker, not the alert
                    // broker.
                    this.notificationsEnabled = CardBrokerFactory.get(context).isAlertsViaPush();
                    break;
                case USER_HAS_PUSH_ALERTS:
                    this.hasPushAlerts = broker.hasPushAlerts();
                    break;
                case ALERT_TYPE_CAN_ADD_LIST:
                    List types = broker.getAlertTypes();
                    // For a null or empty type list, addableAlertTypes stays null, so the listener
                    // gets null rather than an empty list.
                    if (types != null && !types.isEmpty()) {
                        this.addableAlertTypes = new ArrayList();
                        for (AlertType type : (List<AlertType>) types) {
                            if (type.canUserAddAlert()) {
                                this.addableAlertTypes.add(type);
                            }
                        }
                        break;
                    }
            }
            // FALSE signals to deliverResult that no error occurred.
            return Boolean.FALSE;
        } catch (BrokerException e) {
            e.printStackTrace();
            // On a BrokerException, fields not yet filled keep their defaults, so listeners may
            // receive null lists or false flags alongside the TRUE error flag.
            return Boolean.TRUE;
        }
    }

    protected void deliverResult(Boolean errorOccured) {
        switch (this.type) {
            case ALERT_LIST:
                this.listener.onAlertsLoaded(errorOccured, this.alerts, this.notificationsEnabled);
                return;
            case USER_HAS_PUSH_ALERTS:
                this.listener.onPushAlertsLoaded(errorOccured, this.hasPushAlerts);
                return;
            case ALERT_TYPE_CAN_ADD_LIST:
                this.listener.onAddableAlertTypesLoaded(errorOccured, this.addableAlertTypes);
                return;
            default:
                return;
        }
    }

}
