// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package renbedex.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.lanlazo.renbedex.workflow.R;

/** View binding of renbedex_fragment_voice_phrase_selection. */
public final class RenbedexFragmentVoicePhraseSelectionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialTextView header;
    public final RecyclerView recyclerView;

    private RenbedexFragmentVoicePhraseSelectionBinding(LinearLayout rootView, MaterialTextView header, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.header = header;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A missing view leaves a null field here, whereas a generated view binding throws
     * NullPointerException.
     */
    public static RenbedexFragmentVoicePhraseSelectionBinding bind(View view) {
        return new RenbedexFragmentVoicePhraseSelectionBinding((LinearLayout) view,
                (MaterialTextView) view.findViewById(R.id.header), (RecyclerView) view.findViewById(R.id.recyclerView));
    }
}
