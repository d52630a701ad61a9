// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core.internal;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/** Serializer of the stand-in result types: each value is written as one string. */
public abstract class TextFormSerializer<T> implements KSerializer<T> {
    private final SerialDescriptor descriptor;

    protected TextFormSerializer(String serialName) {
        this.descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING.INSTANCE);
    }

    protected abstract String toText(T value);

    protected abstract T fromText(String text);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, T value) {
        encoder.encodeString(toText(value));
    }

    @Override
    public T deserialize(Decoder decoder) {
        return fromText(decoder.decodeString());
    }
}
