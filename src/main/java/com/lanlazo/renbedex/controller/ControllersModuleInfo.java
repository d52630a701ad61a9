/*
 * Gives the controller module's ModuleInfo identity: the fixed name "controller" and a constant
 * version string, set once and never changed.
 */
package com.lanlazo.renbedex.controller;

import com.lanlazo.renbedex.core.ModuleInfo;

public final class ControllersModuleInfo implements ModuleInfo {
  private final String name;
  private final String version = "5.8.2";

  public ControllersModuleInfo() {
    this.name = "controller";
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getVersion() {
    return this.version;
  }
}
