/*
 * Holds one page of an onboarding flow: a page index into its provider's resources plus a
 * completed flag, with availability and visibility delegated to the provider.
 */
package net.zenlario.android.view.onboarding;

import app.onboarding.OnboardingOption;

class OnboardingPage {

  private OnboardingOption provider;
  private boolean completed;
  private int pageId;

  OnboardingPage(int pageId, OnboardingOption provider) {
    this.pageId = pageId;
    this.provider = provider;
    this.completed = false;
  }

  OnboardingOption getProvider() {
    return provider;
  }

  int getPageId() {
    return pageId;
  }

  int getLayoutId() {
    // pageId is used as an index into the provider's image resource list, so it must be in range
    // and the entry must be an Integer.
    return (Integer) provider.getImageResIds().get(pageId);
  }

  public boolean isCompleted() {
    return completed;
  }

  boolean isAvailable() {
    return provider.isWelcome();
  }

  boolean isVisible() {
    return provider.hasDuration();
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }
}
