/*
 * Inflates or wraps the voice phrase list item layout and exposes its root FrameLayout and the
 * required text view. inflate hands the new view to bind, which checks that the child exists
 * before building the binding.
 */
package renbedex.ui;

import com.lanlazo.renbedex.workflow.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;


import com.google.android.material.textview.MaterialTextView;

/**
 * View binding for the `renbedex_voice_phrase_list_item` layout.
 */
public final class VoicePhraseListItemBinding implements ViewBinding {

    /**
     * Exposed through getRoot(); callers reach the root only through that method.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Never null once the binding exists, because bind refuses to construct one without this view.
     */
    @NonNull
    public final MaterialTextView textView;

    private VoicePhraseListItemBinding(
        @NonNull FrameLayout rootView,
        @NonNull MaterialTextView textView
    ) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so a non-null parent only supplies layout parameters, then adds
     * the view itself when attachToParent is true.
     */
    public static VoicePhraseListItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View view = inflater.inflate(R.layout.renbedex_voice_phrase_list_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * A missing R.id.textView child throws with the resource name in the message.
     */
    @NonNull
    public static VoicePhraseListItemBinding bind(@NonNull View view) {
        int id;

        id = R.id.textView;
        MaterialTextView textView = view.findViewById(id);
        if (textView == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The cast requires the passed view to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new VoicePhraseListItemBinding((FrameLayout) view, textView);
    }
}
