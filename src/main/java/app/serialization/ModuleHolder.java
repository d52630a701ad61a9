/*
 * Holds one shared default module, a SerialModule built from five empty maps, which is created
 * once in the static initializer and returned by getDefaultModule.
 */
package app.serialization;

import kotlin.collections.MapsKt;

public abstract class ModuleHolder {
   private static final ModuleBuilder DEFAULT_MODULE;

   static {
      DEFAULT_MODULE = new SerialModule(MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap());
   }

   public static final ModuleBuilder getDefaultModule() {
      return DEFAULT_MODULE;
   }
}
