/*
 * Binds the flow_toolbar layout to a holder exposing a Flow helper, three text views and two image
 * buttons under a LinearLayout root. Either inflate creates the hierarchy and passes its root to
 * bind, or a caller with an existing view calls bind directly; in both cases bind resolves every
 * child before construction, so the public fields are all non-null and final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.zenlario.android.R;

public final class FlowToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Flow flowHelper;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final AppCompatImageButton firstButton;

    @NonNull
    public final AppCompatImageButton secondButton;

    private FlowToolbarBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final Flow flowHelper,
            @NonNull final TextView firstText,
            @NonNull final TextView secondText,
            @NonNull final TextView thirdText,
            @NonNull final AppCompatImageButton firstButton,
            @NonNull final AppCompatImageButton secondButton) {
        this.rootView = rootView;
        this.flowHelper = flowHelper;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlowToolbarBinding inflate(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup parent, final boolean attachToParent) {
        // With attachToRoot false the inflater returns the flow_toolbar root itself, using parent
        // only for layout params, and the optional attach is done by addView below.
        final View root = inflater.inflate(R.layout.flow_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlowToolbarBinding bind(@NonNull final View rootView) {
        int id;
        // The labeled block is the single failure exit: any null lookup breaks out with id still
        // set to that view's id, and the code after the block reports it.
        missingId: {
            id = R.id.flow_helper;
            // A view with this id that is not a Flow throws ClassCastException here, not the
            // missing-view error.
            final Flow flowHelper = (Flow) ViewBindings.findChildViewById(rootView, id);
            if (flowHelper == null) break missingId;

            // The first two text ids carry a flow_toolbar prefix while third_text does not; each
            // must match the layout's id exactly or the lookup returns null.
            id = R.id.flow_toolbar_first_text;
            final TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = R.id.flow_toolbar_second_text;
            final TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            id = R.id.third_text;
            final TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) break missingId;

            id = R.id.first_button;
            final AppCompatImageButton firstButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;

            id = R.id.second_button;
            final AppCompatImageButton secondButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;

            // The root is cast to LinearLayout only after all six children are found, so a root of
            // another type surfaces as ClassCastException rather than a missing-id error.
            return new FlowToolbarBinding((LinearLayout) rootView, flowHelper, firstText, secondText,
                    thirdText, firstButton, secondButton);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
