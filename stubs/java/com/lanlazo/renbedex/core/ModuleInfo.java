// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

/** Name and version of one SDK module. */
public interface ModuleInfo {
    String getName();

    String getVersion();
}
