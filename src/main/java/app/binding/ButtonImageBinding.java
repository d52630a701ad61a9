/*
 * Inflates or wraps the button_image layout and resolves its two children once, so callers reach
 * the action button and icon through final fields instead of repeated id lookups. inflate builds
 * the hierarchy and hands its root to bind, and bind either returns a fully populated instance or
 * throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;

public final class ButtonImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CtsMajorButton actionButton;

    @NonNull
    public final ImageView iconView;

    private ButtonImageBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final CtsMajorButton actionButton,
            @NonNull final ImageView iconView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonImageBinding inflate(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root rather than parent, which
        // is what bind needs; parent still shapes the layout params, and attaching happens
        // separately below.
        final View root = inflater.inflate(R.layout.button_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonImageBinding bind(@NonNull final View rootView) {
        int id;
        // id is reassigned before each lookup, so on a break it holds the id that failed; if
        // action_button is found and icon_view is not, the error names icon_view.
        missingId: {
            id = R.id.action_button;
            final CtsMajorButton actionButton = (CtsMajorButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;

            id = R.id.icon_view;
            final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;

            // The root cast happens only here, so a root that is not a LinearLayout throws
            // ClassCastException after both children are found.
            return new ButtonImageBinding((LinearLayout) rootView, actionButton, iconView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
