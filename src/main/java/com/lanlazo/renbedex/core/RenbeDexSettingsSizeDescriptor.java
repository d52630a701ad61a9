/*
 * Describes a serialized size with two required int elements, width at index 0 and height at index
 * 1, as a Kotlin lambda that receives a ClassSerialDescriptorBuilder. Each element gets an empty
 * annotation list and IntSerializer's descriptor.
 */
package com.lanlazo.renbedex.core;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.internal.IntSerializer;
final class RenbeDexSettingsSizeDescriptor extends Lambda implements Function1 {

    public static final RenbeDexSettingsSizeDescriptor INSTANCE = new RenbeDexSettingsSizeDescriptor();

    RenbeDexSettingsSizeDescriptor() {
        super(1);
    }

    public final void buildDescriptor(kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder $this$buildClassSerialDescriptor) {
        Intrinsics.checkNotNullParameter($this$buildClassSerialDescriptor, "$this$buildClassSerialDescriptor");
        List annotations = kotlin.collections.CollectionsKt.emptyList();
        kotlinx.serialization.descriptors.SerialDescriptor descriptor = IntSerializer.INSTANCE.getDescriptor();
        // The final false marks the element as not optional. Indices follow the order of the
        // element calls, so swapping the calls would swap width and height.
        $this$buildClassSerialDescriptor.element("width", descriptor, annotations, false);
        List heightAnnotations = kotlin.collections.CollectionsKt.emptyList();
        kotlinx.serialization.descriptors.SerialDescriptor heightDescriptor = IntSerializer.INSTANCE.getDescriptor();
        $this$buildClassSerialDescriptor.element("height", heightDescriptor, heightAnnotations, false);
    }

    @Override
    public Object invoke(Object o) {
        kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder builder = (kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) o;
        buildDescriptor(builder);
        return Unit.INSTANCE;
    }
}
