package app.webfragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.menu.MenuItem2;
import app.ui2.DialogModel;
import device.broker.Device;
import net.zenlario.android.network.EventMessage;

/**
 * Contract that a host activity must implement for AbstractAppFragment. The fragment captures it
 * in onAttach, throwing if it is absent, and routes progress, errors, alerts, new fragments,
 * events, menu navigation, push setup and the toolbar title through it. onFragmentDetached is
 * called from onDetach before the reference is cleared.
 */
public interface FragmentHostListener {
    void setProgressVisible(boolean cancelable);

    void onNewFragment(AbstractAppFragment frag);

    void onEventMessage(EventMessage eventMessage);

    void onClose();

    MenuItem2 findMenuItem(String key);

    void hideProgress();

    AlertDialog createAlert(DialogModel model);

    Device getCurrentDevice();

    void onError(String title, String message, String errorType, String errorCode, String category, boolean isCritical, boolean showRetry);

    void openMenuKey(String menuKey, String popToTag);

    void layoutDrawn(View anchor);

    void onFragmentDetached(Fragment fragment);

    void startPushSetup(boolean settingsOnStart, boolean enableOnResume);

    void setToolbarTitle(String title);
}
