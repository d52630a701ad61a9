/*
 * Hands out one shared onboarding flow, a welcome onboarding handler created on the first call and
 * returned again by every later call.
 */
package app.onboarding;

import net.zenlario.android.view.onboarding.WelcomeOnboardingHandler;

public abstract class OnboardingFlowProvider {
    private static OnboardingFlow flow;

    public static OnboardingFlow getFlow(){
        if(flow == null) {
            flow = new WelcomeOnboardingHandler();
        }
        return flow;
    }
}
