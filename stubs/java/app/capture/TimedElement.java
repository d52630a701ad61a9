// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** An element with a timestamp, ordered by that timestamp. */
public interface TimedElement extends Comparable {
    long getTimestamp();
}
