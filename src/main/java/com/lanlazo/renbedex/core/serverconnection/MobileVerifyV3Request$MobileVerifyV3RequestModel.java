/*
 * Holds one request body (two optional string ids, a required list of image entries and an
 * optional list of barcode entries) and the kotlinx.serialization serializers that write it to and
 * read it from any supported format. Each of the three classes has a static $serializer singleton
 * with a fixed descriptor, and a Companion whose serializer() returns that singleton. serialize
 * opens a structure, lets writeSelf emit the elements, then closes it. deserialize reads the
 * elements either in fixed order or by index, records each element it sees as a bit in a mask, and
 * hands the mask to the constructor, which throws for a missing required field and stores null for
 * a missing optional one. The outer serializer wraps the two inner serializers in
 * ArrayListSerializer, so decoding a request decodes every image and barcode through its own
 * serializer.
 */
package com.lanlazo.renbedex.core.serverconnection;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class MobileVerifyV3Request$MobileVerifyV3RequestModel {
    /**
     * Singleton Companion; Companion.serializer() gives this class's KSerializer to callers that
     * do not name the nested $serializer class.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Optional element 0: null when the key is absent, and left out of the output when null unless
     * the encoder asks for default values.
     */
    private final String transactionRequestId;
    private final String customerReferenceId;
    /**
     * Required element 2 (a list of DocumentImage); it is the only field of this class whose
     * absence makes decoding throw.
     */
    private final List images;
    /**
     * Optional element 3 (a list of BarcodeData); its serializer is nullable, so the field is null
     * both when the key is absent and when the input holds an explicit null.
     */
    private final List deviceExtractedData;

    /**
     * Wraps one image payload string; its only element is required, and equals, hashCode and
     * toString use only data.
     */
    @Serializable
    public static final class DocumentImage {
        public static final Companion Companion = new Companion(null);
        /**
         * Filled only through decodeStringElement, which returns a non-null String, so hashCode
         * below can call data.hashCode() directly.
         */
        private final String data;

        /**
         * Constructor used by deserialize: seen is the mask of decoded elements, with bit 1
         * standing for data; the marker argument only separates this signature from others and is
         * not read.
         */
        public DocumentImage(int seen, String data, SerializationConstructorMarker serializationConstructorMarker) {
            // If bit 1 is clear, for example seen == 0 after an input with no "data" key,
            // throwMissingFieldException names the field from the descriptor and throws before
            // data is assigned.
            if (1 != (seen & 1)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.data = data;
        }

        /**
         * Writes element 0 with no default check, because data has no default and must always be
         * present in the output.
         */
        public static final void writeSelf(DocumentImage self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            output.encodeStringElement(serialDesc, 0, self.data);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DocumentImage)) {
                return false;
            }

            DocumentImage other = (DocumentImage) o;
            if (!Intrinsics.areEqual(data, other.data)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Equal images hash equally, because equals also compares only data.
            return data.hashCode();
        }

        @Override
        public String toString() {
            return "DocumentImage(data=" + data + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                // The element count 1 must match the addElement calls that follow; the order of
                // those calls fixes the index that encode and decode use for each name.
                PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MobileVerifyV3Request.MobileVerifyV3RequestModel.DocumentImage", INSTANCE, 1);
                // false marks "data" as not optional; together with the constructor's bit check,
                // this makes an input without this key fail.
                pluginDescriptor.addElement("data", false);
                descriptor = pluginDescriptor;
            }

            @Override
            public DocumentImage deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");

                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                // When the decoder reads elements in fixed order, every element is read, so seen
                // is set to 1 up front.
                boolean decodeSequentially = input.decodeSequentially();
                int seen = 1;
                String data;

                if (decodeSequentially) {
                    data = input.decodeStringElement(descriptor, 0);
                } else {
                    // Indexed path: seen starts at 0 and data at null, so an input without the key
                    // reaches the constructor with bit 1 clear and fails there.
                    int notDone = 1;
                    seen = 0;
                    data = null;

                    while (notDone != 0) {
                        // Returns the index of the next element, or -1
                        // (CompositeDecoder.DECODE_DONE) once the structure has no more elements;
                        // -1 ends the loop.
                        int index = input.decodeElementIndex(descriptor);

                        if (index != -1) {
                            if (index != 0) {
                                // Any index other than 0 throws UnknownFieldException, since this
                                // descriptor has just one element.
                                throw new UnknownFieldException(index);
                            }

                            data = input.decodeStringElement(descriptor, 0);
                            seen = 1;
                        } else {
                            notDone = 0;
                        }
                    }
                }

                // Closes the structure after all elements are read; it is reached only if nothing
                // above threw.
                input.endStructure(descriptor);
                // The constructor receives seen so it can check whether the required field was
                // present.
                return new DocumentImage(seen, data, null);
            }

            /**
             * Typed serialize: elements are written only between beginStructure and endStructure,
             * with writeSelf doing the per-field work.
             */
            public void serialize(Encoder encoder, DocumentImage value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");

                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);

                DocumentImage.writeSelf(value, output, descriptor);

                output.endStructure(descriptor);
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                // Bridge for the untyped GeneratedSerializer interface; a value of any other type
                // fails the cast with ClassCastException.
                serialize(encoder, (DocumentImage) value);
            }

            private $serializer() {

            }

            @Override
            public KSerializer[] childSerializers() {
                // One child serializer per element in descriptor order; data uses the non-nullable
                // StringSerializer, matching encodeStringElement.
                return new KSerializer[] {StringSerializer.INSTANCE};
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                // Declares no type parameters and delegates to the interface's default.
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            private Companion() {

            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Returns the shared singleton, so every caller gets the same serializer and the same
             * descriptor.
             */
            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

    /**
     * Pairs a barcode type string with a payload string; both keys are required, but each value
     * may be null.
     */
    @Serializable
    public static final class BarcodeData {
        public static final Companion Companion = new Companion(null);
        private final String dataType;
        private final String data;

        /**
         * Mask 3 needs bit 1 (dataType) and bit 2 (data). For example, seen == 1 gives 1 & 3 = 1,
         * not 3, so a missing "data" key throws even though its value could be null.
         */
        public BarcodeData(int seen, String dataType, String data, SerializationConstructorMarker serializationConstructorMarker) {
            if (3 != (seen & 3)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            }
            this.dataType = dataType;
            this.data = data;
        }

        public static final void writeSelf(BarcodeData self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Nullable encoding writes a null dataType or data as an explicit null instead of
            // skipping it, which keeps both required keys in the output.
            output.encodeNullableSerializableElement(serialDesc, 0, stringSerializer, self.dataType);
            output.encodeNullableSerializableElement(serialDesc, 1, stringSerializer, self.data);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BarcodeData)) {
                return false;
            }

            BarcodeData other = (BarcodeData) o;
            if (!Intrinsics.areEqual(dataType, other.dataType)) {
                return false;
            }
            if (!Intrinsics.areEqual(data, other.data)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            String dataType = this.dataType;
            // Combines the two hashes with the multiplier 31 and uses 0 for null; with both fields
            // null the result is 0 * 31 + 0 = 0.
            int hash = (dataType == null ? 0 : dataType.hashCode()) * 31;
            String data = this.data;

            return hash + (data != null ? data.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "BarcodeData(dataType=" + dataType + ", data=" + data + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MobileVerifyV3Request.MobileVerifyV3RequestModel.BarcodeData", INSTANCE, 2);

                // Both elements are marked not optional, which matches the mask 3 check in the
                // constructor.
                pluginDescriptor.addElement("dataType", false);
                pluginDescriptor.addElement("data", false);
                descriptor = pluginDescriptor;
            }

            @Override
            public BarcodeData deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");

                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                Object dataType;
                Object data;
                int seen;

                // The sequential path reads index 0 then index 1 and marks both as seen (3).
                if (input.decodeSequentially()) {
                    StringSerializer stringSerializer = StringSerializer.INSTANCE;
                    // The last argument is the previous value of the element; the sequential path
                    // has none, so it passes null.
                    dataType = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                    data = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                    seen = 3;
                } else {
                    int notDone = 1;
                    seen = 0;
                    data = null;
                    dataType = null;
                    while (notDone != 0) {
                        int index = input.decodeElementIndex(descriptor);
                        if (index != -1) {
                            if (index != 0) {
                                if (index != 1) {
                                    throw new UnknownFieldException(index);
                                }

                                // The current value is passed so the decoder can merge with it or
                                // replace it if the key appears twice; the bit is set either way.
                                data = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, data);
                                seen |= 2;
                            } else {
                                dataType = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, dataType);
                                // Each bit is 1 << index, so index 0 sets 1 and index 1 sets 2.
                                seen |= 1;
                            }
                        } else {
                            notDone = 0;
                        }
                    }
                }

                input.endStructure(descriptor);
                // The nullable decode calls return Object; the casts bring back String, and null
                // passes through a cast unchanged.
                return new BarcodeData(seen, (String) dataType, (String) data, null);
            }

            public void serialize(Encoder encoder, BarcodeData value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);

                BarcodeData.writeSelf(value, output, descriptor);

                output.endStructure(descriptor);
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                serialize(encoder, (BarcodeData) value);
            }

            private $serializer() {

            }

            @Override
            public KSerializer[] childSerializers() {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // getNullable wraps StringSerializer so both child serializers accept null,
                // matching encodeNullableSerializableElement in writeSelf.
                return new KSerializer[] {BuiltinSerializersKt.getNullable(stringSerializer),
                    BuiltinSerializersKt.getNullable(stringSerializer)};
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            private Companion() {

            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

    /**
     * Serializer for the outer request. The element serializers are the two nullable strings, an
     * ArrayListSerializer over DocumentImage, and a nullable ArrayListSerializer over BarcodeData.
     */
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MobileVerifyV3Request.MobileVerifyV3RequestModel", INSTANCE, 4);

            // true marks an element as optional, so its absence is allowed and the constructor
            // stores null; images, at index 2, is the only element marked false.
            pluginDescriptor.addElement("transactionRequestId", true);
            pluginDescriptor.addElement("customerReferenceId", true);
            pluginDescriptor.addElement("images", false);
            pluginDescriptor.addElement("deviceExtractedData", true);
            descriptor = pluginDescriptor;
        }

        @Override
        public MobileVerifyV3Request$MobileVerifyV3RequestModel deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            boolean decodeSequentially = input.decodeSequentially();
            // Only transactionRequestId gets its initial null here; every other local is assigned
            // inside each branch.
            Object transactionRequestId = null;
            Object customerReferenceId;
            Object images;
            Object deviceExtractedData;
            int seen;

            if (decodeSequentially) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                transactionRequestId = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                customerReferenceId = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                // images is read with the non-nullable decodeSerializableElement, while the
                // barcode list below uses the nullable one, so only the barcode list accepts a
                // null value.
                images = input.decodeSerializableElement(descriptor, 2, new ArrayListSerializer(DocumentImage.$serializer.INSTANCE), null);
                deviceExtractedData = input.decodeNullableSerializableElement(descriptor, 3, new ArrayListSerializer(BarcodeData.$serializer.INSTANCE), null);
                // 15 is binary 1111: all four bits are set, because sequential decoding reads
                // every element.
                seen = 15;
            } else {
                int notDone = 1;
                seen = 0;
                customerReferenceId = null;
                images = null;
                deviceExtractedData = null;

                // Fields arrive in decoder order; each one sets its bit in the mask.
                while (notDone != 0) {
                    int index = input.decodeElementIndex(descriptor);

                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                if (index == 2) {
                                    // A new ArrayListSerializer is built on each call, but it
                                    // always wraps the shared DocumentImage serializer singleton.
                                    images = input.decodeSerializableElement(descriptor, 2, new ArrayListSerializer(DocumentImage.$serializer.INSTANCE), images);
                                    // Worked example: an input with only images and
                                    // transactionRequestId leaves seen = 4 | 1 = 5, and the
                                    // constructor then stores null for the fields at bits 2 and 8.
                                    seen |= 4;
                                } else {
                                    if (index != 3) {
                                        // Any index outside 0 to 3 throws UnknownFieldException.
                                        throw new UnknownFieldException(index);
                                    }

                                    deviceExtractedData = input.decodeNullableSerializableElement(descriptor, 3, new ArrayListSerializer(BarcodeData.$serializer.INSTANCE), deviceExtractedData);
                                    seen |= 8;
                                }
                            } else {
                                customerReferenceId = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, customerReferenceId);
                                seen |= 2;
                            }
                        } else {
                            transactionRequestId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, transactionRequestId);
                            seen |= 1;
                        }
                    } else {
                        notDone = 0;
                    }
                }
            }

            input.endStructure(descriptor);
            // Hands seen and the raw values to the constructor, which applies the required-field
            // check and the null defaults; the casts from Object let null through.
            return new MobileVerifyV3Request$MobileVerifyV3RequestModel(seen, (String) transactionRequestId, (String) customerReferenceId, (List) images, (List) deviceExtractedData, null);
        }

        public void serialize(Encoder encoder, MobileVerifyV3Request$MobileVerifyV3RequestModel value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");

            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);

            // writeSelf decides field by field whether each optional element is written.
            MobileVerifyV3Request$MobileVerifyV3RequestModel.writeSelf(value, output, descriptor);

            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (MobileVerifyV3Request$MobileVerifyV3RequestModel) value);
        }

        private $serializer() {

        }

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Entries follow descriptor indices 0 to 3; the nullable wrappers mark the two ids and
            // the barcode list, while the images list is non-nullable.
            return new KSerializer[] {BuiltinSerializersKt.getNullable(stringSerializer),
                BuiltinSerializersKt.getNullable(stringSerializer), new ArrayListSerializer(DocumentImage.$serializer.INSTANCE),
                BuiltinSerializersKt.getNullable(new ArrayListSerializer(BarcodeData.$serializer.INSTANCE))};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Entry point for callers that need this request's KSerializer through the Companion.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * For each optional bit that is clear, this constructor stores null whatever value was passed
     * in, so a decoder's leftover value cannot leak into the object.
     */
    public MobileVerifyV3Request$MobileVerifyV3RequestModel(int seen, String transactionRequestId, String customerReferenceId,
        List images, List deviceExtractedData, SerializationConstructorMarker serializationConstructorMarker) {
        // Only "images" (bit value 4) is required; absent optional fields become null.
        if (4 != (seen & 4)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 4, $serializer.INSTANCE.getDescriptor());
        }

        // Continuing seen = 5: 5 & 1 = 1, so the decoded transactionRequestId is kept.
        if ((seen & 1) == 0) {
            this.transactionRequestId = null;
        } else {
            this.transactionRequestId = transactionRequestId;
        }
        // With seen = 5: 5 & 2 = 0, so customerReferenceId becomes null.
        if ((seen & 2) == 0) {
            this.customerReferenceId = null;
        } else {
            this.customerReferenceId = customerReferenceId;
        }

        // No mask check is needed here, because bit 4 was checked above and decoding throws when
        // it is clear.
        this.images = images;
        // With seen = 5: 5 & 8 = 0, so deviceExtractedData becomes null.
        if ((seen & 8) == 0) {
            this.deviceExtractedData = null;
        } else {
            this.deviceExtractedData = deviceExtractedData;
        }
    }

    public static final void writeSelf(MobileVerifyV3Request$MobileVerifyV3RequestModel self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");

        // An optional id is written when it is non-null, or when the encoder's settings ask for
        // default values, in which case a null is written explicitly; otherwise the key is left
        // out.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.transactionRequestId != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.transactionRequestId);
        }

        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.customerReferenceId != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.customerReferenceId);
        }

        // images has no default, so it is always written.
        output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer(DocumentImage.$serializer.INSTANCE), self.images);

        // The barcode list follows the same rule as the ids: a null list is left out unless the
        // encoder asks for default values.
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.deviceExtractedData != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, new ArrayListSerializer(BarcodeData.$serializer.INSTANCE), self.deviceExtractedData);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MobileVerifyV3Request$MobileVerifyV3RequestModel)) {
            return false;
        }

        MobileVerifyV3Request$MobileVerifyV3RequestModel other = (MobileVerifyV3Request$MobileVerifyV3RequestModel) o;
        if (!Intrinsics.areEqual(transactionRequestId, other.transactionRequestId)) {
            return false;
        }
        if (!Intrinsics.areEqual(customerReferenceId, other.customerReferenceId)) {
            return false;
        }

        // Intrinsics.areEqual falls back to List.equals, so the two lists are equal only when they
        // have the same element order and each pair of DocumentImage elements is equal.
        if (!Intrinsics.areEqual(images, other.images)) {
            return false;
        }
        if (!Intrinsics.areEqual(deviceExtractedData, other.deviceExtractedData)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        String transactionRequestId = this.transactionRequestId;
        // The result is ((h0 * 31 + h1) * 31 + h2) * 31 + h3, with null counted as 0. With both
        // ids and the barcode list null and an empty images list (hash 1), this gives ((0 + 0) *
        // 31 + 1) * 31 + 0 = 31.
        int hash = (transactionRequestId == null ? 0 : transactionRequestId.hashCode()) * 31;
        String customerReferenceId = this.customerReferenceId;
        int hash1 = ((hash + (customerReferenceId == null ? 0 : customerReferenceId.hashCode()))
            * 31 + images.hashCode()) * 31;
        List deviceExtractedData = this.deviceExtractedData;

        return hash1 + (deviceExtractedData != null ? deviceExtractedData.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The lists print through their own toString, which in turn calls the toString of each
        // DocumentImage and BarcodeData element.
        return "MobileVerifyV3RequestModel(transactionRequestId="
            + transactionRequestId + ", customerReferenceId=" + customerReferenceId + ", images=" + images
            + ", deviceExtractedData=" + deviceExtractedData + ")";
    }
}
