/*
 * Wraps an already built view hierarchy whose ConstraintLayout root contains an icon and a label,
 * exposing both as final fields. With no inflate method here, callers create the views themselves
 * and pass the root to bind, which throws on the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.zenlario.android.R;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelText;

    private ImageTextBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final ImageView iconView,
            @NonNull final TextView labelText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            // The icon is looked up first, so if both views are missing the error names
            // image_text_icon_view.
            id = R.id.image_text_icon_view;
            final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;

            id = R.id.label_text;
            final TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) break missingId;

            // The root type is unchecked until this cast; a root of another type throws
            // ClassCastException.
            return new ImageTextBinding((ConstraintLayout) rootView, iconView, labelText);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
