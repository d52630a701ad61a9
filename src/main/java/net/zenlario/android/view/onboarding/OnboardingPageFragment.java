/*
 * Shows one onboarding page by inflating the layout resource passed as an argument; that same id
 * serves as the page id. When the host activity implements View.OnClickListener, it receives
 * clicks on the page's login, done and apply buttons. It also receives clicks on whatever the
 * current OnboardingFlowProvider flow wires up. The flow returns a content view, and if that view
 * is a Lottie animation, onPageShown and onPageHidden resume and pause it.
 */
package net.zenlario.android.view.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import app.onboarding.OnboardingFlowProvider;
import net.zenlario.android.R;
import net.zenlario.android.views.ThemeUtils;

public class OnboardingPageFragment extends Fragment implements OnboardingFragment {

  private int layoutId;
  private View contentView;
  private View.OnClickListener clickListener;

  public static OnboardingPageFragment newInstance(int layoutId) {
    OnboardingPageFragment f = new OnboardingPageFragment();

    Bundle args = new Bundle();
    args.putInt("layout-id", layoutId);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onPageShown() {
    if (contentView instanceof LottieAnimationView) {
      ((LottieAnimationView) contentView).resumeAnimation();
    }
  }

  @Override
  public void onPageHidden() {
    if (contentView instanceof LottieAnimationView) {
      ((LottieAnimationView) contentView).pauseAnimation();
    }
  }

  @Override
  public int getPageId() {
    return layoutId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      layoutId = getArguments().getInt("layout-id");
    }

    // The listener is captured here, before onCreateView runs. A host that is not a listener
    // leaves every button unwired and contentView null.
    if (getActivity() instanceof View.OnClickListener) {
      this.clickListener = (View.OnClickListener) getActivity();
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the page layout.
    View pageView = inflater.inflate(layoutId, container, false);
    ThemeUtils.applyThemeToView(pageView);

    // This local shadows the contentView field; only the flow's result below is stored in the
    // field.
    View contentView = pageView.findViewById(R.id.onboarding_login_button);
    if (clickListener != null && contentView != null) {
      contentView.setOnClickListener(clickListener);
    }

    contentView = pageView.findViewById(R.id.onboarding_done_button);
    if (clickListener != null && contentView != null) {
      contentView.setOnClickListener(clickListener);
    }

    contentView = pageView.findViewById(R.id.onboarding_button_apply);
    if (clickListener != null && contentView != null) {
      contentView.setOnClickListener(clickListener);
    }

    // Without a listener the field stays null, so the show and hide callbacks do nothing for this
    // page.
    if (clickListener != null){
      this.contentView =
              OnboardingFlowProvider.getFlow()
                      .createRowView(layoutId, pageView, clickListener);
    }

    return pageView;
  }
}
