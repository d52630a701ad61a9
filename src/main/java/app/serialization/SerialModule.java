package app.serialization;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;

/**
 * Module backed by five maps: contextual providers by class, polymorphic serializers by base and
 * actual class, default serializer providers by base class, polymorphic serializers by base class
 * and serial name, and default deserializer providers by base class.
 */
final class SerialModule extends ModuleBuilder {
   // class -> function (type argument serializers -> serializer)
   private final Map contextualProviders;
   // base class -> (actual class -> serializer)
   private final Map polymorphicSerializers;
   // base class -> function (value -> serialization strategy)
   private final Map defaultSerializerProviders;
   // base class -> (serial name -> serializer)
   private final Map namedSerializers;
   // base class -> function (serial name -> deserialization strategy)
   private final Map defaultDeserializerProviders;

   SerialModule(Map contextualProviders, Map polymorphicSerializers, Map defaultSerializerProviders, Map namedSerializers, Map defaultDeserializerProviders) {
      super(null);
      this.contextualProviders = contextualProviders;
      this.polymorphicSerializers = polymorphicSerializers;
      this.defaultSerializerProviders = defaultSerializerProviders;
      this.namedSerializers = namedSerializers;
      this.defaultDeserializerProviders = defaultDeserializerProviders;
   }

   /**
    * The serializer registered for the value's own class under the base class, else the base
    * class's default provider; null when the value is not a baseClass instance.
    */
   @Override
   public SerializationStrategy findPolymorphicEncoder(KClass baseClass, Object value) {
      if (!baseClass.isInstance(value)) {
         return null;
      }
      Map byClass = (Map) this.polymorphicSerializers.get(baseClass);
      Object registered = byClass == null ? null : byClass.get(Reflection.getOrCreateKotlinClass(value.getClass()));
      if (registered instanceof SerializationStrategy) {
         return (SerializationStrategy) registered;
      }
      Object provider = this.defaultSerializerProviders.get(baseClass);
      return provider instanceof Function1 ? (SerializationStrategy) ((Function1) provider).invoke(value) : null;
   }

   @Override
   public DeserializationStrategy findPolymorphic(KClass baseClass, String serialName) {
      Map byName = (Map) this.namedSerializers.get(baseClass);
      Object registered = byName == null ? null : byName.get(serialName);
      if (registered instanceof KSerializer) {
         return (KSerializer) registered;
      }
      Object provider = this.defaultDeserializerProviders.get(baseClass);
      return provider instanceof Function1 ? (DeserializationStrategy) ((Function1) provider).invoke(serialName) : null;
   }

   @Override
   public KSerializer getContextual(KClass kClass, List typeArgumentsSerializers) {
      Object provider = this.contextualProviders.get(kClass);
      if (!(provider instanceof Function1)) {
         return null;
      }
      Object serializer = ((Function1) provider).invoke(typeArgumentsSerializers);
      return serializer instanceof KSerializer ? (KSerializer) serializer : null;
   }

   /**
    * Hands every contextual provider, polymorphic serializer and default deserializer provider to
    * the collector.
    */
   @Override
   public void registerTo(ModuleCollector collector) {
      for (Object entry : this.contextualProviders.entrySet()) {
         Map.Entry contextual = (Map.Entry) entry;
         collector.registerContextual((KClass) contextual.getKey(), (Function1) contextual.getValue());
      }
      for (Object entry : this.polymorphicSerializers.entrySet()) {
         Map.Entry base = (Map.Entry) entry;
         for (Object actualEntry : ((Map) base.getValue()).entrySet()) {
            Map.Entry actual = (Map.Entry) actualEntry;
            collector.registerPolymorphic((KClass) base.getKey(), (KClass) actual.getKey(), (KSerializer) actual.getValue());
         }
      }
      for (Object entry : this.defaultDeserializerProviders.entrySet()) {
         Map.Entry base = (Map.Entry) entry;
         collector.registerContextualFactory((KClass) base.getKey(), (Function1) base.getValue());
      }
   }
}
