/*
 * Receives the outcome of feedback requests; true means the request failed.
 */
package feedback.broker;

public interface FeedbackListener {
  void onFeedbackSent(boolean hasErrors);
  void onResearchSignup(boolean hasErrors);
}
