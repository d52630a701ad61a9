/*
 * Abstract base for serialization modules. It declares lookups for polymorphic encoders by value,
 * polymorphic decoders by serial name and contextual serializers by class, and registerTo copies a
 * module's contents into a ModuleCollector. The public constructor ignores its marker argument and
 * delegates to the private no-argument one.
 */
package app.serialization;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;

public abstract class ModuleBuilder {
   public ModuleBuilder(DefaultConstructorMarker marker) {
      this();
   }

   private ModuleBuilder() {
   }

   // Default-argument bridge: bit 2 of the mask means the serializer list was omitted.
   public static KSerializer getContextual$default(ModuleBuilder module, KClass kClass, List typeArgumentsSerializers, int mask, Object handler) {
      // A non-null handler throws, so only direct calls are supported. A mask of 2 replaces the
      // list with an empty one, while a mask of 0 passes the caller's list through.
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContextual");
      } else {
         if ((mask & 2) != 0) {
            typeArgumentsSerializers = CollectionsKt.emptyList();
         }

         return module.getContextual(kClass, typeArgumentsSerializers);
      }
   }

   /**
    * The encoder lookup takes the value itself, while the decoder lookup below takes a serial name
    * string.
    */
   public abstract SerializationStrategy findPolymorphicEncoder(KClass baseClass, Object value);

   public abstract DeserializationStrategy findPolymorphic(KClass baseClass, String serialName);

   public abstract KSerializer getContextual(KClass kClass, List typeArgumentsSerializers);

   /**
    * Copies this module's registrations into the given collector.
    */
   public abstract void registerTo(ModuleCollector collector);
}
