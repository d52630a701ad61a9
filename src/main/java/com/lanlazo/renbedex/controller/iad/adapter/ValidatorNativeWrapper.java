/*
 * Loads the iadValidator native library and exposes its native load method, whose bytes
 * IadPayloadGenerator reads as ASCII Base64 key text.
 */
package com.lanlazo.renbedex.controller.iad.adapter;

import android.util.Log;

final class ValidatorNativeWrapper {
  public ValidatorNativeWrapper() {
  }

  public final boolean loadNativeLibrary() {
    try {
      System.loadLibrary("iadValidator");
      return true;
    } catch (UnsatisfiedLinkError e) {
      Log.e("ValidatorNativeWrapper", "Unable to load native library", e);
      return false;
    }
  }

  public final native byte[] load();
}
