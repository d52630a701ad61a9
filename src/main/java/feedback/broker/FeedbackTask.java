/*
 * Runs one feedback request off the caller's path and reports its outcome to a FeedbackListener.
 * The factory chosen sets the request type; a research sign-up leaves section and message null.
 * doInBackground expects the CtsAndroidApplication as its first argument, gets the shared broker
 * and returns true only when the broker throws BrokerException. onPostExecute hands that flag to
 * notifyResult, which calls the listener method matching the type.
 */
package feedback.broker;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

import device.broker.Device;

public class FeedbackTask extends BackgroundTask {

  private RequestType type;
  private FeedbackListener listener;
  private String appSection;
  private String message;
  private Device details;

  private enum RequestType {
    SEND_FEEDBACK,
    RESEARCH_SIGNUP
  }

  /**
   * The constructor is private, so a task is created only through the two factories and always has
   * a type.
   */
  private FeedbackTask(FeedbackListener listener, String appSection, String message, Device details, RequestType type) {
    super();
    this.type = type;
    this.listener = listener;
    this.appSection = appSection;
    this.message = message;
    this.details = details;
  }

  public static FeedbackTask createResearchSignup(FeedbackListener listener, Device details) {
    return new FeedbackTask(listener, null, null, details, RequestType.RESEARCH_SIGNUP);
  }

  public static FeedbackTask createFeedback(
      FeedbackListener listener, String appSection, String message, Device details) {
    return new FeedbackTask(listener, appSection, message, details, RequestType.SEND_FEEDBACK);
  }

  @Override
  protected void onPostExecute(Object obj) {
    notifyResult((Boolean)obj);
  }

  @Override
  protected Boolean doInBackground(Object... args) {
    // The cast throws ClassCastException unless the first argument is the application.
    CtsAndroidApplication app = (CtsAndroidApplication) args[0];
    FeedbackBroker broker = BrokerProvider.getBroker(app);
    try {
      switch (type) {
        case SEND_FEEDBACK:
          broker.sendFeedback(appSection, message, details);
          break;
        case RESEARCH_SIGNUP:
          broker.signUpResearch(details);
          break;
        default:
          break;
      }
    } catch (BrokerException e) {
      e.printStackTrace();
      // The result is an error flag, so true here means failure and false below means success.
      return true;
    }
    return false;
  }

  /**
   * The listener is dereferenced directly, so tasks must be built with a non-null one.
   */
  protected void notifyResult(Boolean hasErrors) {
    switch (type) {
      case SEND_FEEDBACK:
        listener.onFeedbackSent(hasErrors);
        break;
      case RESEARCH_SIGNUP:
        listener.onResearchSignup(hasErrors);
        break;
      default:
        break;
    }
  }
}
