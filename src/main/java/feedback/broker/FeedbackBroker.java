/*
 * Thin pass-through that forwards feedback and research sign-up requests to the FeedbackApi it was
 * built with, letting BrokerException reach the caller unchanged.
 */
package feedback.broker;

import device.broker.Device;

import net.zenlario.android.service.BrokerException;

class FeedbackBroker {
  private FeedbackApi api;

  FeedbackBroker(FeedbackApi api) {
    this.api = api;
  }

  void signUpResearch(Device deviceInfo) throws BrokerException {
    api.signUpResearch(deviceInfo);
  }

  void sendFeedback(String appSection, String feedbackMessage, Device deviceInfo) throws BrokerException {
    api.sendFeedback(appSection, feedbackMessage, deviceInfo);
  }
}
