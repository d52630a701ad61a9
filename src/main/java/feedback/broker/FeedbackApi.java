/*
 * Contract for the two feedback requests; an implementation signals any failure by throwing
 * BrokerException.
 */
package feedback.broker;

import device.broker.Device;

import net.zenlario.android.service.BrokerException;

interface FeedbackApi {
  void sendFeedback(String appSection, String feedbackMessage, Device deviceInfo) throws BrokerException;
  void signUpResearch(Device deviceInfo) throws BrokerException;
}
