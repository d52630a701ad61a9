/*
 * Defines the kotlinx.serialization model for a verification request. It carries an optional
 * customer reference, a required enrollmentId, and at most one voice and one selfie EncodedFile.
 * deserialize reads elements into locals and a seen bitmask and passes them to the masked
 * constructor, which rejects input that lacks enrollmentId. serialize opens a structure and
 * delegates to write$Self, which always writes enrollmentId and writes the rest only when non-null
 * or when defaults are requested. The nested EncodedFile uses the same read-mask-construct path
 * for its single required string.
 */
package com.lanlazo.renbedex.core.serverconnection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
/**
 * Only enrollmentId is required. The other three fields end up null when absent from the input.
 */
@Serializable
public final class MiPassVerifyRequest$MiPassVerifyRequestModel {
   /**
    * Companion.serializer() hands out $serializer.INSTANCE for use with any kotlinx format.
    */
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final String customerReferenceId;
   private final String enrollmentId;
   /**
    * A single wrapper, not a list, encoded at index 2 through the nested serializer.
    */
   private final EncodedFile voiceFeature;
   private final EncodedFile selfieImage;

   // Used by the serializer; each bit of seen marks the field with that index as present, enrollmentId is required.
   public MiPassVerifyRequest$MiPassVerifyRequestModel(int seen, String customerReferenceId, String enrollmentId, EncodedFile voiceFeature, EncodedFile selfieImage, SerializationConstructorMarker marker) {
      // Bit 1 (value 2) is enrollmentId. It is checked before any field is assigned, so incomplete
      // input fails early. Example: seen = 13 (binary 1101) throws because bit 1 is clear.
      if (2 != (seen & 2)) {
         PluginExceptionsKt.throwMissingFieldException(seen, 2, $serializer.INSTANCE.getDescriptor());
      }

      if ((seen & 1) == 0) {
         this.customerReferenceId = null;
      } else {
         this.customerReferenceId = customerReferenceId;
      }

      // No mask test is needed, because the check above guarantees the field was seen.
      this.enrollmentId = enrollmentId;
      if ((seen & 4) == 0) {
         this.voiceFeature = null;
      } else {
         this.voiceFeature = voiceFeature;
      }

      if ((seen & 8) == 0) {
         this.selfieImage = null;
      } else {
         this.selfieImage = selfieImage;
      }

   }

   /**
    * enrollmentId is written on every call. The other three elements follow the rule of being
    * non-null or defaults requested.
    */
   public static final void write$Self(MiPassVerifyRequest$MiPassVerifyRequestModel self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
      if (output.shouldEncodeElementDefault(serialDesc, 0) || self.customerReferenceId != null) {
         output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.customerReferenceId);
      }

