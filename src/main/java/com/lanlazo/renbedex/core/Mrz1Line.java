/*
 * Holds one string, mrzString, as a Mrz subtype, with equality based on that string and its own
 * kotlinx serializer. Encoding runs from serialize to writeSelf, which writes the empty Mrz part
 * and then element 0. Decoding reads element 0 into a local plus a seen flag and passes both to
 * the marker constructor, which throws if the field never arrived. Companion.serializer returns
 * the same $serializer singleton that MrzSerializerFactory registers for the polymorphic Mrz case.
 */
package com.lanlazo.renbedex.core;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
@kotlinx.serialization.Serializable
public final class Mrz1Line extends Mrz {

    public static final Companion Companion = new Companion(null);

    private final String mrzString;


    public static final void writeSelf(Mrz1Line $self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter($self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        Mrz.writeSelf($self, output, serialDesc);
        // Element index 0 must match the order fixed in the $serializer descriptor.
        output.encodeStringElement(serialDesc, 0, $self.mrzString);
    }

    /**
     * Deserialization constructor. Bit 0 of seen1 marks mrzString as read. A clear bit goes to
     * PluginExceptionsKt.throwMissingFieldException with required mask 1 and this descriptor.
     */
    public Mrz1Line(int seen1, String mrzString, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        if ((seen1 & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
        }
        this.mrzString = mrzString;
    }

    /**
     * Public constructor. It rejects a null mrzString through Intrinsics.checkNotNullParameter before storing it.
     */
    public Mrz1Line(String mrzString) {
        super(null);
        Intrinsics.checkNotNullParameter(mrzString, "mrzString");
        this.mrzString = mrzString;
    }

    public final String getMrzString() {
        return this.mrzString;
    }

    /**
     * Two objects are equal only when both are Mrz1Line with equal strings; hashCode uses the same
     * string, so equal values hash alike.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Mrz1Line)) {
            return false;
        } else {
            Mrz1Line line = (Mrz1Line) other;
            return Intrinsics.areEqual(this.mrzString, line.mrzString);
        }
    }

    public int hashCode() {
        return this.mrzString.hashCode();
    }

    public String toString() {
        return "Mrz1Line(mrzString=" + this.mrzString + ')';
    }

    public static final class Companion {


        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }

        public final KSerializer serializer() {
            return Mrz1Line.$serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {


        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }


        static {
            INSTANCE = new Mrz1Line.$serializer();
            // The third argument, 1, is the element count and must match the addElement calls
            // below.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.Mrz1Line", INSTANCE, 1);
            // false marks mrzString as required, which is why the constructor checks bit 1 of
            // seen.
            serialDescriptor.addElement("mrzString", false);
            descriptor = serialDescriptor;
        }

        public kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(kotlinx.serialization.encoding.Encoder encoder, Mrz1Line value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            kotlinx.serialization.descriptors.SerialDescriptor serialDesc = this.getDescriptor();
            kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
            Mrz1Line.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
            serialize(encoder, (Mrz1Line) value);
        }

        public Mrz1Line deserialize(kotlinx.serialization.encoding.Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            kotlinx.serialization.descriptors.SerialDescriptor descriptor = this.getDescriptor();
            kotlinx.serialization.encoding.CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            String mrzString;
            int seen;
            // In sequential mode the format supplies elements in order, so index 0 is read
            // directly and marked as seen.
            if (beginStructure.decodeSequentially()) {
                mrzString = beginStructure.decodeStringElement(descriptor, 0);
                seen = 1;
            } else {
                boolean reading = true;
                mrzString = null;
                seen = 0;
                while (reading) {
                    // -1 ends the structure. Any index other than 0 is unknown for this one-field
                    // class and aborts decoding.
                    int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                    switch (decodeElementIndex) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            mrzString = beginStructure.decodeStringElement(descriptor, 0);
                            seen = 1;
                            break;
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }

            beginStructure.endStructure(descriptor);
            // A missing field leaves mrzString null and seen 0, so the constructor throws instead
            // of storing null.
            return new Mrz1Line(seen, mrzString, (SerializationConstructorMarker) null);
        }

        public KSerializer[] childSerializers() {
            // One StringSerializer, matching the single element.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
