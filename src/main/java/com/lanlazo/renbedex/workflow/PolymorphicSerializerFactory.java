/*
 * Supplies, on demand, one serializer that can write and read any RenbeDexFinalResult subclass.
 * RenbeDexFinalResult hands INSTANCE to a lazy holder. The first call to
 * RenbeDexFinalResult.Companion.serializer() runs invoke(), which pairs each of the five session
 * classes with its own $serializer inside a SealedClassSerializer.
 */
package com.lanlazo.renbedex.workflow;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

/**
 * Builds the sealed serializer for RenbeDexFinalResult. It runs through the base class's lazy on
 * first use.
 */
final class PolymorphicSerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    /**
     * The only instance created here. RenbeDexFinalResult passes it to LazyKt.lazy as the
     * initializer, so invoke runs from there and not at class load.
     */
    public static final PolymorphicSerializerFactory INSTANCE = new PolymorphicSerializerFactory();

    PolymorphicSerializerFactory() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final KSerializer<Object> invoke() {
        KClass proxyUClass = Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.class);
        // These two arrays run in parallel: entry i here must name the class that serializers[i]
        // handles. Both must list the five sessions in the same order, or a subclass would be
        // paired with the wrong serializer.
        KClass[] proxyInstanceClasses = {Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.BarcodeSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.DocumentSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.FaceSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.NfcSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.VoiceSession.class)};
        KSerializer[] serializers = {RenbeDexFinalResult.BarcodeSession.$serializer.INSTANCE, RenbeDexFinalResult.DocumentSession.$serializer.INSTANCE, RenbeDexFinalResult.FaceSession.$serializer.INSTANCE, RenbeDexFinalResult.NfcSession.$serializer.INSTANCE, RenbeDexFinalResult.VoiceSession.$serializer.INSTANCE};
        Annotation[] annotationArr = new Annotation[0];
        return new SealedClassSerializer("com.lanlazo.renbedex.workflow.RenbeDexFinalResult", proxyUClass, proxyInstanceClasses, serializers, annotationArr);
    }
}
