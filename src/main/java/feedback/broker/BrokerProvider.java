/*
 * Lazily creates one FeedbackBroker over a NetworkFeedbackApi and returns that same instance to
 * every later caller.
 */
package feedback.broker;

import net.zenlario.android.CtsAndroidApplication;

abstract class BrokerProvider {
  private static FeedbackBroker broker;

  static FeedbackBroker getBroker(CtsAndroidApplication application) {
    if (broker == null) {
      NetworkFeedbackApi api = new NetworkFeedbackApi(application);
      broker = new FeedbackBroker(api);
    }
    return broker;
  }
}
