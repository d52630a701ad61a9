/*
 * Runs the account-linking setup once and animates four detail views to show its progress.
 * onCreateView builds the screen and, unless setup already finished, starts loading every account.
 * The callbacks then form a chain: onAccountsLoaded stores the list and runs a feature check;
 * onResult adds up to five accounts and stacks the details on a target view; onAccountAdded either
 * reports a failure or slides the details back into place. The fields awaitingResult and
 * hasCompleted record how far this chain has got, so setupViews can rebuild the screen after a
 * rotation in the matching state.
 */
package braravio;

import net.zenlario.android.R;
import app.broker3.BooleanCallback;
import app.broker3.BrokerMethod;
import app.broker3.EnrollTask;
import app.broker3.FeatureCheckTask;
import app.menu.NativeEvent;
import app.braravio.AccountLink;
import app.braravio.AccountOperationTask;
import app.braravio.OperationCallback;
import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.network.EventMessages;

public class BraraVioSuccessFragment extends AbstractAppFragment implements View.OnClickListener,
        BooleanCallback, OperationCallback, BackListener {

    // Private Members
    private List accounts;
    private View firstView;
    /**
     * Layout left edge of the first detail, captured before it is moved onto the target; it is the
     * end point of its slide back. The other three X fields do the same for their views.
     */
    private float firstViewX;
    /**
     * Restored from the saved state in onCreate, so a recreated fragment shows the finished screen
     * and does not run the setup again.
     */
    private boolean hasCompleted = false;
    private View fourthView;
    private float fourthViewX;
    /**
     * True from loadAllAccounts until onAccountAdded, and false otherwise. While it is true, a
     * rebuilt screen collapses its details onto the target again.
     */
    private boolean awaitingResult = false;
    /**
     * Counts failures for this instance only; the third failure switches to the final error
     * dialog.
     */
    private int retryCount = 0;
    private View rootView;
    private View secondView;
    private float secondViewX;
    private View targetView;
    private View thirdView;
    private float thirdViewX;

    /**
     * Factory method for this fragment class. Constructs a new fragment and sets an empty
     * bundle to the fragment as arguments.
     */
    public static BraraVioSuccessFragment newInstance() {

        BraraVioSuccessFragment fragment = new BraraVioSuccessFragment();
        fragment.key = "qBalSuccess";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Quick Balance";
        fragment.setArguments(new Bundle());

        return fragment;
    }

    /**
     * Handles a failed setup step. Closes the fragment if the user is no longer logged in,
     * otherwise offers a retry until the third failure.
     */
    private void onSetupFailed() {

        // A logged-out session ends the flow at once, without any dialog and without counting the
        // failure.
        if(!application.isLoggedIn())
            closeFragment();
        else {
            retryCount++;
            // Trace: the first failure makes the count 1 and the second makes it 2, and both offer
            // "try again" with a cancel button; the third makes it 3 and shows only an OK button.
            if(retryCount >= 3) {
                reportError("dialog.qbSetup.failed", getString(R.string.alertTitle_setupFailed),
                        getString(R.string.qbSetup_error_message), getString(android.R.string.ok), null, false, true);
            } else {
                reportError("dialog.qbSetup.tryAgain", getString(R.string.qbSetup_failed),
                        getString(R.string.qbSetup_error_message2), getString(R.string.alertTitle_tryAgain),
                        getString(android.R.string.cancel), false, true);
            }
        }
    }

    private void setupViews() {

        // If a configuration change occurred, the views may be in a transitional state.
        // Restart the screen.  The interim data will have been retained.
        ViewGroup content = (ViewGroup)rootView;
        // The old children are cleared so the success layout is inflated only once inside the
        // root, even when this runs again after a rotation.
        content.removeAllViews();
        View.inflate(getContext(), R.layout.fragment_qb_success, content);
        fourthView = rootView.findViewById(R.id.detail_4);
        fourthView.setOnClickListener(this);
        firstView = rootView.findViewById(R.id.detail_1);
        targetView = rootView.findViewById(R.id.target);
        secondView = rootView.findViewById(R.id.detail_2);
        thirdView = rootView.findViewById(R.id.detail_3);

        // Finished setup: the four details show at their layout positions, with no animation.
        if(hasCompleted) {
            fourthView.setVisibility(View.VISIBLE);
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.VISIBLE);
            thirdView.setVisibility(View.VISIBLE);
        } else if(awaitingResult) {
            // Keeps the views of this build, so a listener left from an earlier rebuild, whose
            // firstView has since been replaced, does nothing.
            final View laidOutView = firstView;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the collapse runs at most once for each
                    // layout pass.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Collapse only once the rebuilt details have their layout positions.
                    if(awaitingResult && laidOutView == firstView) moveViewsToTarget();
                }
            });
        }
    }

    private void moveViewsToTarget() {

        // getLeft is the layout position and setX only changes the translation, so the saved value
        // remains the original spot even after the view is moved onto the target.
        firstViewX = firstView.getLeft();
        firstView.setX(targetView.getX());
        firstView.setVisibility(View.VISIBLE);

        secondViewX = secondView.getLeft();
        secondView.setX(targetView.getX());
        secondView.setVisibility(View.VISIBLE);

        thirdViewX = thirdView.getLeft();
        thirdView.setX(targetView.getX());
        thirdView.setVisibility(View.VISIBLE);

        fourthViewX = fourthView.getLeft();
        fourthView.setX(targetView.getX());
        fourthView.setVisibility(View.VISIBLE);
    }

    /* Public Methods */

    @Override
    public void onAccountAdded(boolean didFail, String accountId) {

        dismissProgress();
        awaitingResult = false;

        // On failure the details stay stacked on the target. An EnrollTask is started in the
        // background before the retry or error dialog appears.
        if(didFail) {
            (new EnrollTask(null, false, true)).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            onSetupFailed();
        } else {
            setToolbarTitle("Success!");

            // Each detail slides from its current X, the target, back to its saved layout left.
            ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(firstView, "x", firstView.getX(),
                    firstViewX);
            firstAnimation.setStartDelay(100);
            firstAnimation.setDuration(200);
            firstAnimation.setInterpolator(new DecelerateInterpolator());
            firstAnimation.start();

            ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(secondView, "x", secondView.getX(),
                    secondViewX);
            secondAnimation.setStartDelay(200);
            secondAnimation.setDuration(200);
            secondAnimation.setInterpolator(new DecelerateInterpolator());
            secondAnimation.start();

            ObjectAnimator thirdAnimation = ObjectAnimator.ofFloat(thirdView, "x", thirdView.getX(),
                    thirdViewX);
            thirdAnimation.setStartDelay(300);
            thirdAnimation.setDuration(200);
            thirdAnimation.setInterpolator(new DecelerateInterpolator());
            thirdAnimation.start();

            ObjectAnimator fourthAnimation = ObjectAnimator.ofFloat(fourthView, "x", fourthView.getX(),
                    fourthViewX);
            // The start delays grow by 100 ms, so the details land one after another. The fourth
            // starts at 400 ms and ends at 600 ms.
            fourthAnimation.setStartDelay(400);
            fourthAnimation.setDuration(200);
            fourthAnimation.setInterpolator(new DecelerateInterpolator());
            fourthAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The success event is sent only when the last slide ends, so the whole
                    // animation is done by then.
                    dispatchEvent(EventMessages.createEventFromSource(NativeEvent.NATIVE_EVENT_SUCCESS, null));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {}
            });
            fourthAnimation.start();

            // This is set while the animations are still starting, so a rotation during them
            // rebuilds the finished screen.
            hasCompleted = true;
        }
    }

    @Override
    protected void onOrientationChanged() {

        setupViews();
    }

    @Override
    public void onAccountDeleted(boolean didFail, String accountId) {}

    @Override
    public void onClick(View v) {

        openFragment(BraraVioUpdateFragment.newInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without saved state, the field keeps its default of false.
        if(savedInstanceState != null) hasCompleted = savedInstanceState.getBoolean("retain-has-completed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(createFailed)
            return null;

        // Setup the views.
        rootView = inflater.inflate(R.layout.fragment_qb_transition, container, false);
        // The views are built before loading starts, so the collapse and slide-back have views to
        // move.
        setupViews();

        // The setup runs once: a view made again (the way back through this screen) keeps the
        // accounts the user chose since.
        if(!hasCompleted)
            loadAllAccounts();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Save the 'has completed' flag in case the orientation is changed
        // during the animation.
        outState.putBoolean("retain-has-completed", hasCompleted);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void goBack() {

        openMenuKey("settings", null);
    }

    @Override
    public void onAccountsLoaded(List accounts) {

        // A null list counts as a failed step and goes through the retry logic. An empty list
        // shows its own error and is not counted.
        if(accounts == null) {
            dismissProgress();
            onSetupFailed();
        } else if(accounts.size() == 0) {
            dismissProgress();
            reportError("dialog.qbNative.noAccounts", getString(R.string.qbSetup_failed),
                    getString(R.string.qbNative_noAccounts), getString(android.R.string.ok), null, false, false);
        } else {

            // Kept so onResult can pick the accounts to add once the feature check reports back.
            this.accounts = accounts;
            (new FeatureCheckTask(this, BrokerMethod.QUICK_BALANCE)).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    @Override
    public void onResult(boolean didFail) {

        // A failed feature check is counted like any other failed setup step.
        if(didFail) {
            dismissProgress();
            onSetupFailed();
        } else {
            final BackgroundTask task = new AccountOperationTask(AccountOperationTask.Operation.ADD, this);
            List<AccountLink> accountList = new ArrayList<>();

            int count = 0;

            // Only the first 5 accounts are added.
            for(AccountLink accountLink : (List<AccountLink>)accounts) {
                // The pre-increment makes the count 1 for the first account, so the sixth account
                // breaks out of the loop. With 8 accounts, positions 1 to 5 are added.
                if(++count > 5) break;

                accountList.add(accountLink);
            }

            task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application, accountList);

            // The details collapse onto the target as soon as the add request is sent, and they
            // stay there until onAccountAdded.
            moveViewsToTarget();
        }
    }

    /**
     * Loads all accounts in the background.
     */
    public void loadAllAccounts() {

        showProgress(false);
        // Set before the task starts, so a rotation while the load runs still rebuilds the
        // collapsed state.
        awaitingResult = true;

        final BackgroundTask task = new AccountOperationTask(AccountOperationTask.Operation.ALL, this);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }
}
