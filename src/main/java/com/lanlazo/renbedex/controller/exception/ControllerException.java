/*
 * Unchecked exception that carries a RenbeDexController.ControllerData payload for catchers to
 * read through getData. It is built with no message and no cause.
 */
package com.lanlazo.renbedex.controller.exception;

import kotlin.jvm.internal.Intrinsics;
import com.lanlazo.renbedex.controller.RenbeDexController;

public final class ControllerException extends RuntimeException {
  private final RenbeDexController.ControllerData data;

  public ControllerException(RenbeDexController.ControllerData data) {
    super();
    Intrinsics.checkNotNullParameter(data, "data");
    this.data = data;
  }

  public final RenbeDexController.ControllerData getData() {
    return this.data;
  }
}
