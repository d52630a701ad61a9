package com.lanlazo.renbedex.core;

import O4.J_2;
import O4.t_2;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

final class MrzSerializerFactory extends t_2 implements Function0<KSerializer> {


    public static final MrzSerializerFactory INSTANCE = new MrzSerializerFactory();

    MrzSerializerFactory() {
        super(0);
    }

    public final KSerializer invoke() {
        // The subclass array and the serializer array pair up position by position. A new Mrz
        // subtype must be added to both at the same index.
        return new SealedClassSerializer("com.lanlazo.renbedex.core.Mrz", J_2.b(Mrz.class), new U4.b_2[]{J_2.b(Mrz1Line.class), J_2.b(MrzData.class)}, new KSerializer[]{Mrz1Line.$serializer.INSTANCE, MrzData.$serializer.INSTANCE}, new Annotation[0]);
    }
}
