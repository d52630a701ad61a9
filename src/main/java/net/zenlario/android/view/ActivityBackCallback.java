/*
 * Back-press callback that registers itself with an activity's back dispatcher when created, then
 * hands every back press to that activity if it implements the nested listener; otherwise the
 * press is consumed with no action.
 */
package net.zenlario.android.view;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityBackCallback extends OnBackPressedCallback {
    public interface OnBackRequestListener{
        void onBackRequested(ActivityBackCallback callback);
    }

    private AppCompatActivity activity;

    public static ActivityBackCallback create(AppCompatActivity activity){
       return new ActivityBackCallback(true, activity);
    }

    private ActivityBackCallback(boolean enabled, AppCompatActivity activity){
        super(enabled);
        this.activity = activity;
        activity.getOnBackPressedDispatcher().addCallback(activity, this);
    }

    /**
     * Disabled around the re-dispatch so that press skips this callback and reaches the next
     * enabled one or the default handling; it is enabled again afterwards.
     */
    public void popImmediately(){
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }

    @Override
    public void handleOnBackPressed() {
        if(activity instanceof OnBackRequestListener) {
            ((OnBackRequestListener) activity).onBackRequested(this);
        }
    }
}
