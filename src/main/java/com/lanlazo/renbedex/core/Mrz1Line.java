package com.lanlazo.renbedex.core;

import O4.s_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;

import l5.D0_2;
import l5.o0_2;
import l5.p0_2;
import l5.z0_2;

/**
 * Single-string MRZ variant, serialized as one required element, mrzString, at index 0.
 */
@kotlinx.serialization.Serializable
public final class Mrz1Line extends Mrz {

    public static final Companion Companion = new Companion(null);

    private final String mrzString;


    /**
     * The base part is written first, then mrzString as element 0. That index must match the
     * descriptor built in $serializer.
     */
    public static final void writeSelf(Mrz1Line $self, k5.d_2 output, j5.f_2 serialDesc) {
        s_2.f($self, "self");
        s_2.f(output, "output");
        s_2.f(serialDesc, "serialDesc");
        Mrz.writeSelf($self, output, serialDesc);
        output.A(serialDesc, 0, $self.mrzString);
    }

    /**
     * Deserialization constructor. Bit 0 of seen1 marks mrzString as read. A clear bit goes to
     * o0_2.a with required mask 1 and this descriptor.
     */
    public Mrz1Line(int seen1, String mrzString, z0_2 serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        if ((seen1 & 1) == 0) {
            o0_2.a(seen1, 1, $serializer.INSTANCE.getDescriptor());
        }
        this.mrzString = mrzString;
    }

    /**
     * Public constructor. It rejects a null mrzString through s_2.f before storing it.
     */
    public Mrz1Line(String mrzString) {
        super(null);
        s_2.f(mrzString, "mrzString");
        this.mrzString = mrzString;
    }

    public final String getMrzString() {
        return this.mrzString;
    }

    /**
     * Equality and hashCode depend only on mrzString, so two lines with the same text are
     * interchangeable in sets and maps.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Mrz1Line)) {
            return false;
        } else {
            Mrz1Line line = (Mrz1Line) other;
            return s_2.a(this.mrzString, line.mrzString);
        }
    }

    public int hashCode() {
        return this.mrzString.hashCode();
    }

    public String toString() {
        return "Mrz1Line(mrzString=" + this.mrzString + ')';
    }

    public static final class Companion {


        public Companion(O4.j_2 $constructor_marker) {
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
        private static final p0_2 descriptor;

        private $serializer() {
        }


        static {
            INSTANCE = new Mrz1Line.$serializer();
            // One element, declared required. Its name and index must agree with writeSelf and
            // deserialize.
            p0_2 serialDescriptor = new p0_2("com.lanlazo.renbedex.core.Mrz1Line", INSTANCE, 1);
            serialDescriptor.n("mrzString", false);
            descriptor = serialDescriptor;
        }

        public j5.f_2 getDescriptor() {
            return descriptor;
        }

        public void serialize(k5.f_2 encoder, Mrz1Line value) {
            s_2.f(encoder, "encoder");
            s_2.f(value, "value");
            j5.f_2 serialDesc = this.getDescriptor();
            k5.d_2 output = encoder.b(serialDesc);
            Mrz1Line.writeSelf(value, output, serialDesc);
            output.d(serialDesc);
        }

        @Override
        public void serialize(k5.f_2 encoder, Object value) {
            serialize(encoder, (Mrz1Line) value);
        }

        public Mrz1Line deserialize(k5.e_2 decoder) {
            s_2.f(decoder, "decoder");
            j5.f_2 descriptor = this.getDescriptor();
            k5.c_2 beginStructure = decoder.b(descriptor);
            String mrzString;
            int seen;
            // Sequential path: the single element is read at index 0 without asking for an index,
            // and marked seen.
            if (beginStructure.t()) {
                mrzString = beginStructure.E(descriptor, 0);
                seen = 1;
            } else {
                boolean reading = true;
                mrzString = null;
                seen = 0;
                while (reading) {
                    // -1 ends the structure and any index other than 0 throws
                    // UnknownFieldException. A repeated index 0 overwrites the earlier value.
                    int decodeElementIndex = beginStructure.y(descriptor);
                    switch (decodeElementIndex) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            mrzString = beginStructure.E(descriptor, 0);
                            seen = 1;
                            break;
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }

            // The structure is closed before construction, so a missing mrzString is caught by the
            // constructor's seen check.
            beginStructure.d(descriptor);
            return new Mrz1Line(seen, mrzString, (z0_2) null);
        }

        public KSerializer[] childSerializers() {
            return new KSerializer[]{D0_2.a};
        }

        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
