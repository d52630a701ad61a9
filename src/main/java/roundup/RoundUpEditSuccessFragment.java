/*
 * Confirmation screen shown after a Round Up edit is saved. It shows an updated-preferences
 * message, sends a REFRESH event when its view is created and closes itself after four seconds.
 */
package roundup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.menu.NativeEvent;
import app.webfragment.AbstractAppFragment;
import net.zenlario.android.R;
import net.zenlario.android.network.EventMessages;

public class RoundUpEditSuccessFragment extends AbstractAppFragment {

    public static RoundUpEditSuccessFragment create() {
        RoundUpEditSuccessFragment frag = new RoundUpEditSuccessFragment();
        ContentBinding.setup(frag, "roundUpEditSuccess", "RoundUp: Complete");
        frag.toolbarNavType = "none";
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.base_modal_centered_fragment, container, false);
        TextView message = root.findViewById(R.id.message);
        message.setText(R.string.preferences_updated);
        // The close is posted on the root view with a 4000 ms delay, and each creation of the view
        // schedules a new delayed close.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeFragment();
            }
        }, 4000L);
        dispatchEvent(EventMessages.createEventFromSource(NativeEvent.REFRESH, null));
        return root;
    }
}
