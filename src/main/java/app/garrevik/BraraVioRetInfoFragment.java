/*
 * Shows a card whose action button asks the host to retry. The host becomes the retry listener in
 * onAttach when it implements BraraVioRetListener. The views come from a binding that is held only
 * between onCreateView and onDestroyView. After the root is first posted, the card goes to the
 * separate layout listener, and the header is padded by the system bar top inset.
 */
package app.garrevik;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.binding.CardButtonBinding;
import app.webfragment.AbstractAppFragment;

public class BraraVioRetInfoFragment extends AbstractAppFragment implements View.OnClickListener {
    private BraraVioRetListener retryListener;
    /**
     * Cleared in onDestroyView so no views are held after teardown; it is usable only between
     * onCreateView and onDestroyView.
     */
    private CardButtonBinding binding;

    public static BraraVioRetInfoFragment newInstance() {
        BraraVioRetInfoFragment fragment = new BraraVioRetInfoFragment();
        fragment.key = "BraraVioInfoRet";
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null unless the host implements BraraVioRetListener, and in that case clicks
        // do nothing.
        if (context instanceof BraraVioRetListener) {
            retryListener = (BraraVioRetListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CardButtonBinding.inflate(inflater);

        // Top padding follows the system bar inset each time insets are applied, and returning the
        // insets unconsumed lets other views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.header, (v, windowInsets) -> {
            v.setPadding(0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top,0,0);
            return windowInsets;
        });

        binding.actionButton.setOnClickListener(this);

        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.layoutDrawn(binding.card);
                }
            }
        });

        binding.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the card.
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
