package net.zenlario.android.content;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.WebPageBinding;
import app.ui2.BottomSheetUtils;
import app.webfragment.ThemedFragment;

import web.PageListener;

import net.zenlario.android.network.CtsWebViewClient;

/**
 * Web-page dialog for the terms. Button clicks, loading state and cancel are all forwarded to the
 * host activity.
 */
public class TermsAndConditionsFragment extends ThemedFragment implements
    PageListener {

  private DialogInterface.OnCancelListener cancelListener;
  private View.OnClickListener clickListener;
  private TermsAndConditionsListener listener;
  private WebPageBinding binding;
  private Uri termsUrl;

  /**
   * Terms and Conditions Listener is used to claim Progress State of Fragment
   */
  interface TermsAndConditionsListener {

    void showLoading();

    void hideLoading();
  }

  /**
   * Helper Method used to setup Fragment for use in main Activity by properly creating bundle and
   * returning Fragment
   *
   * @return A new Instance of TermsAndConditionsFragment
   */
  static TermsAndConditionsFragment newInstance(String url) {
    TermsAndConditionsFragment termsFragment = new TermsAndConditionsFragment();
    // The same tag is used when the fragment is shown and on its root view.
    termsFragment.tag = "TermsAndConditionsFrag";
    Bundle bundle = new Bundle();
    bundle.putString("arg.url", url);
    termsFragment.setArguments(bundle);
    return termsFragment;
  }

  /**
   * Requires the host to implement TermsAndConditionsListener, because listener is used without a
   * null check.
   */
  @Override
  public void onPageLoadStarted() {
    listener.showLoading();
  }

  @Override
  public void onPageLoadFinished() {
    listener.hideLoading();
  }

  /**
   * Grab Terms and Conditions URL and cast the Activity to the listener interfaces it implements
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if(getArguments() != null) {
      // Without arguments, termsUrl stays null.
      termsUrl = Uri.parse(getArguments().getString("arg.url"));
    }

    // Each listener is assigned only if the host implements that interface. Otherwise it stays
    // null.
    if(context instanceof View.OnClickListener){
      clickListener = (View.OnClickListener) context;
    }

    if(context instanceof TermsAndConditionsListener) {
      listener = (TermsAndConditionsListener)context;
    }
    if(context instanceof DialogInterface.OnCancelListener) {
      cancelListener = (DialogInterface.OnCancelListener)context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = WebPageBinding.inflate(inflater, container, false);

    binding.getRoot().setTag("TermsAndConditionsFrag");
    binding.webView.setWebProgressEventListener(this);
    // Both buttons share the host's listener, which tells them apart by view id.
    binding.primaryButton.setOnClickListener(clickListener);
    binding.secondaryButton.setOnClickListener(clickListener);
    binding.webView.loadCtsUrl(termsUrl, null);

    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // Every view teardown reports a cancel to the host, before the web view is destroyed.
    if(cancelListener != null) {
      cancelListener.onCancel(getDialog());
    }
    super.onDestroyView();
    binding.webView.destroy();
    // onPause and onResume read the binding, so they must not run after this point.
    binding = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    //Stops the progress Spinner from running in the background if the page is still loading
    if(binding.webView.getLoadingStatus() != CtsWebViewClient.LoadState.FINISHED) {
      listener.hideLoading();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    //Starts the progress Spinner again when the page is still loading
    if(binding.webView.getLoadingStatus() != CtsWebViewClient.LoadState.FINISHED) {
      listener.showLoading();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    logLifecycle("onViewCreated");
    super.onViewCreated(view, savedInstanceState);
    // This runs after super.onViewCreated has finished.
    BottomSheetUtils.setup(this);
  }

}
