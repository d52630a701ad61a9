/*
 * Supplies the polymorphic serializer for Mrz as a no-argument Kotlin lambda, invoked by Mrz's
 * lazy holder. It registers Mrz1Line and MrzData with their generated serializers. The class array
 * and the serializer array are paired by position, so their orders must match.
 */
package com.lanlazo.renbedex.core;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

final class MrzSerializerFactory extends Lambda<KSerializer> implements Function0<KSerializer> {


    public static final MrzSerializerFactory INSTANCE = new MrzSerializerFactory();

    MrzSerializerFactory() {
        super(0);
    }

    public final KSerializer invoke() {
        return new SealedClassSerializer("com.lanlazo.renbedex.core.Mrz", Reflection.getOrCreateKotlinClass(Mrz.class), new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(Mrz1Line.class), Reflection.getOrCreateKotlinClass(MrzData.class)}, new KSerializer[]{Mrz1Line.$serializer.INSTANCE, MrzData.$serializer.INSTANCE}, new Annotation[0]);
    }
}
