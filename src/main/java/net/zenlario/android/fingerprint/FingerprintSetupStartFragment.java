/*
 * Shows the bottom-sheet page that starts fingerprint setup, reminds about it or disables it. The
 * mode string given to newInstance is stored in the arguments and read back in onAttach.
 * onCreateView then uses it to decide which image and buttons are hidden and which texts are
 * shown. Every button click goes to the host context when it implements View.OnClickListener, and
 * cancelling the sheet goes to the host as DialogInterface.OnCancelListener.
 */
package net.zenlario.android.fingerprint;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.LinearPageBinding;
import net.zenlario.android.R;
import net.zenlario.android.views.ViewUtils;
import app.ui2.BottomSheetUtils;
import app.webfragment.ThemedFragment;

public class FingerprintSetupStartFragment extends ThemedFragment {
	private String mode;
	private LinearPageBinding binding;
	private View.OnClickListener clickListener;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * m becomes the mode that onCreateView switches on, so it must not be null; a switch on a null
	 * String throws NullPointerException. The tag set here matches the tag onCreateView puts on
	 * the root view.
	 */
	static FingerprintSetupStartFragment newInstance(String m) {
		FingerprintSetupStartFragment f = new FingerprintSetupStartFragment();
		f.tag = "FingerprintSetupStartFrag";
		Bundle args = new Bundle();
		args.putString("arg.mode", m);
		f.setArguments(args);
		return f;
	}

	/**
	 * In disable mode the body and primary button use the version-dependent description and
	 * subtitle. When enabling on Q or later they use the biometric-prompt texts. When enabling
	 * before Q the layout's own texts are left in place.
	 */
	private void updateDescription(boolean disabled) {
		if (disabled) {
			binding.bodyText.setText(FingerprintStrings.getDescriptionRes());
			binding.primaryButton.setText(FingerprintStrings.getSubtitleRes());
		} else if (FingerprintStrings.isQOrLater()) {
			// use a different description when the feature is being enabled
			binding.bodyText.setText(R.string.fp_bio_prompt_page_detail_message);
			binding.primaryButton.setText(R.string.fp_bio_prompt_page_enable_button);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The mode is read during attach, before onCreateView runs, because onCreateView switches
		// on it directly.
		if (getArguments() != null) {
			mode = getArguments().getString("arg.mode");
		}

		// If the host is not a click listener, the field stays null and null is set on every
		// button, so taps do nothing.
		if (context instanceof View.OnClickListener) {
			clickListener = (View.OnClickListener)context;
		}

		if (context instanceof DialogInterface.OnCancelListener) {
			cancelListener = (DialogInterface.OnCancelListener)context;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The host must implement OnCancelListener for this call. The listener is told before the
		// superclass handles the cancel.
		cancelListener.onCancel(getDialog());
		super.onCancel(dialog);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		binding = LinearPageBinding.inflate(inflater, container, false);
		View root = binding.getRoot();

		root.setTag("FingerprintSetupStartFrag");

		// For example, "mode.enableRemind" hides the cover image and the primary clear button and
		// keeps the secondary one. A mode outside the three cases hides nothing.
		switch (mode) {
		case "mode.enableNoThanks":
			binding.coverImage.setVisibility(View.GONE);
			binding.clearButtonSecondary.setVisibility(View.GONE);
			break;

		case "mode.enableRemind":
			binding.coverImage.setVisibility(View.GONE);
			binding.clearButtonPrimary.setVisibility(View.GONE);
			break;

		case "mode.disable":
			binding.coverImage.setVisibility(View.GONE);
			binding.clearButtonPrimary.setVisibility(View.GONE);
			binding.clearButtonSecondary.setVisibility(View.GONE);
			break;
		}

		updateDescription(mode.equals("mode.disable"));

		binding.clearButtonSecondary.setOnClickListener(clickListener);
		binding.primaryButton.setOnClickListener(clickListener);
		binding.thumbnailIcon.setOnClickListener(clickListener);
		binding.clearButtonPrimary.setOnClickListener(clickListener);

		Context ctx = inflater.getContext();
		binding.thumbnailLabel.setText(FingerprintStrings.getSummaryText(ctx));

		// Posted to the secondary button so that both icon animations start after the current
		// layout pass, each called with the same value of 800.
		binding.clearButtonSecondary.post(new Runnable() {
			@Override
			public void run() {
				ViewUtils.startAnimatedDrawable(binding.leadingIcon.getDrawable(), 800);
				ViewUtils.startAnimatedDrawable(binding.trailingIcon.getDrawable(), 800);
			}
		});

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped so that the views held by the binding are not kept once the view is destroyed;
		// the fragment itself may outlive its view.
		binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		logLifecycle("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		BottomSheetUtils.setup(this);
	}
}
