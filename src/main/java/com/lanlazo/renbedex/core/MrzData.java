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
 * MRZ variant with six string fields. The first five are required; optionalData1 falls back to the
 * run of '<' characters when absent.
 */
@kotlinx.serialization.Serializable
public final class MrzData extends Mrz {

    public static final MrzData.Companion Companion = new Companion(null);
    private final String documentNumber;
    private final String dateOfBirth;
    private final String dateOfExpiry;
    private final String country;
    private final String documentCode;
    private final String optionalData1;


    /**
     * Elements are written at indices 0 to 5 in declaration order. This order must match the
     * descriptor and the decode switch.
     */
    public static final void writeSelf(MrzData $self, k5.d_2 output, j5.f_2 serialDesc) {
        s_2.f($self, "self");
        s_2.f(output, "output");
        s_2.f(serialDesc, "serialDesc");
        Mrz.writeSelf($self, output, serialDesc);
        output.A(serialDesc, 0, $self.documentNumber);
        output.A(serialDesc, 1, $self.dateOfBirth);
        output.A(serialDesc, 2, $self.dateOfExpiry);
        output.A(serialDesc, 3, $self.country);
        output.A(serialDesc, 4, $self.documentCode);
        // optionalData1 is only written when it differs from its default or the encoder asks for defaults
        if (output.n(serialDesc, 5) || !s_2.a($self.optionalData1, "<<<<<<<<<<<<<<")) {
            output.A(serialDesc, 5, $self.optionalData1);
        }

    }

    /**
     * Bits 0 to 4 of seen1 (mask 31) are the required fields and bit 5 (32) is optionalData1. For
     * example, 31 passes and takes the default filler, 63 keeps the decoded value, and 29 (no
     * dateOfBirth) goes to o0_2.a.
     */
    public MrzData(int seen1, String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, z0_2 serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        if (31 != (seen1 & 31)) {
            o0_2.a(seen1, 31, $serializer.INSTANCE.getDescriptor());
        }

        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
        this.country = country;
        this.documentCode = documentCode;
        if ((seen1 & 32) == 0) {
            this.optionalData1 = "<<<<<<<<<<<<<<";
        } else {
            this.optionalData1 = optionalData1;
        }
    }

    /**
     * Primary constructor. Each of the six arguments is checked non-null through s_2.f before any
     * field is set.
     */
    public MrzData(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1) {
        super(null);
        s_2.f(documentNumber, "documentNumber");
        s_2.f(dateOfBirth, "dateOfBirth");
        s_2.f(dateOfExpiry, "dateOfExpiry");
        s_2.f(country, "country");
        s_2.f(documentCode, "documentCode");
        s_2.f(optionalData1, "optionalData1");

        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
        this.country = country;
        this.documentCode = documentCode;
        this.optionalData1 = optionalData1;
    }

    /**
     * Default-argument bridge. If bit 5 of mask is set, optionalData1 was not supplied, and the
     * filler replaces whatever value was passed.
     */
    public MrzData(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, int mask, O4.j_2 marker) {
        this(documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, (mask & 32) != 0 ? "<<<<<<<<<<<<<<" : optionalData1);
    }

    /**
     * Argument checks are repeated here, so a null still fails before the constructor runs.
     */
    public final MrzData copy(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1) {
        s_2.f(documentNumber, "documentNumber");
        s_2.f(dateOfBirth, "dateOfBirth");
        s_2.f(dateOfExpiry, "dateOfExpiry");
        s_2.f(country, "country");
        s_2.f(documentCode, "documentCode");
        s_2.f(optionalData1, "optionalData1");
        return new MrzData(documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, optionalData1);
    }

    public final String getDocumentNumber() {
        return this.documentNumber;
    }

