// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

/** Look of the capture screen (frame and torch design) handed to the torch set-up; nothing is read from it here. */
public final class CardDesignAdapter {
}
