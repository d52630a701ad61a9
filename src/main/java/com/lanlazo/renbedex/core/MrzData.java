/*
 * Holds six string fields of a Mrz result: document number, birth and expiry dates, country,
 * document code and optionalData1. It provides value semantics through equals, hashCode and copy,
 * plus a kotlinx serializer. The first five fields are required. optionalData1 defaults to a
 * filler of '<' characters and is left out of the encoded form while it still holds that filler,
 * unless the encoder asks for defaults. Decoding gathers fields into locals and sets one bit per
 * element index; the marker constructor then checks the required bits and substitutes the filler
 * when bit 32 is clear. copy$default and the mask constructor use the same bit-per-field scheme
 * for omitted arguments.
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
public final class MrzData extends Mrz {

    public static final MrzData.Companion Companion = new Companion(null);
    /**
     * After any successful construction every field is non-null: the required ones are checked,
     * and optionalData1 gets the filler when it is absent.
     */
    private final String documentNumber;
    private final String dateOfBirth;
    private final String dateOfExpiry;
    private final String country;
    private final String documentCode;
    private final String optionalData1;


    /**
     * Elements are written in index order 0 to 5, matching the descriptor. Changing an index here
     * without also changing the descriptor and the deserializer would misplace fields.
     */
    public static final void writeSelf(MrzData $self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter($self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        Mrz.writeSelf($self, output, serialDesc);
        output.encodeStringElement(serialDesc, 0, $self.documentNumber);
        output.encodeStringElement(serialDesc, 1, $self.dateOfBirth);
        output.encodeStringElement(serialDesc, 2, $self.dateOfExpiry);
        output.encodeStringElement(serialDesc, 3, $self.country);
        output.encodeStringElement(serialDesc, 4, $self.documentCode);
        // optionalData1 is only written when it differs from its default or the encoder asks for defaults
        if (output.shouldEncodeElementDefault(serialDesc, 5) || !Intrinsics.areEqual($self.optionalData1, "<<<<<<<<<<<<<<")) {
            output.encodeStringElement(serialDesc, 5, $self.optionalData1);
        }

    }

    /**
     * Bits 0 to 4 of seen1 (mask 31) are the required fields and bit 5 (32) is optionalData1. For
     * example, 31 passes and takes the default filler, 63 keeps the decoded value, and 29 (no
     * dateOfBirth) goes to PluginExceptionsKt.throwMissingFieldException.
     */
    public MrzData(int seen1, String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        if (31 != (seen1 & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 31, $serializer.INSTANCE.getDescriptor());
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
     * Primary constructor. Each of the six arguments is checked non-null through Intrinsics.checkNotNullParameter before any
     * field is set.
     */
    public MrzData(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1) {
        super(null);
        Intrinsics.checkNotNullParameter(documentNumber, "documentNumber");
        Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
        Intrinsics.checkNotNullParameter(dateOfExpiry, "dateOfExpiry");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(documentCode, "documentCode");
        Intrinsics.checkNotNullParameter(optionalData1, "optionalData1");

        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
        this.country = country;
        this.documentCode = documentCode;
        this.optionalData1 = optionalData1;
    }

    /**
     * Default-argument constructor: mask value 32 means optionalData1 was omitted, so the filler
     * replaces whatever was passed. For example, mask 32 with a null optionalData1 still yields
     * the filler and passes the null checks.
     */
    public MrzData(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, (mask & 32) != 0 ? "<<<<<<<<<<<<<<" : optionalData1);
    }

    /**
     * Builds a new instance through the public constructor, so the same null checks apply to every
     * argument.
     */
    public final MrzData copy(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1) {
        Intrinsics.checkNotNullParameter(documentNumber, "documentNumber");
        Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
        Intrinsics.checkNotNullParameter(dateOfExpiry, "dateOfExpiry");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(documentCode, "documentCode");
        Intrinsics.checkNotNullParameter(optionalData1, "optionalData1");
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

    /**
     * Compares all six fields in declaration order and stops at the first difference.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MrzData)) {
            return false;
        } else {
            MrzData data = (MrzData) other;
            if (!Intrinsics.areEqual(this.documentNumber, data.documentNumber)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dateOfBirth, data.dateOfBirth)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dateOfExpiry, data.dateOfExpiry)) {
                return false;
            } else if (!Intrinsics.areEqual(this.country, data.country)) {
                return false;
            } else if (!Intrinsics.areEqual(this.documentCode, data.documentCode)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.optionalData1, data.optionalData1);
            }
        }
    }

    /**
     * Combines the six field hashes in declaration order with a multiply-by-31 chain, covering the
     * same fields as equals.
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
     * Mask bits 1 through 32 follow field order; a set bit means that argument was omitted and the
     * value from data is kept. For example, mask 62 with a new documentNumber changes only the
     * document number.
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


        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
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
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            INSTANCE = new MrzData.$serializer();
            // The element count of 6 must match the six addElement calls and the six child
            // serializers.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.MrzData", INSTANCE, 6);
            serialDescriptor.addElement("documentNumber", false);
            serialDescriptor.addElement("dateOfBirth", false);
            serialDescriptor.addElement("dateOfExpiry", false);
            serialDescriptor.addElement("country", false);
            serialDescriptor.addElement("documentCode", false);
            // true marks optionalData1 as optional, in line with the filler default in the
            // constructor and in writeSelf.
            serialDescriptor.addElement("optionalData1", true);
            descriptor = serialDescriptor;
        }

        public kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(kotlinx.serialization.encoding.Encoder encoder, MrzData value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            kotlinx.serialization.descriptors.SerialDescriptor serialDesc = this.getDescriptor();
            kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
            MrzData.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
            serialize(encoder, (MrzData) value);
        }

        public MrzData deserialize(kotlinx.serialization.encoding.Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            kotlinx.serialization.descriptors.SerialDescriptor descriptor = this.getDescriptor();
            kotlinx.serialization.encoding.CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            String documentNumber;
            String dateOfBirth;
            String dateOfExpiry;
            String country;
            String documentCode;
            String optionalData1;
            int seen;
            // Sequential mode reads all six elements in order, so seen becomes 63, every bit set,
            // and the decoded optionalData1 is kept.
            if (beginStructure.decodeSequentially()) {
                documentNumber = beginStructure.decodeStringElement(descriptor, 0);
                dateOfBirth = beginStructure.decodeStringElement(descriptor, 1);
                dateOfExpiry = beginStructure.decodeStringElement(descriptor, 2);
                country = beginStructure.decodeStringElement(descriptor, 3);
                documentCode = beginStructure.decodeStringElement(descriptor, 4);
                optionalData1 = beginStructure.decodeStringElement(descriptor, 5);
                seen = 63;
            } else {
                // Locals start null and are set only when their index arrives; an element missing
                // from the input keeps its bit clear.
                documentNumber = null;
                dateOfBirth = null;
                dateOfExpiry = null;
                country = null;
                documentCode = null;
                optionalData1 = null;
                boolean reading = true;
                seen = 0;
                while (reading) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                    // -1 ends the loop, indices 0 to 5 fill their fields, and any other index
                    // aborts with UnknownFieldException.
                    switch (decodeElementIndex) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            documentNumber = beginStructure.decodeStringElement(descriptor, 0);
                            // Element index i sets bit 1 << i. For example, input with only
                            // indices 0 to 4 ends with seen 31, so optionalData1 becomes the
                            // filler.
                            seen |= 1;
                            break;
                        case 1:
                            dateOfBirth = beginStructure.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            dateOfExpiry = beginStructure.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            country = beginStructure.decodeStringElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            documentCode = beginStructure.decodeStringElement(descriptor, 4);
                            seen |= 16;
                            break;
                        case 5:
                            optionalData1 = beginStructure.decodeStringElement(descriptor, 5);
                            seen |= 32;
                            break;
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }

            beginStructure.endStructure(descriptor);
            // Validation happens in the constructor, where seen decides whether a required field
            // is missing and whether the filler replaces a null optionalData1.
            return new MrzData(seen, documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, optionalData1, (SerializationConstructorMarker) null);
        }

        public KSerializer[] childSerializers() {
            // One StringSerializer is reused for all six elements, in descriptor order.
            KSerializer string = StringSerializer.INSTANCE;
            return new KSerializer[]{string, string, string, string, string, string};
        }

        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
