/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout.
 * Instances come only from bind, which finds each required child by resource id, casts it to its
 * expected type and nests a ManualProgressBinding for the progress indicator layout. bind either
 * returns a binding with every field filled or throws, naming the first id it could not find. All
 * fields are final and non-null once built, so callers can use them without checks.
 */
package renbedex.ui;

import com.lanlazo.renbedex.workflow.R;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textview.MaterialTextView;
import com.lanlazo.renbedex.workflow.view.GuideView;
import com.lanlazo.renbedex.workflow.view.RenbeDexView;
import com.lanlazo.renbedex.workflow.view.RecordingIconView;
import com.lanlazo.renbedex.workflow.view.SuccessView;
import com.lanlazo.renbedex.workflow.view.TorchView;

public final class RenbeDexViewBinding implements ViewBinding {
    /**
     * Exposed through getRoot; it is the same View that was passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final MaterialTextView barcodeLabel;

    public final LinearLayout buttonsPanel;

    public final AppCompatImageView cancelButton;

    public final GuideView guideView;

    /**
     * Found under R.id.guidelineEndManualTriggerProgressIndicator, not under an id matching its
     * own name.
     */
    public final Guideline guidelineEnd;

    /**
     * Found under R.id.guidelineStartManualTriggerProgressIndicator.
     */
    public final Guideline guidelineStart;

    public final AppCompatImageView helpButton;

    public final AppCompatImageView manualButton;

    /**
     * A nested binding, not a view: it is built from the view found at
     * R.id.manualButtonProgressIndicatorLayout.
     */
    public final ManualProgressBinding manualButtonProgressIndicator;

    public final RenbeDexView renbedexView;

    public final RecordingIconView recordingIconView;

    public final SuccessView successView;

    public final TorchView torchView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null.
     */
    private RenbeDexViewBinding(ConstraintLayout rootView, MaterialTextView barcodeLabel,
            LinearLayout buttonsPanel, AppCompatImageView cancelButton, GuideView guideView,
            Guideline guidelineEnd, Guideline guidelineStart, AppCompatImageView helpButton,
            AppCompatImageView manualButton, ManualProgressBinding manualButtonProgressIndicator,
            RenbeDexView renbedexView, RecordingIconView recordingIconView, SuccessView successView,
            TorchView torchView) {
        this.rootView = rootView;
        this.barcodeLabel = barcodeLabel;
        this.buttonsPanel = buttonsPanel;
        this.cancelButton = cancelButton;
        this.guideView = guideView;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.helpButton = helpButton;
        this.manualButton = manualButton;
        this.manualButtonProgressIndicator = manualButtonProgressIndicator;
        this.renbedexView = renbedexView;
        this.recordingIconView = recordingIconView;
        this.successView = successView;
        this.torchView = torchView;
    }

    /**
     * Lookups run in a fixed order and stop at the first null. id is reassigned just before each
     * lookup, so when the chain falls through it still holds the id that failed. For example, a
     * layout lacking helpButton reports that id, and the ids after it are never checked.
     */
    public static RenbeDexViewBinding bind(View rootView) {
        int id = R.id.barcodeLabel;
        MaterialTextView materialTextView = (MaterialTextView)rootView.findViewById(id);
        if (materialTextView != null) {
            id = R.id.buttonsPanel;
            LinearLayout linearLayout = (LinearLayout)rootView.findViewById(id);
            if (linearLayout != null) {
                id = R.id.cancelButton;
                AppCompatImageView appCompatImageView = (AppCompatImageView)rootView.findViewById(id);
                if (appCompatImageView != null) {
                    id = R.id.guideView;
                    GuideView guideView = (GuideView)rootView.findViewById(id);
                    if (guideView != null) {
                        id = R.id.guidelineEndManualTriggerProgressIndicator;
                        Guideline guideline = (Guideline)rootView.findViewById(id);
                        if (guideline != null) {
                            id = R.id.guidelineStartManualTriggerProgressIndicator;
                            Guideline guideline2 = (Guideline)rootView.findViewById(id);
                            if (guideline2 != null) {
                                id = R.id.helpButton;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView)rootView.findViewById(id);
                                if (appCompatImageView2 != null) {
                                    id = R.id.manualButton;
                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView)rootView.findViewById(id);
                                    if (appCompatImageView3 != null) {
                                        id = R.id.manualButtonProgressIndicatorLayout;
                                        View view = rootView.findViewById(id);
                                        // Only the raw view is checked for null here; it is then
                                        // handed to ManualProgressBinding.bind.
                                        if (view != null) {
                                            ManualProgressBinding manualButtonProgressIndicator = ManualProgressBinding.bind(view);
                                            id = R.id.renbedexView;
                                            RenbeDexView renbeDexView = (RenbeDexView)rootView.findViewById(id);
                                            if (renbeDexView != null) {
                                                id = R.id.recordingIconView;
                                                RecordingIconView recordingIconView = (RecordingIconView)rootView.findViewById(id);
                                                if (recordingIconView != null) {
                                                    id = R.id.successView;
                                                    SuccessView successView = (SuccessView)rootView.findViewById(id);
                                                    if (successView != null) {
                                                        id = R.id.torchView;
                                                        TorchView torchView = (TorchView)rootView.findViewById(id);
                                                        // Reached only once all thirteen lookups succeed;
                                                        // the cast of the root throws ClassCastException if
                                                        // it is not a ConstraintLayout.
                                                        if (torchView != null)
                                                            return new RenbeDexViewBinding((ConstraintLayout)rootView, materialTextView, linearLayout, appCompatImageView, guideView, guideline, guideline2, appCompatImageView2, appCompatImageView3, manualButtonProgressIndicator, renbeDexView, recordingIconView, successView, torchView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its full resource name for the message. A view
        // of the wrong type fails earlier, at its cast, with ClassCastException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
