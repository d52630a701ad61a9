/*
 * Receives a props fetch outcome; PropsFetchTask passes null when the fetch succeeded.
 */
package app.rallenia;

public interface PropsErrorListener {
   void onError(Exception error);
}