    public final String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public final String getDateOfExpiry() {
        return this.dateOfExpiry;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getDocumentCode() {
        return this.documentCode;
    }

    public final String getOptionalData1() {
        return this.optionalData1;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MrzData)) {
            return false;
        } else {
            MrzData data = (MrzData) other;
            if (!s_2.a(this.documentNumber, data.documentNumber)) {
                return false;
            } else if (!s_2.a(this.dateOfBirth, data.dateOfBirth)) {
                return false;
            } else if (!s_2.a(this.dateOfExpiry, data.dateOfExpiry)) {
                return false;
            } else if (!s_2.a(this.country, data.country)) {
                return false;
            } else if (!s_2.a(this.documentCode, data.documentCode)) {
                return false;
            } else {
                return s_2.a(this.optionalData1, data.optionalData1);
            }
        }
    }

    /**
     * Combines all six fields in declaration order with the usual 31 multiplier. It must cover the
     * same fields equals compares.
     */
    public int hashCode() {
        int result = this.documentNumber.hashCode();
        result = result * 31 + this.dateOfBirth.hashCode();
        result = result * 31 + this.dateOfExpiry.hashCode();
        result = result * 31 + this.country.hashCode();
        result = result * 31 + this.documentCode.hashCode();
        return result * 31 + this.optionalData1.hashCode();
    }

    public String toString() {
        return "MrzData(documentNumber=" + this.documentNumber + ", dateOfBirth=" + this.dateOfBirth + ", dateOfExpiry=" + this.dateOfExpiry + ", country=" + this.country + ", documentCode=" + this.documentCode + ", optionalData1=" + this.optionalData1 + ')';
    }

    /**
     * Mask bits 1, 2, 4, 8, 16 and 32 mark parameters the caller left out, which are then taken
     * from data. For example, mask 6 keeps dateOfBirth and dateOfExpiry and uses the passed values
     * for the rest.
     */
    public static MrzData copy$default(MrzData data, String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, int mask, Object marker) {
        if ((mask & 1) != 0) {
            documentNumber = data.documentNumber;
        }

        if ((mask & 2) != 0) {
            dateOfBirth = data.dateOfBirth;
        }

        if ((mask & 4) != 0) {
            dateOfExpiry = data.dateOfExpiry;
        }

        if ((mask & 8) != 0) {
            country = data.country;
        }

        if ((mask & 16) != 0) {
            documentCode = data.documentCode;
        }

        if ((mask & 32) != 0) {
            optionalData1 = data.optionalData1;
        }

        return data.copy(documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, optionalData1);
    }

    public static final class Companion {


        public Companion(O4.j_2 $constructor_marker) {
            this();
        }

        private Companion() {
        }

        public final KSerializer serializer() {
            return MrzData.$serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final MrzData.$serializer INSTANCE;
        private static final p0_2 descriptor;

        private $serializer() {
        }

        static {
            INSTANCE = new MrzData.$serializer();
            // Six elements in declared order. Only optionalData1 is flagged true, which matches
            // the constructor default and the conditional write in writeSelf.
            p0_2 serialDescriptor = new p0_2("com.lanlazo.renbedex.core.MrzData", INSTANCE, 6);
            serialDescriptor.n("documentNumber", false);
            serialDescriptor.n("dateOfBirth", false);
            serialDescriptor.n("dateOfExpiry", false);
            serialDescriptor.n("country", false);
            serialDescriptor.n("documentCode", false);
            serialDescriptor.n("optionalData1", true);
            descriptor = serialDescriptor;
        }

        public j5.f_2 getDescriptor() {
            return descriptor;
        }

        public void serialize(k5.f_2 encoder, MrzData value) {
            s_2.f(encoder, "encoder");
            s_2.f(value, "value");
            j5.f_2 serialDesc = this.getDescriptor();
            k5.d_2 output = encoder.b(serialDesc);
            MrzData.writeSelf(value, output, serialDesc);
            output.d(serialDesc);
        }

        @Override
        public void serialize(k5.f_2 encoder, Object value) {
            serialize(encoder, (MrzData) value);
        }

        public MrzData deserialize(k5.e_2 decoder) {
            s_2.f(decoder, "decoder");
            j5.f_2 descriptor = this.getDescriptor();
            k5.c_2 beginStructure = decoder.b(descriptor);
            String documentNumber;
            String dateOfBirth;
            String dateOfExpiry;
            String country;
            String documentCode;
            String optionalData1;
            int seen;
            // Sequential path: all six are read in index order and seen is set to 63, so every bit
            // is marked present.
            if (beginStructure.t()) {
                documentNumber = beginStructure.E(descriptor, 0);
                dateOfBirth = beginStructure.E(descriptor, 1);
                dateOfExpiry = beginStructure.E(descriptor, 2);
                country = beginStructure.E(descriptor, 3);
                documentCode = beginStructure.E(descriptor, 4);
                optionalData1 = beginStructure.E(descriptor, 5);
                seen = 63;
            } else {
                documentNumber = null;
                dateOfBirth = null;
                dateOfExpiry = null;
                country = null;
                documentCode = null;
                optionalData1 = null;
                boolean reading = true;
                seen = 0;
                // Each index sets its own bit so the constructor can tell which fields arrived.
                // Unknown indices throw, and a field sent twice keeps the last value.
                while (reading) {
                    int decodeElementIndex = beginStructure.y(descriptor);
                    switch (decodeElementIndex) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            documentNumber = beginStructure.E(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            dateOfBirth = beginStructure.E(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            dateOfExpiry = beginStructure.E(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            country = beginStructure.E(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            documentCode = beginStructure.E(descriptor, 4);
                            seen |= 16;
                            break;
                        case 5:
                            optionalData1 = beginStructure.E(descriptor, 5);
                            seen |= 32;
                            break;
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }

            beginStructure.d(descriptor);
            return new MrzData(seen, documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, optionalData1, (z0_2) null);
        }

        public KSerializer[] childSerializers() {
            // The same string serializer serves all six elements, listed in element-index order.
            KSerializer string = D0_2.a;
            return new KSerializer[]{string, string, string, string, string, string};
        }

        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
