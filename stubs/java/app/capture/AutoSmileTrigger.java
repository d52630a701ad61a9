// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** The smile trigger of the automatic face capture: the same rule as SmileTrigger. */
public final class AutoSmileTrigger extends SmileTrigger {
}