      // Written as a non-nullable string element, matching the plain StringSerializer at index 1
      // in childSerializers.
      output.encodeStringElement(serialDesc, 1, self.enrollmentId);
      if (output.shouldEncodeElementDefault(serialDesc, 2) || self.voiceFeature != null) {
         output.encodeNullableSerializableElement(serialDesc, 2, EncodedFile.$serializer.INSTANCE, self.voiceFeature);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 3) || self.selfieImage != null) {
         output.encodeNullableSerializableElement(serialDesc, 3, EncodedFile.$serializer.INSTANCE, self.selfieImage);
      }

   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MiPassVerifyRequest$MiPassVerifyRequestModel)) {
         return false;
      } else {
         MiPassVerifyRequest$MiPassVerifyRequestModel model = (MiPassVerifyRequest$MiPassVerifyRequestModel)other;
         // Null-aware comparison of all four fields. The two wrappers compare through
         // EncodedFile.equals, which is by data.
         if (!Intrinsics.areEqual(this.customerReferenceId, model.customerReferenceId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.enrollmentId, model.enrollmentId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.voiceFeature, model.voiceFeature)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.selfieImage, model.selfieImage);
         }
      }
   }

   @Override
   public int hashCode() {
      String customerReferenceId = this.customerReferenceId;
      // enrollmentId is hashed with no null branch because it is required. Example: optional
      // fields null and enrollmentId "a" (hash 97) give (0*31+97)*31 = 3007, then 3007*31 = 93217,
      // plus 0 = 93217.
      int result = ((customerReferenceId == null ? 0 : customerReferenceId.hashCode()) * 31 + this.enrollmentId.hashCode()) * 31;
      EncodedFile voiceFeature = this.voiceFeature;
      result = (result + (voiceFeature == null ? 0 : voiceFeature.hashCode())) * 31;
      EncodedFile selfieImage = this.selfieImage;
      return result + (selfieImage != null ? selfieImage.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "MiPassVerifyRequestModel(customerReferenceId=" + this.customerReferenceId + ", enrollmentId=" + this.enrollmentId + ", voiceFeature=" + this.voiceFeature + ", selfieImage=" + this.selfieImage + ")";
   }

   /**
    * Singleton serializer whose descriptor is built once and shared across calls.
    */
   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final PluginGeneratedSerialDescriptor descriptor;

      static {
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MiPassVerifyRequest.MiPassVerifyRequestModel", INSTANCE, 4);
         serialDescriptor.addElement("customerReferenceId", true);
         // false marks enrollmentId required, which matches the missing-field check in the
         // constructor.
         serialDescriptor.addElement("enrollmentId", false);
         serialDescriptor.addElement("voiceFeature", true);
         serialDescriptor.addElement("selfieImage", true);
         descriptor = serialDescriptor;
      }

      @Override
      public KSerializer[] childSerializers() {
         StringSerializer stringSerializer = StringSerializer.INSTANCE;
         KSerializer nullableStringSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
         EncodedFile.$serializer fileSerializer = EncodedFile.$serializer.INSTANCE;
         // Index 1 is the plain string serializer, not a nullable one, because enrollmentId never
         // carries null. The other three slots accept null.
         return new KSerializer[]{nullableStringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(fileSerializer), BuiltinSerializersKt.getNullable(fileSerializer)};
      }

      @Override
      public MiPassVerifyRequest$MiPassVerifyRequestModel deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(descriptor);
         Object customerReferenceId = null;
         Object voiceFeature;
         Object selfieImage;
         int seen;
         String enrollmentId;
         // The sequential path trusts the format to supply all four elements in order, so seen
         // becomes 15 and the required check passes.
         if (input.decodeSequentially()) {
            customerReferenceId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
            enrollmentId = input.decodeStringElement(descriptor, 1);
            EncodedFile.$serializer fileSerializer = EncodedFile.$serializer.INSTANCE;
            voiceFeature = input.decodeNullableSerializableElement(descriptor, 2, fileSerializer, null);
            selfieImage = input.decodeNullableSerializableElement(descriptor, 3, fileSerializer, null);
            seen = 15;
         } else {
            boolean reading = true;
            seen = 0;
            // Starts null. If index 1 never appears, bit 1 stays clear and the constructor throws
            // instead of keeping this null.
            enrollmentId = null;
            voiceFeature = null;
            selfieImage = null;

            while (reading) {
               // Reads indices until -1 (CompositeDecoder.DECODE_DONE). Each branch stores a value
               // and ORs in its bit, so seen records exactly which keys appeared.
               int index = input.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              throw new UnknownFieldException(index);
                           }

                           selfieImage = input.decodeNullableSerializableElement(descriptor, 3, EncodedFile.$serializer.INSTANCE, selfieImage);
                           seen |= 8;
                        } else {
                           voiceFeature = input.decodeNullableSerializableElement(descriptor, 2, EncodedFile.$serializer.INSTANCE, voiceFeature);
                           seen |= 4;
                        }
                     } else {
                        // A plain string read with no previous value passed in, so a repeated key
                        // simply overwrites the earlier one.
                        enrollmentId = input.decodeStringElement(descriptor, 1);
                        seen |= 2;
                     }
                  } else {
                     customerReferenceId = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, customerReferenceId);
                     seen |= 1;
                  }
               } else {
                  reading = false;
               }
            }
         }

         // Closes the structure before construction. All validation of required fields then
         // happens inside the constructor.
         input.endStructure(descriptor);
         return new MiPassVerifyRequest$MiPassVerifyRequestModel(seen, (String)customerReferenceId, enrollmentId, (EncodedFile)voiceFeature, (EncodedFile)selfieImage, (SerializationConstructorMarker)null);
      }

      /**
       * Wraps write$Self between beginStructure and endStructure. The Object overload below
       * forwards to this one.
       */
      public void serialize(kotlinx.serialization.encoding.Encoder encoder, MiPassVerifyRequest$MiPassVerifyRequestModel value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         MiPassVerifyRequest$MiPassVerifyRequestModel.write$Self(value, output, descriptor);
         output.endStructure(descriptor);
      }

      @Override
      public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
         this.serialize(encoder, (MiPassVerifyRequest$MiPassVerifyRequestModel)value);
      }

      private $serializer() {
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

   @Serializable
   public static final class EncodedFile {
      public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
      private final String data;

      // Used by the serializer; fails when the required data field was not seen.
      public EncodedFile(int seen, String data, SerializationConstructorMarker marker) {
         // Bit 0 must be set. Otherwise throwMissingFieldException throws, and no wrapper without
         // data is created.
         if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
         }

         this.data = data;
      }

      public static final void write$Self(EncodedFile self, CompositeEncoder output, SerialDescriptor serialDesc) {
         Intrinsics.checkNotNullParameter(self, "self");
         Intrinsics.checkNotNullParameter(output, "output");
         Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
         // data is always written as a plain string element.
         output.encodeStringElement(serialDesc, 0, self.data);
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof EncodedFile)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.data, ((EncodedFile)other).data);
         }
      }

      @Override
      public int hashCode() {
         // Hashes data alone, the only field that equals compares.
         return this.data.hashCode();
      }

      @Override
      public String toString() {
         return "EncodedFile(data=" + this.data + ")";
      }

      public static final class $serializer implements GeneratedSerializer {
         public static final $serializer INSTANCE = new $serializer();
         private static final PluginGeneratedSerialDescriptor descriptor;

         static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MiPassVerifyRequest.MiPassVerifyRequestModel.EncodedFile", INSTANCE, 1);
            // false marks data required, so a wrapper object without it fails in the constructor.
            serialDescriptor.addElement("data", false);
            descriptor = serialDescriptor;
         }

         @Override
         public KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
         }

         @Override
         public EncodedFile deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Starts at 1 because the input.decodeSequentially() path reads data unconditionally. The loop path
            // resets it to 0, so a missing data field leaves bit 0 clear.
            int seen = 1;
            String data;
            if (input.decodeSequentially()) {
               data = input.decodeStringElement(descriptor, 0);
            } else {
               boolean reading = true;
               seen = 0;
               data = null;

               while (reading) {
                  int index = input.decodeElementIndex(descriptor);
                  if (index != -1) {
                     if (index != 0) {
                        // Any index other than 0 is undeclared and aborts decoding.
                        throw new UnknownFieldException(index);
                     }

                     data = input.decodeStringElement(descriptor, 0);
                     // With a single field, setting seen to 1 marks it as read.
                     seen = 1;
                  } else {
                     reading = false;
                  }
               }
            }

            input.endStructure(descriptor);
            return new EncodedFile(seen, data, (SerializationConstructorMarker)null);
         }

         public void serialize(kotlinx.serialization.encoding.Encoder encoder, EncodedFile value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            EncodedFile.write$Self(value, output, descriptor);
            output.endStructure(descriptor);
         }

         @Override
         public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
            this.serialize(encoder, (EncodedFile)value);
         }

         private $serializer() {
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
          * Returns the singleton that the outer model's serializer also uses at indices 2 and 3.
          */
         public final KSerializer serializer() {
            return $serializer.INSTANCE;
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Entry point for encoding or decoding the whole verification request.
       */
      public final KSerializer serializer() {
         return $serializer.INSTANCE;
      }
   }
}
