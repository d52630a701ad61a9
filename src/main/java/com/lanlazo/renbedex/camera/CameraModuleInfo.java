/*
 * Gives the camera module's ModuleInfo identity: the fixed name "camera" and a constant version
 * string, both set once.
 */
package com.lanlazo.renbedex.camera;

import com.lanlazo.renbedex.core.ModuleInfo;

public final class CameraModuleInfo implements ModuleInfo {
  private final String name;
  private final String version = "5.8.2";

  public CameraModuleInfo() {
    this.name = "camera";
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
