package com.lanlazo.renbedex.core;

import O4.s_2;

import kotlinx.serialization.KSerializer;

import l5.z0_2;

@kotlinx.serialization.Serializable
public abstract class Mrz {

    public static final Companion Companion = new Companion(null);
    /**
     * The serializer is created by MrzSerializerFactory on first access through
     * Companion.serializer(), not when the class loads.
     */
    private static final B4.j_2 lazySerializer = B4.k_2.a(B4.n_2.PUBLICATION, MrzSerializerFactory.INSTANCE);

    private Mrz() {
    }


    /**
     * The base type has no fields of its own, so this only checks arguments. Subclasses call it
     * before writing their own elements.
     */
    public static final void writeSelf(Mrz $self, k5.d_2 output, j5.f_2 serialDesc) {
        s_2.f($self, "self");
        s_2.f(output, "output");
        s_2.f(serialDesc, "serialDesc");
    }

    /**
     * Used by subclass deserialization constructors. The seen mask is checked in the subclass, not
     * here.
     */
    public Mrz(int seen, z0_2 serializationConstructorMarker) {
    }

    public Mrz(O4.j_2 $constructor_marker) {
        this();
    }

    public static final B4.j_2 getLazySerializer() {
        return lazySerializer;
    }

    public static final class Companion {


        public Companion(O4.j_2 $constructor_marker) {
            this();
        }

        private Companion() {
        }

        private final B4.j_2 getLazySerializer() {
            return Mrz.getLazySerializer();
        }

        public final KSerializer serializer() {
            return (KSerializer) getLazySerializer().getValue();
        }
    }
}
