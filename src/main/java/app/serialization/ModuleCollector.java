/*
 * Receives a module's registrations: contextual serializer providers, contextual factories for a
 * base class, and serializers for polymorphic subclasses.
 */
package app.serialization;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface ModuleCollector {
   void registerContextual(KClass kClass, Function1 provider);

   void registerContextualFactory(KClass baseClass, Function1 factory);

   void registerPolymorphic(KClass baseClass, KClass actualClass, KSerializer serializer);
}
