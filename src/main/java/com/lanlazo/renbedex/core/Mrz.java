/*
 * Base type for the Mrz1Line and MrzData results, serialized polymorphically. Its serializer is
 * built lazily by MrzSerializerFactory, which registers both subclasses. PUBLICATION mode lets
 * concurrent first calls each run the factory, but only one result is kept. writeSelf writes
 * nothing, and each subclass writeSelf calls it before writing its own fields.
 */
package com.lanlazo.renbedex.core;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;
@kotlinx.serialization.Serializable
public abstract class Mrz {

    public static final Companion Companion = new Companion(null);
    private static final kotlin.Lazy lazySerializer = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, MrzSerializerFactory.INSTANCE);

    private Mrz() {
    }


    /**
     * Writes nothing, because Mrz itself has no serialized properties.
     */
    public static final void writeSelf(Mrz $self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter($self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }

    public Mrz(int seen, SerializationConstructorMarker serializationConstructorMarker) {
    }

    public Mrz(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final kotlin.Lazy getLazySerializer() {
        return lazySerializer;
    }

    public static final class Companion {


        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }

        private final kotlin.Lazy getLazySerializer() {
            return Mrz.getLazySerializer();
        }

        /**
         * Returns the shared sealed-class serializer and builds it on first use.
         */
        public final KSerializer serializer() {
            return (KSerializer) getLazySerializer().getValue();
        }
    }
}
