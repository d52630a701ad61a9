/*
 * Page id plus shown and hidden callbacks, called by WelcomeActivity.
 */
package net.zenlario.android.view.onboarding;

interface OnboardingFragment {
  int getPageId();

  void onPageShown();

  void onPageHidden();
}
