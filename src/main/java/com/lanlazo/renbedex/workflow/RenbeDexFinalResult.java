/*
 * Defines five result types, barcode, document, face, NFC and voice sessions, under one abstract
 * base, and makes each readable and writable with kotlinx.serialization. Each session keeps final
 * fields and a nested $serializer whose descriptor fixes element names, order and optional flags.
 * serialize() wraps the static write() between beginStructure and endStructure. deserialize()
 * collects the element values and a bit mask of which ones it saw, then hands both to a
 * constructor that rejects missing required elements and fills absent optional ones with defaults.
 * The base's companion exposes a lazily built sealed serializer covering all five.
 */
package com.lanlazo.renbedex.workflow;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.DocumentClassification;
import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.nfc.RenbeDexNfcReader;

import kotlinx.serialization.descriptors.SerialDescriptor;

import java.util.List;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Abstract base with no serialized properties of its own, so writeSelf writes nothing and the
 * deserialization constructor ignores its arguments.
 */
@Serializable
public abstract class RenbeDexFinalResult {

    /**
     * Static holder whose serializer() is the entry point when the concrete session type is not
     * known in advance.
     */
    public static final Companion Companion = new Companion(null);
    // Sealed serializer over all session types, built on first use.
    private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, PolymorphicSerializerFactory.INSTANCE);

    /**
     * Reached only through the DefaultConstructorMarker overload, which each subclass's public
     * constructor calls with null.
     */
    private RenbeDexFinalResult() {
    }

    /**
     * Called by each subclass's deserialization constructor. The seen mask and marker go unused
     * here, because the base has no elements to check or assign; each subclass checks its own bits
     * after this returns.
     */
    public RenbeDexFinalResult(int i, SerializationConstructorMarker serializationConstructorMarker) {
    }

    /**
     * The marker is ignored and serves only to select this overload; every caller passes null.
     */
    public RenbeDexFinalResult(DefaultConstructorMarker constructorMarker) {
        this();
    }

    /**
     * Companion of the abstract base. Unlike the subclass companions, its serializer() returns the
     * sealed serializer, which records which subclass was written so that decoding can rebuild the
     * right one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Returns the shared Lazy rather than its value, so nothing is built until getValue is
         * called.
         */
        private final Lazy<KSerializer<Object>> lazySerializer() {
            return RenbeDexFinalResult.getSerializerLazy();
        }

        /**
         * The first call runs PolymorphicSerializerFactory.invoke through the lazy, and later
         * calls reuse the stored serializer. In PUBLICATION mode, threads racing on first use may
         * each run the initializer, but only the first result is kept and seen by all of them. The
         * cast narrows the Object-typed serializer to RenbeDexFinalResult.
         */
        public final KSerializer<RenbeDexFinalResult> serializer() {
            return (KSerializer) lazySerializer().getValue();
        }
    }

    /**
     * Holds three elements, all required and none optional, so a write always emits all three and
     * a read fails unless all three are present.
     */
    @Serializable
    public static final class NfcSession extends RenbeDexFinalResult {

        public static final Companion Companion = new Companion(null);
        /**
         * Descriptor indices are nfcData 0, renbedexMibiData 1 and licenseExpired 2. The order in
         * which these fields are declared does not affect the format; only the addElement order in
         * the static block does.
         */
        private final boolean licenseExpired;
        private final RenbeDexNfcReader.ChipData nfcData;
        private final RenbeDexMibiData renbedexMibiData;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }

            /**
             * The concrete serializer writes the bare structure with no type discriminator. Its
             * output is not interchangeable with that of RenbeDexFinalResult.Companion.serializer().
             */
            public final KSerializer<NfcSession> serializer() {
                return NfcSession.$serializer.INSTANCE;
            }
        }

        /**
         * Deserialization constructor. Bit i of seen is set when element i was read, in descriptor
         * order: 1 nfcData, 2 renbedexMibiData, 4 licenseExpired.
         */
        public NfcSession(int seen, RenbeDexNfcReader.ChipData nfcData, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen, serializationConstructorMarker);
            // all three fields are required
            if (7 != (seen & 7)) {
                // Example: seen 5 means renbedexMibiData was absent. 5 & 7 = 5, which is not 7, so
                // this throws and names the missing element from the descriptor.
                PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            }
            // No defaults are needed here: once the mask check passes, every element was read, so
            // each value is stored exactly as decoded.
            this.nfcData = nfcData;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
        }

        /**
         * nfcData and renbedexMibiData must be non-null, or an exception is thrown before any field
         * is set.
         */
        public NfcSession(RenbeDexNfcReader.ChipData nfcData, RenbeDexMibiData renbedexMibiData, boolean licenseExpired) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(nfcData, "nfcData");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.nfcData = nfcData;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
        }

        /**
         * Serializer for NfcSession, held as one shared INSTANCE with a descriptor built once in
         * the static block. childSerializers, deserialize and write must all use the same element
         * indices 0 to 2 in the same order.
         */
        public static final class $serializer implements GeneratedSerializer<NfcSession> {
            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            @Override
            public KSerializer<?>[] childSerializers() {
                // Entry i must match descriptor element i: the ChipData, RenbeDexMibiData and
                // Boolean serializers for elements 0, 1 and 2. None of them is wrapped with
                // getNullable, so none of the three elements is declared to accept null.
                return new KSerializer[]{RenbeDexNfcReader.ChipData.Companion.serializer(), RenbeDexMibiData.$serializer.INSTANCE, BooleanSerializer.INSTANCE};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                // Uses the interface's default implementation, because NfcSession has no type
                // parameters.
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            private $serializer() {
            }

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // The serial name is the class's full name, and the sealed serializer uses it to
                // identify this subclass in its output. The 3 is the element count and must equal
                // the number of addElement calls below.
                PluginGeneratedSerialDescriptor $serialDesc = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.NfcSession", $serializer, 3);
                // false marks the element as required; because all three are required, the
                // deserialization constructor's mask is 7, covering bits 1, 2 and 4.
                $serialDesc.addElement("nfcData", false);
                $serialDesc.addElement("renbedexMibiData", false);
                $serialDesc.addElement("licenseExpired", false);
                descriptor = $serialDesc;
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public NfcSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                // Fetched once and passed to every decode call, so that indices 0 to 2 refer to
                // this descriptor.
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder $this$decodeForFields$iv = decoder.beginStructure(descriptor2);
                Object $this$deserialize_u24default$iv = null;
                Object local_nfcData$iv = null;
                Object local_renbedexMibiData$iv = null;
                boolean local_licenseExpired$iv = false;
                int local_seen1$iv = 0;
                boolean done$iv = false;
                // In sequential mode the decoder provides the elements in descriptor order with
                // none missing, so all three are read directly and seen is set to 7 without
                // per-element tracking.
                if ($this$decodeForFields$iv.decodeSequentially()) {
                    local_nfcData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, RenbeDexNfcReader.ChipData.Companion.serializer(), null);
                    local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 1, RenbeDexMibiData.$serializer.INSTANCE, null);
                    local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 2);
                    local_seen1$iv = 7;
                } else {
                    while (!done$iv) {
                        // Otherwise elements may arrive in any order or be absent.
                        // decodeElementIndex returns the index of the next element, or -1 once the
                        // structure has no more.
                        int index$iv = $this$decodeForFields$iv.decodeElementIndex(descriptor2);
                        switch (index$iv) {
                            case -1:
                                done$iv = true;
                                continue;
                            case 0:
                                // The value read so far is passed in so that a decoder can merge a
                                // repeated element into it; on first sight it is null.
                                local_nfcData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, RenbeDexNfcReader.ChipData.Companion.serializer(), local_nfcData$iv);
                                // Bit 1 records element 0. The constructor checks these bits, so a
                                // missing element surfaces there rather than here.
                                local_seen1$iv |= 1;
                                continue;
                            case 1:
                                local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 1, RenbeDexMibiData.$serializer.INSTANCE, local_renbedexMibiData$iv);
                                local_seen1$iv |= 2;
                                continue;
                            case 2:
                                local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 2);
                                local_seen1$iv |= 4;
                                continue;
                            default:
                                // Any index this descriptor does not define throws
                                // UnknownFieldException instead of being skipped.
                                throw new UnknownFieldException(index$iv);
                        }
                    }
                }
                // endStructure runs before construction, so a missing-field error is thrown only
                // after the input structure has been fully consumed.
                $this$decodeForFields$iv.endStructure(descriptor2);
                // The marker is always null here; the constructor relies only on the seen mask and
                // the decoded values.
                return new NfcSession(local_seen1$iv, (RenbeDexNfcReader.ChipData) local_nfcData$iv, (RenbeDexMibiData) local_renbedexMibiData$iv, local_licenseExpired$iv, (SerializationConstructorMarker) $this$deserialize_u24default$iv);
            }

            /**
             * Opens the structure, hands all element output to the static write, then closes it.
             * write assumes the structure is already open and does not close it.
             */
            public void serialize(Encoder $encoder, NfcSession value) {
                Intrinsics.checkNotNullParameter($encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder $this$encodeStructure$iv = $encoder.beginStructure(descriptor2);
                NfcSession.write(value, $this$encodeStructure$iv, descriptor2);
                $this$encodeStructure$iv.endStructure(descriptor2);
            }
        }

        /**
         * Calls the base's writeSelf first, which writes nothing, then emits elements 0, 1 and 2
         * in index order. All three are written without condition, which matches their required
         * status in the descriptor.
         */
        public static final void write(NfcSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            output.encodeSerializableElement(serialDesc, 0, RenbeDexNfcReader.ChipData.Companion.serializer(), self.nfcData);
            output.encodeSerializableElement(serialDesc, 1, RenbeDexMibiData.$serializer.INSTANCE, self.renbedexMibiData);
            output.encodeBooleanElement(serialDesc, 2, self.licenseExpired);
        }
    }

    /**
     * Holds seven elements. jpegImage, warnings, renbedexMibiData and licenseExpired are required.
     * video, rts and aIBasedRts are optional: they default to null when absent from input and are
     * skipped on output when null.
     */
    @Serializable
    public static final class FaceSession extends RenbeDexFinalResult {

        public static final Companion Companion = new Companion(null);
        /**
         * Descriptor indices are jpegImage 0, video 1, warnings 2, renbedexMibiData 3,
         * licenseExpired 4, rts 5 and aIBasedRts 6. The order of these fields does not affect the
         * format.
         */
        private final byte[] aIBasedRts;
        private final boolean licenseExpired;
        private final byte[] jpegImage;
        private final RenbeDexMibiData renbedexMibiData;
        private final String rts;
        private final byte[] video;
        private final List<UserAction> warnings;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }

            public final KSerializer<FaceSession> serializer() {
                return FaceSession.$serializer.INSTANCE;
            }
        }

        /**
         * Bits of seen: 1 jpegImage, 2 video, 4 warnings, 8 renbedexMibiData, 16 licenseExpired, 32
         * rts, 64 aIBasedRts.
         */
        public FaceSession(int seen, byte[] jpegImage, byte[] video, List warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts, byte[] aIBasedRts, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen, serializationConstructorMarker);
            // jpegImage, warnings, renbedexMibiData and licenseExpired are required
            if (29 != (seen & 29)) {
                // Example: input holding jpegImage, warnings, renbedexMibiData and licenseExpired
                // gives seen 1|4|8|16 = 29 and passes. If warnings is dropped, seen is 25, and 25
                // & 29 = 25, which is not 29, so this throws and names warnings.
                PluginExceptionsKt.throwMissingFieldException(seen, 29, $serializer.INSTANCE.getDescriptor());
            }
            this.jpegImage = jpegImage;
            // Bit 2 clear means the video element was absent, so null is stored and the unused
            // parameter value is ignored.
            if ((seen & 2) == 0) {
                this.video = null;
            } else {
                this.video = video;
            }
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            // Example: seen 61 is 29 plus the 32 for rts, so rts keeps its decoded value. Bits 2
            // and 64 are clear, so video and aIBasedRts become null.
            if ((seen & 32) == 0) {
                this.rts = null;
            } else {
                this.rts = rts;
            }
            if ((seen & 64) == 0) {
                this.aIBasedRts = null;
            } else {
                this.aIBasedRts = aIBasedRts;
            }
        }

        /**
         * Returns the stored array itself, not a copy, so changes made by the caller show through
         * this object.
         */
        public final byte[] getJpegImage() {
            return this.jpegImage;
        }

        /**
         * Returns the same list reference held by the object; whether it can be modified depends
         * on the list that was supplied or decoded.
         */
        public final List<UserAction> getWarnings() {
            return this.warnings;
        }

        /**
         * jpegImage, warnings and renbedexMibiData are null-checked and throw before any field is
         * set. video, rts and aIBasedRts may be null. Arrays and the list are stored by reference.
         */
        public FaceSession(byte[] jpegImage, byte[] video, List<UserAction> warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts, byte[] aIBasedRts) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(jpegImage, "jpegImage");
            Intrinsics.checkNotNullParameter(warnings, "warnings");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.jpegImage = jpegImage;
            this.video = video;
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            this.rts = rts;
            this.aIBasedRts = aIBasedRts;
        }

        public static final class $serializer implements GeneratedSerializer<FaceSession> {
            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            @Override
            public KSerializer<?>[] childSerializers() {
                // getNullable wraps the serializers for video, rts and aIBasedRts, the three
                // optional elements, so they may carry null. warnings uses an ArrayList serializer
                // over UserAction, and a new one is made on each call.
                return new KSerializer[]{ByteArraySerializer.INSTANCE, BuiltinSerializersKt.getNullable(ByteArraySerializer.INSTANCE), new ArrayListSerializer(UserAction.Companion.serializer()), RenbeDexMibiData.$serializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(ByteArraySerializer.INSTANCE)};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            private $serializer() {
            }

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // Seven elements in this order. The index of each element here is the index used
                // in every decode and encode call below.
                PluginGeneratedSerialDescriptor $serialDesc = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.FaceSession", $serializer, 7);
                $serialDesc.addElement("jpegImage", false);
                // true marks video as optional. This is what lets write skip it and lets the
                // constructor default it to null.
                $serialDesc.addElement("video", true);
                $serialDesc.addElement("warnings", false);
                $serialDesc.addElement("renbedexMibiData", false);
                $serialDesc.addElement("licenseExpired", false);
                $serialDesc.addElement("rts", true);
                $serialDesc.addElement("aIBasedRts", true);
                descriptor = $serialDesc;
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public FaceSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder $this$decodeForFields$iv = decoder.beginStructure(descriptor2);
                Object $this$deserialize_u24default$iv = null;
                Object local_jpegImage$iv = null;
                Object local_video$iv = null;
                Object local_warnings$iv = null;
                Object local_renbedexMibiData$iv = null;
                boolean local_licenseExpired$iv = false;
                Object local_rts$iv = null;
                Object local_aIBasedRts$iv = null;
                int local_seen1$iv = 0;
                boolean done$iv = false;
                // A sequential read fills all seven elements and sets seen to 127, every bit from
                // 1 to 64, so no element falls back to its default.
                if ($this$decodeForFields$iv.decodeSequentially()) {
                    local_jpegImage$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, null);
                    local_video$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, null);
                    local_warnings$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(UserAction.Companion.serializer()), null);
                    local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 3, RenbeDexMibiData.$serializer.INSTANCE, null);
                    local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 4);
                    local_rts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, null);
                    local_aIBasedRts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 6, ByteArraySerializer.INSTANCE, null);
                    local_seen1$iv = 127;
                } else {
                    while (!done$iv) {
                        int index$iv = $this$decodeForFields$iv.decodeElementIndex(descriptor2);
                        switch (index$iv) {
                            case -1:
                                done$iv = true;
                                continue;
                            case 0:
                                local_jpegImage$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, local_jpegImage$iv);
                                local_seen1$iv |= 1;
                                continue;
                            case 1:
                                // Bit 2 is set even when the decoded video is null, so an explicit
                                // null and an absent element both end up as null, by different
                                // routes.
                                local_video$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, local_video$iv);
                                local_seen1$iv |= 2;
                                continue;
                            case 2:
                                local_warnings$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(UserAction.Companion.serializer()), local_warnings$iv);
                                local_seen1$iv |= 4;
                                continue;
                            case 3:
                                local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 3, RenbeDexMibiData.$serializer.INSTANCE, local_renbedexMibiData$iv);
                                local_seen1$iv |= 8;
                                continue;
                            case 4:
                                local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 4);
                                local_seen1$iv |= 16;
                                continue;
                            case 5:
                                local_rts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, local_rts$iv);
                                local_seen1$iv |= 32;
                                continue;
                            case 6:
                                local_aIBasedRts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 6, ByteArraySerializer.INSTANCE, local_aIBasedRts$iv);
                                local_seen1$iv |= 64;
                                continue;
                            default:
                                throw new UnknownFieldException(index$iv);
                        }
                    }
                }
                $this$decodeForFields$iv.endStructure(descriptor2);
                // Values for absent elements are still null here. The mask passed first decides
                // whether the constructor keeps them or applies defaults.
                return new FaceSession(local_seen1$iv, (byte[]) local_jpegImage$iv, (byte[]) local_video$iv, (List) local_warnings$iv, (RenbeDexMibiData) local_renbedexMibiData$iv, local_licenseExpired$iv, (String) local_rts$iv, (byte[]) local_aIBasedRts$iv, (SerializationConstructorMarker) $this$deserialize_u24default$iv);
            }

            public void serialize(Encoder $encoder, FaceSession value) {
                Intrinsics.checkNotNullParameter($encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder $this$encodeStructure$iv = $encoder.beginStructure(descriptor2);
                FaceSession.write(value, $this$encodeStructure$iv, descriptor2);
                $this$encodeStructure$iv.endStructure(descriptor2);
            }
        }

        /**
         * Required elements 0, 2, 3 and 4 are always written. Optional elements 1, 5 and 6 are
         * written when non-null, or when the format asks for default values, in which case an
         * explicit null is written.
         */
        public static final void write(FaceSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            output.encodeSerializableElement(serialDesc, 0, ByteArraySerializer.INSTANCE, self.jpegImage);
            // Example: with video null and a format that does not encode defaults, index 1 is
            // skipped. Reading that output back leaves bit 2 clear, so video is restored as null.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.video != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, ByteArraySerializer.INSTANCE, self.video);
            }
            output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer(UserAction.Companion.serializer()), self.warnings);
            output.encodeSerializableElement(serialDesc, 3, RenbeDexMibiData.$serializer.INSTANCE, self.renbedexMibiData);
            output.encodeBooleanElement(serialDesc, 4, self.licenseExpired);
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.rts != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.rts);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.aIBasedRts != null) {
                output.encodeNullableSerializableElement(serialDesc, 6, ByteArraySerializer.INSTANCE, self.aIBasedRts);
            }
        }
    }

    /**
     * Holds nine elements. extraction, classification and barcode accept null but are not
     * optional, so each must still appear in the input, and each is always written, possibly as
     * null. Only video and rts may be left out.
     */
    @Serializable
    public static final class DocumentSession extends RenbeDexFinalResult {

        public static final Companion Companion = new Companion(null);
        /**
         * Descriptor indices are jpegImage 0, video 1, extraction 2, classification 3, barcode 4,
         * warnings 5, renbedexMibiData 6, licenseExpired 7 and rts 8.
         */
        private final Barcode barcode;
        private final DocumentClassification classification;
        private final DocumentExtraction extraction;
        private final boolean licenseExpired;
        private final byte[] jpegImage;
        private final RenbeDexMibiData renbedexMibiData;
        private final String rts;
        private final byte[] video;
        private final List<UserAction> warnings;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }

            public final KSerializer<DocumentSession> serializer() {
                return DocumentSession.$serializer.INSTANCE;
            }
        }

        /**
         * Bits of seen: 1 jpegImage, 2 video, 4 extraction, 8 classification, 16 barcode, 32
         * warnings, 64 renbedexMibiData, 128 licenseExpired, 256 rts.
         */
        public DocumentSession(int seen, byte[] jpegImage, byte[] video, DocumentExtraction extraction, DocumentClassification classification, Barcode barcode, List warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen, serializationConstructorMarker);
            // every field except video and rts is required
            if (253 != (seen & 253)) {
                // Example: input with every element except video and rts gives seen 253 and
                // passes. If barcode is also missing, seen is 237, and 237 & 253 = 237, so this
                // throws even though barcode is allowed to hold null.
                PluginExceptionsKt.throwMissingFieldException(seen, 253, $serializer.INSTANCE.getDescriptor());
            }
            this.jpegImage = jpegImage;
            // Only video and rts have defaults. The other seven are stored as decoded, because the
            // mask check guarantees that each one was read.
            if ((seen & 2) == 0) {
                this.video = null;
            } else {
                this.video = video;
            }
            this.extraction = extraction;
            this.classification = classification;
            this.barcode = barcode;
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            // rts sits at bit 256, above the low byte, because it is element 8; a full mask for
            // this class therefore needs nine bits.
            if ((seen & 256) == 0) {
                this.rts = null;
            } else {
                this.rts = rts;
            }
        }

        public final byte[] getJpegImage() {
            return this.jpegImage;
        }

        /**
         * May return null: both constructors accept a null extraction, and an explicit null in the
         * input decodes to it.
         */
        public final DocumentExtraction getExtraction() {
            return this.extraction;
        }

        public final List<UserAction> getWarnings() {
            return this.warnings;
        }

        /**
         * video, extraction, classification, barcode and rts may be null. jpegImage, warnings and
         * renbedexMibiData are checked and throw if null.
         */
        public DocumentSession(byte[] jpegImage, byte[] video, DocumentExtraction extraction, DocumentClassification classification, Barcode barcode, List<UserAction> warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(jpegImage, "jpegImage");
            Intrinsics.checkNotNullParameter(warnings, "warnings");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.jpegImage = jpegImage;
            this.video = video;
            this.extraction = extraction;
            this.classification = classification;
            this.barcode = barcode;
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            this.rts = rts;
        }

        public static final class $serializer implements GeneratedSerializer<DocumentSession> {
            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            @Override
            public KSerializer<?>[] childSerializers() {
                // getNullable wraps five serializers: video, extraction, classification, barcode
                // and rts. Of these, only video and rts are also optional in the descriptor.
                return new KSerializer[]{ByteArraySerializer.INSTANCE, BuiltinSerializersKt.getNullable(ByteArraySerializer.INSTANCE), BuiltinSerializersKt.getNullable(DocumentExtraction.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(DocumentClassification.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(Barcode.$serializer.INSTANCE), new ArrayListSerializer(UserAction.Companion.serializer()), RenbeDexMibiData.$serializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            private $serializer() {
            }

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // Nine elements, so a full sequential read sets seen to 511, which is all nine
                // bits.
                PluginGeneratedSerialDescriptor $serialDesc = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.DocumentSession", $serializer, 9);
                $serialDesc.addElement("jpegImage", false);
                $serialDesc.addElement("video", true);
                // false means required despite the nullable serializer, so the key cannot be left
                // out of the input even when its value is null.
                $serialDesc.addElement("extraction", false);
                $serialDesc.addElement("classification", false);
                $serialDesc.addElement("barcode", false);
                $serialDesc.addElement("warnings", false);
                $serialDesc.addElement("renbedexMibiData", false);
                $serialDesc.addElement("licenseExpired", false);
                $serialDesc.addElement("rts", true);
                descriptor = $serialDesc;
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public DocumentSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder $this$decodeForFields$iv = decoder.beginStructure(descriptor2);
                Object $this$deserialize_u24default$iv = null;
                Object local_jpegImage$iv = null;
                Object local_video$iv = null;
                Object local_extraction$iv = null;
                Object local_classification$iv = null;
                Object local_barcode$iv = null;
                Object local_warnings$iv = null;
                Object local_renbedexMibiData$iv = null;
                boolean local_licenseExpired$iv = false;
                Object local_rts$iv = null;
                int local_seen1$iv = 0;
                boolean done$iv = false;
                if ($this$decodeForFields$iv.decodeSequentially()) {
                    local_jpegImage$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, null);
                    local_video$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, null);
                    local_extraction$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 2, DocumentExtraction.$serializer.INSTANCE, null);
                    local_classification$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 3, DocumentClassification.$serializer.INSTANCE, null);
                    local_barcode$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 4, Barcode.$serializer.INSTANCE, null);
                    local_warnings$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 5, new ArrayListSerializer(UserAction.Companion.serializer()), null);
                    local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 6, RenbeDexMibiData.$serializer.INSTANCE, null);
                    local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 7);
                    local_rts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 8, StringSerializer.INSTANCE, null);
                    // 511 sets all nine bits, so in sequential mode neither video nor rts is
                    // replaced by a default.
                    local_seen1$iv = 511;
                } else {
                    while (!done$iv) {
                        int index$iv = $this$decodeForFields$iv.decodeElementIndex(descriptor2);
                        switch (index$iv) {
                            case -1:
                                done$iv = true;
                                continue;
                            case 0:
                                local_jpegImage$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, local_jpegImage$iv);
                                local_seen1$iv |= 1;
                                continue;
                            case 1:
                                local_video$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, local_video$iv);
                                local_seen1$iv |= 2;
                                continue;
                            case 2:
                                // A nullable decode for a required element: the bit is set whether
                                // or not the value is null, so an explicit null satisfies the mask
                                // check.
                                local_extraction$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 2, DocumentExtraction.$serializer.INSTANCE, local_extraction$iv);
                                local_seen1$iv |= 4;
                                continue;
                            case 3:
                                local_classification$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 3, DocumentClassification.$serializer.INSTANCE, local_classification$iv);
                                local_seen1$iv |= 8;
                                continue;
                            case 4:
                                local_barcode$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 4, Barcode.$serializer.INSTANCE, local_barcode$iv);
                                local_seen1$iv |= 16;
                                continue;
                            case 5:
                                local_warnings$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 5, new ArrayListSerializer(UserAction.Companion.serializer()), local_warnings$iv);
                                local_seen1$iv |= 32;
                                continue;
                            case 6:
                                local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 6, RenbeDexMibiData.$serializer.INSTANCE, local_renbedexMibiData$iv);
                                local_seen1$iv |= 64;
                                continue;
                            case 7:
                                local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 7);
                                local_seen1$iv |= 128;
                                continue;
                            case 8:
                                local_rts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 8, StringSerializer.INSTANCE, local_rts$iv);
                                local_seen1$iv |= 256;
                                continue;
                            default:
                                throw new UnknownFieldException(index$iv);
                        }
                    }
                }
                $this$decodeForFields$iv.endStructure(descriptor2);
                return new DocumentSession(local_seen1$iv, (byte[]) local_jpegImage$iv, (byte[]) local_video$iv, (DocumentExtraction) local_extraction$iv, (DocumentClassification) local_classification$iv, (Barcode) local_barcode$iv, (List) local_warnings$iv, (RenbeDexMibiData) local_renbedexMibiData$iv, local_licenseExpired$iv, (String) local_rts$iv, (SerializationConstructorMarker) $this$deserialize_u24default$iv);
            }

            public void serialize(Encoder $encoder, DocumentSession value) {
                Intrinsics.checkNotNullParameter($encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder $this$encodeStructure$iv = $encoder.beginStructure(descriptor2);
                DocumentSession.write(value, $this$encodeStructure$iv, descriptor2);
                $this$encodeStructure$iv.endStructure(descriptor2);
            }
        }

        /**
         * Writes indices 0 to 8 in order. extraction, classification and barcode are written every
         * time, as null when empty, so that the output passes the required-element check when read
         * back. Only video and rts may be skipped.
         */
        public static final void write(DocumentSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            output.encodeSerializableElement(serialDesc, 0, ByteArraySerializer.INSTANCE, self.jpegImage);
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.video != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, ByteArraySerializer.INSTANCE, self.video);
            }
            output.encodeNullableSerializableElement(serialDesc, 2, DocumentExtraction.$serializer.INSTANCE, self.extraction);
            output.encodeNullableSerializableElement(serialDesc, 3, DocumentClassification.$serializer.INSTANCE, self.classification);
            output.encodeNullableSerializableElement(serialDesc, 4, Barcode.$serializer.INSTANCE, self.barcode);
            output.encodeSerializableElement(serialDesc, 5, new ArrayListSerializer(UserAction.Companion.serializer()), self.warnings);
            output.encodeSerializableElement(serialDesc, 6, RenbeDexMibiData.$serializer.INSTANCE, self.renbedexMibiData);
            output.encodeBooleanElement(serialDesc, 7, self.licenseExpired);
            // Example: with rts null and defaults not encoded, index 8 is skipped. Decoding then
            // leaves bit 256 clear, and rts is restored as null.
            if (output.shouldEncodeElementDefault(serialDesc, 8) || self.rts != null) {
                output.encodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, self.rts);
            }
        }
    }

    /**
     * Holds seven elements. Unlike in DocumentSession, barcode here is optional at index 2, so it
     * may be absent from the input and is skipped on output when null.
     */
    @Serializable
    public static final class BarcodeSession extends RenbeDexFinalResult {

        public static final Companion Companion = new Companion(null);
        /**
         * Descriptor indices are jpegImage 0, video 1, barcode 2, warnings 3, renbedexMibiData 4,
         * licenseExpired 5 and rts 6.
         */
        private final Barcode barcode;
        private final byte[] jpegImage;
        private final byte[] video;
        private final boolean licenseExpired;
        private final RenbeDexMibiData renbedexMibiData;
        private final String rts;
        private final List<UserAction> warnings;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }

            public final KSerializer<BarcodeSession> serializer() {
                return BarcodeSession.$serializer.INSTANCE;
            }
        }

        /**
         * Bits of seen: 1 jpegImage, 2 video, 4 barcode, 8 warnings, 16 renbedexMibiData, 32
         * licenseExpired, 64 rts.
         */
        public BarcodeSession(int seen, byte[] jpegImage, byte[] video, Barcode barcode, List warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen, serializationConstructorMarker);
            // jpegImage, warnings, renbedexMibiData and licenseExpired are required
            if (57 != (seen & 57)) {
                // Mask 57 = 1|8|16|32. Example: input holding only jpegImage, warnings,
                // renbedexMibiData and licenseExpired gives seen 57 and passes. video, barcode and
                // rts then become null.
                PluginExceptionsKt.throwMissingFieldException(seen, 57, $serializer.INSTANCE.getDescriptor());
            }
            this.jpegImage = jpegImage;
            if ((seen & 2) == 0) {
                this.video = null;
            } else {
                this.video = video;
            }
            // Example: seen 61 = 57 + 4 keeps the decoded barcode, while video and rts, whose bits
            // 2 and 64 are clear, become null.
            if ((seen & 4) == 0) {
                this.barcode = null;
            } else {
                this.barcode = barcode;
            }
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            if ((seen & 64) == 0) {
                this.rts = null;
            } else {
                this.rts = rts;
            }
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public final byte[] getJpegImage() {
            return this.jpegImage;
        }

        public final List<UserAction> getWarnings() {
            return this.warnings;
        }

        /**
         * video, barcode and rts may be null. jpegImage, warnings and renbedexMibiData are checked
         * and throw if null.
         */
        public BarcodeSession(byte[] jpegImage, byte[] video, Barcode barcode, List<UserAction> warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(jpegImage, "jpegImage");
            Intrinsics.checkNotNullParameter(warnings, "warnings");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.jpegImage = jpegImage;
            this.video = video;
            this.barcode = barcode;
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            this.rts = rts;
        }

        public static final class $serializer implements GeneratedSerializer<BarcodeSession> {
            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            @Override
            public KSerializer<?>[] childSerializers() {
                // Barcode is wrapped in getNullable here, matching its optional status in the
                // descriptor below.
                return new KSerializer[]{ByteArraySerializer.INSTANCE, BuiltinSerializersKt.getNullable(ByteArraySerializer.INSTANCE), BuiltinSerializersKt.getNullable(Barcode.$serializer.INSTANCE), new ArrayListSerializer(UserAction.Companion.serializer()), RenbeDexMibiData.$serializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            private $serializer() {
            }

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // Seven elements, so a full sequential read sets seen to 127.
                PluginGeneratedSerialDescriptor $serialDesc = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.BarcodeSession", $serializer, 7);
                $serialDesc.addElement("jpegImage", false);
                $serialDesc.addElement("video", true);
                // true, unlike barcode's element in DocumentSession, so this element may be absent
                // from the input.
                $serialDesc.addElement("barcode", true);
                $serialDesc.addElement("warnings", false);
                $serialDesc.addElement("renbedexMibiData", false);
                $serialDesc.addElement("licenseExpired", false);
                $serialDesc.addElement("rts", true);
                descriptor = $serialDesc;
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public BarcodeSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder $this$decodeForFields$iv = decoder.beginStructure(descriptor2);
                Object $this$deserialize_u24default$iv = null;
                Object local_jpegImage$iv = null;
                Object local_video$iv = null;
                Object local_barcode$iv = null;
                Object local_warnings$iv = null;
                Object local_renbedexMibiData$iv = null;
                boolean local_licenseExpired$iv = false;
                Object local_rts$iv = null;
                int local_seen1$iv = 0;
                boolean done$iv = false;
                if ($this$decodeForFields$iv.decodeSequentially()) {
                    local_jpegImage$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, null);
                    local_video$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, null);
                    local_barcode$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 2, Barcode.$serializer.INSTANCE, null);
                    local_warnings$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 3, new ArrayListSerializer(UserAction.Companion.serializer()), null);
                    local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 4, RenbeDexMibiData.$serializer.INSTANCE, null);
                    local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 5);
                    local_rts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, null);
                    // 127 sets all seven bits, so every optional element keeps its decoded value,
                    // including a decoded null.
                    local_seen1$iv = 127;
                } else {
                    while (!done$iv) {
                        int index$iv = $this$decodeForFields$iv.decodeElementIndex(descriptor2);
                        switch (index$iv) {
                            case -1:
                                done$iv = true;
                                continue;
                            case 0:
                                local_jpegImage$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, local_jpegImage$iv);
                                local_seen1$iv |= 1;
                                continue;
                            case 1:
                                local_video$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, local_video$iv);
                                local_seen1$iv |= 2;
                                continue;
                            case 2:
                                // An explicit null and an absent element both give a null barcode,
                                // but only the explicit form sets bit 4.
                                local_barcode$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 2, Barcode.$serializer.INSTANCE, local_barcode$iv);
                                local_seen1$iv |= 4;
                                continue;
                            case 3:
                                local_warnings$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 3, new ArrayListSerializer(UserAction.Companion.serializer()), local_warnings$iv);
                                local_seen1$iv |= 8;
                                continue;
                            case 4:
                                local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 4, RenbeDexMibiData.$serializer.INSTANCE, local_renbedexMibiData$iv);
                                local_seen1$iv |= 16;
                                continue;
                            case 5:
                                local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 5);
                                local_seen1$iv |= 32;
                                continue;
                            case 6:
                                local_rts$iv = $this$decodeForFields$iv.decodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, local_rts$iv);
                                local_seen1$iv |= 64;
                                continue;
                            default:
                                throw new UnknownFieldException(index$iv);
                        }
                    }
                }
                $this$decodeForFields$iv.endStructure(descriptor2);
                return new BarcodeSession(local_seen1$iv, (byte[]) local_jpegImage$iv, (byte[]) local_video$iv, (Barcode) local_barcode$iv, (List) local_warnings$iv, (RenbeDexMibiData) local_renbedexMibiData$iv, local_licenseExpired$iv, (String) local_rts$iv, (SerializationConstructorMarker) $this$deserialize_u24default$iv);
            }

            public void serialize(Encoder $encoder, BarcodeSession value) {
                Intrinsics.checkNotNullParameter($encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder $this$encodeStructure$iv = $encoder.beginStructure(descriptor2);
                BarcodeSession.write(value, $this$encodeStructure$iv, descriptor2);
                $this$encodeStructure$iv.endStructure(descriptor2);
            }
        }

        /**
         * Required indices 0, 3, 4 and 5 are always written. Optional indices 1, 2 and 6 are
         * written only when non-null or when the format encodes defaults.
         */
        public static final void write(BarcodeSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            output.encodeSerializableElement(serialDesc, 0, ByteArraySerializer.INSTANCE, self.jpegImage);
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.video != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, ByteArraySerializer.INSTANCE, self.video);
            }
            // Example: with barcode null and defaults off, index 2 is left out of the output
            // entirely.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.barcode != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, Barcode.$serializer.INSTANCE, self.barcode);
            }
            output.encodeSerializableElement(serialDesc, 3, new ArrayListSerializer(UserAction.Companion.serializer()), self.warnings);
            output.encodeSerializableElement(serialDesc, 4, RenbeDexMibiData.$serializer.INSTANCE, self.renbedexMibiData);
            output.encodeBooleanElement(serialDesc, 5, self.licenseExpired);
            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.rts != null) {
                output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, self.rts);
            }
        }
    }

    /**
     * Result of a voice capture: the recorded samples, the phrase, a list of RenbeDexMibiData and
     * the rts values.
     */
    @Serializable
    public static final class VoiceSession extends RenbeDexFinalResult {

        public static final Companion Companion = new Companion(null);
        /**
         * Descriptor indices are voiceSamples 0, phrase 1, renbedexMibiData 2, licenseExpired 3
         * and rts 4. rts is the only optional element, and it defaults to an empty list rather
         * than null.
         */
        private final boolean licenseExpired;
        private final List<RenbeDexMibiData> renbedexMibiData;
        private final String phrase;
        private final List<String> rts;
        private final List<byte[]> voiceSamples;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }

            public final KSerializer<VoiceSession> serializer() {
                return VoiceSession.$serializer.INSTANCE;
            }
        }

        /**
         * Bits of seen: 1 voiceSamples, 2 phrase, 4 renbedexMibiData, 8 licenseExpired, 16 rts.
         */
        public VoiceSession(int seen, List voiceSamples, String phrase, List renbedexMibiData, boolean licenseExpired, List rts, SerializationConstructorMarker serializationConstructorMarker) {
            super(seen, serializationConstructorMarker);
            // all fields except rts are required
            if (15 != (seen & 15)) {
                // Example: seen 15 has all four required bits and passes, and rts becomes the
                // empty list. Seen 31 keeps the decoded rts. Seen 13 lacks phrase, and 13 & 15 =
                // 13, so this throws.
                PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            }
            this.voiceSamples = voiceSamples;
            this.phrase = phrase;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            // The default is an empty list, so an absent rts is never stored as null.
            if ((seen & 16) == 0) {
                this.rts = CollectionsKt.emptyList();
            } else {
                this.rts = rts;
            }
        }

        /**
         * All four reference arguments are null-checked, including rts, which has no default in
         * this constructor and must be passed explicitly.
         */
        public VoiceSession(List<byte[]> voiceSamples, String phrase, List<RenbeDexMibiData> renbedexMibiData, boolean licenseExpired, List<String> rts) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(voiceSamples, "voiceSamples");
            Intrinsics.checkNotNullParameter(phrase, "phrase");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            Intrinsics.checkNotNullParameter(rts, "rts");
            this.voiceSamples = voiceSamples;
            this.phrase = phrase;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            this.rts = rts;
        }

        public static final class $serializer implements GeneratedSerializer<VoiceSession> {
            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            @Override
            public KSerializer<?>[] childSerializers() {
                // voiceSamples is a list of byte arrays and renbedexMibiData is a list of
                // RenbeDexMibiData. None of the five element serializers is wrapped with
                // getNullable at the top level.
                return new KSerializer[]{new ArrayListSerializer(ByteArraySerializer.INSTANCE), StringSerializer.INSTANCE, new ArrayListSerializer(RenbeDexMibiData.$serializer.INSTANCE), BooleanSerializer.INSTANCE, new ArrayListSerializer(BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE))};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            private $serializer() {
            }

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // Five elements, so a full sequential read sets seen to 31.
                PluginGeneratedSerialDescriptor $serialDesc = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.VoiceSession", $serializer, 5);
                $serialDesc.addElement("voiceSamples", false);
                $serialDesc.addElement("phrase", false);
                $serialDesc.addElement("renbedexMibiData", false);
                $serialDesc.addElement("licenseExpired", false);
                // Only rts is optional; the other four make up the constructor's mask of 15.
                $serialDesc.addElement("rts", true);
                descriptor = $serialDesc;
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public VoiceSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder $this$decodeForFields$iv = decoder.beginStructure(descriptor2);
                Object $this$deserialize_u24default$iv = null;
                Object local_voiceSamples$iv = null;
                String local_phrase$iv = null;
                Object local_renbedexMibiData$iv = null;
                boolean local_licenseExpired$iv = false;
                Object local_rts$iv = null;
                int local_seen1$iv = 0;
                boolean done$iv = false;
                if ($this$decodeForFields$iv.decodeSequentially()) {
                    local_voiceSamples$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, new ArrayListSerializer(ByteArraySerializer.INSTANCE), null);
                    // phrase uses the primitive string decode, which takes no previous value and
                    // declares no nullable form.
                    local_phrase$iv = $this$decodeForFields$iv.decodeStringElement(descriptor2, 1);
                    local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(RenbeDexMibiData.$serializer.INSTANCE), null);
                    local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 3);
                    local_rts$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 4, new ArrayListSerializer(BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)), null);
                    local_seen1$iv = 31;
                } else {
                    while (!done$iv) {
                        int index$iv = $this$decodeForFields$iv.decodeElementIndex(descriptor2);
                        switch (index$iv) {
                            case -1:
                                done$iv = true;
                                continue;
                            case 0:
                                local_voiceSamples$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 0, new ArrayListSerializer(ByteArraySerializer.INSTANCE), local_voiceSamples$iv);
                                local_seen1$iv |= 1;
                                continue;
                            case 1:
                                // A repeated phrase element replaces the earlier value, because
                                // decodeStringElement has no previous value to merge into.
                                local_phrase$iv = $this$decodeForFields$iv.decodeStringElement(descriptor2, 1);
                                local_seen1$iv |= 2;
                                continue;
                            case 2:
                                local_renbedexMibiData$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(RenbeDexMibiData.$serializer.INSTANCE), local_renbedexMibiData$iv);
                                local_seen1$iv |= 4;
                                continue;
                            case 3:
                                local_licenseExpired$iv = $this$decodeForFields$iv.decodeBooleanElement(descriptor2, 3);
                                local_seen1$iv |= 8;
                                continue;
                            case 4:
                                local_rts$iv = $this$decodeForFields$iv.decodeSerializableElement(descriptor2, 4, new ArrayListSerializer(BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)), local_rts$iv);
                                local_seen1$iv |= 16;
                                continue;
                            default:
                                throw new UnknownFieldException(index$iv);
                        }
                    }
                }
                $this$decodeForFields$iv.endStructure(descriptor2);
                return new VoiceSession(local_seen1$iv, (List) local_voiceSamples$iv, local_phrase$iv, (List) local_renbedexMibiData$iv, local_licenseExpired$iv, (List) local_rts$iv, (SerializationConstructorMarker) $this$deserialize_u24default$iv);
            }

            public void serialize(Encoder $encoder, VoiceSession value) {
                Intrinsics.checkNotNullParameter($encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder $this$encodeStructure$iv = $encoder.beginStructure(descriptor2);
                VoiceSession.write(value, $this$encodeStructure$iv, descriptor2);
                $this$encodeStructure$iv.endStructure(descriptor2);
            }
        }

        /**
         * Required indices 0 to 3 are always written in order; index 4 is conditional.
         */
        public static final void write(VoiceSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer(ByteArraySerializer.INSTANCE), self.voiceSamples);
            output.encodeStringElement(serialDesc, 1, self.phrase);
            output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer(RenbeDexMibiData.$serializer.INSTANCE), self.renbedexMibiData);
            output.encodeBooleanElement(serialDesc, 3, self.licenseExpired);
            // rts is only written when it differs from its empty default
            if (output.shouldEncodeElementDefault(serialDesc, 4) || !Intrinsics.areEqual(self.rts, CollectionsKt.emptyList())) {
                // This is also reached when the format asks for defaults, so an empty rts can
                // still appear in the output. Reading that back sets bit 16 and keeps the decoded
                // list.
                output.encodeSerializableElement(serialDesc, 4, new ArrayListSerializer(BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)), self.rts);
            }
        }
    }

    /**
     * Public accessor for the lazy holder, called by Companion.lazySerializer(); it does not
     * trigger the build itself.
     */
    public static final Lazy getSerializerLazy() {
        return serializerLazy;
    }

    /**
     * The base defines no elements, so after the null checks nothing is written. Each subclass's
     * write calls this first, before its own element 0.
     */
    public static final void writeSelf(RenbeDexFinalResult self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }
}
