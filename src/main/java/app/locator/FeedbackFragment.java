/*
 * Shows the feedback form, checks and sends the message in the background, and handles the outcome
 * through the FeedbackListener callbacks. The factory methods put the section, and for the menu
 * also the url, into the arguments. onCreateView reads the url to show or hide the link, and
 * onClick reads the section when sending. A send disables the button until onFeedbackSent runs. A
 * successful send may start a second task for the research signup, whose result comes to
 * onResearchSignup.
 */
package app.locator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.bank.pages.BankLinks;
import app.webfragment.AbstractAppFragment;
import device.broker.Device;
import device.broker.DeviceRecord;
import feedback.broker.FeedbackListener;
import feedback.broker.FeedbackPrompt;
import feedback.broker.FeedbackTask;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;

/**
 * Feedback form: the user writes a message (and may sign up for research); it is sent with the
 * device details through FeedbackTask. Opened from the menu item "feedback" (with the item's page
 * url, shown as a link) or from the rating prompt.
 */
public class FeedbackFragment extends AbstractAppFragment implements View.OnClickListener, FeedbackListener {

    private EditText messageView;
    private CheckBox researchView;
    private View sendButton;

    /**
     * Menu entry: the url is kept for the link, and the section is always "menu".
     */
    public static FeedbackFragment newInstance(String url) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("arg.url", url);
        args.putString("arg.section", "menu");
        fragment.setArguments(args);
        fragment.setKey("feedback");
        return fragment;
    }

    /**
     * fromPrompt: opened from the "enjoying the app?" prompt.
     */
    public static FeedbackFragment newInstance(boolean fromPrompt) {
        // No url is stored here, so onCreateView hides the link.
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("arg.section", fromPrompt ? "rate-prompt" : "menu");
        fragment.setArguments(args);
        fragment.setKey("feedback");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);
        messageView = root.findViewById(R.id.feedback_message);
        researchView = root.findViewById(R.id.feedback_research);
        sendButton = root.findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(this);
        TextView link = root.findViewById(R.id.feedback_link);
        // Arguments may be absent. A missing or empty url hides the link, so it is never clickable
        // with nothing to open.
        String url = getArguments() != null ? getArguments().getString("arg.url") : null;
        if (TextUtils.isEmpty(url)) {
            link.setVisibility(View.GONE);
        } else {
            link.setOnClickListener(this);
        }
        TextView email = root.findViewById(R.id.feedback_email);
        email.setText(FeedbackPrompt.getFeedbackEmail(getContext()));
        return root;
    }

    @Override
    public void onClick(View v) {
        // The send button and the link both use this fragment as their click listener, so the view
        // id picks the action.
        if (v.getId() == R.id.feedback_send) {
            String message = messageView.getText().toString().trim();
            // A message of only whitespace trims to empty, so no request is made; only a snackbar
            // is shown.
            if (message.isEmpty()) {
                showSnackbar(getString(R.string.feedback_empty));
                return;
            }
            hideKeyboard(v);
            // Disabled so a second tap cannot send the message twice while the task runs.
            // onFeedbackSent turns it back on after both success and error.
            sendButton.setEnabled(false);
            showProgress(true);
            String section = getArguments() != null ? getArguments().getString("arg.section") : null;
            FeedbackTask.createFeedback(this, section, message, getDeviceDetails())
                    .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        } else if (v.getId() == R.id.feedback_link) {
            // This branch is only reached when the link is visible, which needs a non-empty url,
            // so the arguments are present here.
            BankLinks.openUrl(getActivity(), getArguments().getString("arg.url"));
        }
    }

    private Device getDeviceDetails() {
        // Falls back to an empty DeviceRecord when there is no host listener or no current device,
        // so the tasks always get a device.
        Device device = listener != null ? listener.getCurrentDevice() : null;
        return device != null ? device : new DeviceRecord();
    }

    @Override
    public void onFeedbackSent(boolean hasErrors) {
        // The result can arrive after the fragment is detached. Touching views or calling
        // getString then would fail, so the callback returns early.
        if (!isAdded()) {
            return;
        }
        dismissProgress();
        sendButton.setEnabled(true);
        if (hasErrors) {
            reportError("dialog.key.fragment.general", getString(R.string.feedback_title),
                    getString(R.string.feedback_failed), getString(R.string.generic_ok), null, false, true);
            return;
        }
        FeedbackPrompt.markSentFeedback(getContext());
        // The signup runs only after a successful send with the box checked. Its outcome does not
        // change the confirmation shown below.
        if (researchView.isChecked()) {
            FeedbackTask.createResearchSignup(this, getDeviceDetails())
                    .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
        // The message is cleared after success, so another tap on send hits the empty check
        // instead of resending the same text.
        messageView.setText("");
        reportError("dialog.key.fragment.general", getString(R.string.feedback_title),
                getString(R.string.feedback_sent), getString(R.string.generic_ok), null, false, true);
    }

    @Override
    public void onResearchSignup(boolean hasErrors) {
        // The feedback itself was already confirmed; a failed signup is only logged.
        if (hasErrors) {
            logEvent("research signup failed");
        }
    }
}
