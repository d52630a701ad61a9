/*
 * Binds the web_page layout, a LinearLayout root holding two buttons, a separator and a web view,
 * and exposes the root a second time as contentLayout. inflate creates the hierarchy and defers to
 * bind; bind looks up the four children by id in order, then builds the instance or throws naming
 * the first id that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.network.CtsWebView;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CtsMajorButton primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final View separatorView;

    @NonNull
    public final CtsWebView webView;

    @NonNull
    public final LinearLayout contentLayout;

    private WebPageBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final CtsMajorButton primaryButton,
            @NonNull final Button secondaryButton,
            @NonNull final View separatorView,
            @NonNull final CtsWebView webView,
            @NonNull final LinearLayout contentLayout) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.separatorView = separatorView;
        this.webView = webView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull final LayoutInflater inflater,
                                         @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false returns the web_page root itself rather than parent, with parent used
        // only for layout params; the optional attach is a separate addView.
        final View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.web_page_primary_button;
            // findChildViewById searches below rootView only, so none of these ids may sit on the
            // root itself.
            final CtsMajorButton primaryButton = (CtsMajorButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) break missingId;

            id = R.id.secondary_button;
            // secondaryButton is a plain Button, unlike the primary one; a different view type
            // under secondary_button fails the cast with ClassCastException.
            final Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) break missingId;

            id = R.id.separator_view;
            final View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) break missingId;

            id = R.id.web_view;
            final CtsWebView webView = (CtsWebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) break missingId;

            // The root layout is also exposed as the content layout.
            final LinearLayout contentLayout = (LinearLayout) rootView;

            // rootView is cast to LinearLayout twice, once for the root and once for
            // contentLayout; both casts act on one object, so getRoot() and contentLayout return
            // the same instance.
            return new WebPageBinding((LinearLayout) rootView, primaryButton, secondaryButton,
                    separatorView, webView, contentLayout);
        }
        // Reached only through a break, with id holding the last id tried, which is the one not
        // found.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
