/*
 * Shows an informational card whose text is cached on the application. On create it starts a
 * BalanceInfoTask on the background thread pool only when that text has not been loaded yet, and
 * the task reports back through onFinished, which fills in the label. Both the posted runnable in
 * onCreateView and onFinished hand the card view to the listener through layoutDrawn, so the host
 * hears about the card after first attachment and again once the text arrives.
 */
package app.garrevik;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bank.pages.BalanceInfoCallback;
import app.bank.pages.BalanceInfoTask;
import app.webfragment.AbstractAppFragment;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.views.ViewUtils;

public class BraraVioInfoFragment extends AbstractAppFragment implements BalanceInfoCallback {
    /**
     * Kept so onFinished can update the label later; it is null until onCreateView runs, and in
     * that case onFinished does nothing.
     */
    private View rootView;

    public static BraraVioInfoFragment newInstance() {
        BraraVioInfoFragment fragment = new BraraVioInfoFragment();
        fragment.key = "BraraVioInfo";
        return fragment;
    }

    @Override
    public void onFinished() {
        if (rootView != null) {
            TextView infoText = rootView.findViewById(R.id.garrevik_info_label_text);
            if (!TextUtils.isEmpty(application.getBraraVioInfoText())) {
                infoText.setText(application.getBraraVioInfoText());
            }
            if (listener != null) {
                View card = rootView.findViewById(R.id.card);
                listener.layoutDrawn(card);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the fetch when base creation failed or the text is already cached, so recreating
        // the fragment does not load it again.
        if (!createFailed && application.getBraraVioInfoText() == null) {
            new BalanceInfoTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cp_fragment_garrevik_info, container, false);

        TextView header = rootView.findViewById(R.id.garrevik_info_header);
        ViewUtils.applyTopInsetPadding(getActivity().getWindow().getDecorView(), header);

        TextView infoText = rootView.findViewById(R.id.garrevik_info_label_text);
        if (!TextUtils.isEmpty(application.getBraraVioInfoText())) {
            infoText.setText(application.getBraraVioInfoText());
        }

        ViewUtils.resetLetterSpacing(header);
        ViewUtils.resetLetterSpacing(infoText);

        // Posted so layoutDrawn runs on a later pass of the message queue, after the inflated view
        // has been attached, instead of inside onCreateView.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    View card = rootView.findViewById(R.id.card);
                    listener.layoutDrawn(card);
                }
            }
        });
        return rootView;
    }

}
