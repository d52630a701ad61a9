/*
 * Defines the kotlinx.serialization model for an enrollment request. It holds two optional strings
 * and two optional lists of EncodedFile wrappers, and each wrapper holds one required data string.
 * Decoding runs through $serializer.deserialize, which reads elements into locals, records the
 * indices it saw in a bitmask, and passes both to the masked constructor. Encoding runs through
 * serialize, which opens a structure and hands off to write$Self. EncodedFile repeats the same
 * pattern with its own serializer, and indices 0 to 3 must line up across the descriptor,
 * childSerializers, deserialize and write$Self.
 */
package com.lanlazo.renbedex.core.serverconnection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;

import java.util.List;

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
 * All four fields are nullable and optional in the descriptor, so a payload that leaves out any of
 * them still decodes, with that field null, and does not throw a missing-field error.
 */
@Serializable
public final class MiPassEnrollRequest$MiPassEnrollRequestModel {
   /**
    * Companion.serializer() returns the shared $serializer.INSTANCE, which callers pass to a
    * format to encode or decode this type.
    */
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final String customerReferenceId;
   private final String enrollmentId;
   /**
    * Decoded at index 2 through an ArrayListSerializer of EncodedFile, so its elements arrive as
    * EncodedFile even though the field is a raw List.
    */
   private final List voiceFeatures;
   private final List selfieImages;

   // Used by the serializer; each bit of seen marks the field with that index as present.
   public MiPassEnrollRequest$MiPassEnrollRequestModel(int seen, String customerReferenceId, String enrollmentId, List voiceFeatures, List selfieImages, SerializationConstructorMarker marker) {
      // Bit 0 (value 1) is customerReferenceId. A clear bit stores null whatever argument was
      // passed. Example: seen = 5 (binary 0101) keeps customerReferenceId and voiceFeatures and
      // nulls enrollmentId and selfieImages.
      if ((seen & 1) == 0) {
         this.customerReferenceId = null;
      } else {
         this.customerReferenceId = customerReferenceId;
      }

      if ((seen & 2) == 0) {
         this.enrollmentId = null;
      } else {
         this.enrollmentId = enrollmentId;
      }

      if ((seen & 4) == 0) {
         this.voiceFeatures = null;
      } else {
         this.voiceFeatures = voiceFeatures;
      }

      if ((seen & 8) == 0) {
         this.selfieImages = null;
      } else {
         this.selfieImages = selfieImages;
      }

   }

   /**
    * Each element is written only when it is non-null or when shouldEncodeElementDefault asks for
    * defaults. With defaults off, a null enrollmentId is left out of the output, and on reading
    * back its bit stays clear and it becomes null again. With defaults on, an explicit null is
    * written.
    */
   public static final void write$Self(MiPassEnrollRequest$MiPassEnrollRequestModel self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
      if (output.shouldEncodeElementDefault(serialDesc, 0) || self.customerReferenceId != null) {
         output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.customerReferenceId);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 1) || self.enrollmentId != null) {
         output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.enrollmentId);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 2) || self.voiceFeatures != null) {
         // The kotlinx.serialization.internal.ArrayListSerializer wrapper around the EncodedFile serializer must stay the same one that
         // deserialize and childSerializers use for indices 2 and 3.
         output.encodeNullableSerializableElement(serialDesc, 2, new kotlinx.serialization.internal.ArrayListSerializer(EncodedFile.$serializer.INSTANCE), self.voiceFeatures);
      }

      if (output.shouldEncodeElementDefault(serialDesc, 3) || self.selfieImages != null) {
         output.encodeNullableSerializableElement(serialDesc, 3, new kotlinx.serialization.internal.ArrayListSerializer(EncodedFile.$serializer.INSTANCE), self.selfieImages);
      }

   }

   @Override
   public boolean equals(Object other) {
      // Compares all four fields with null-aware equality. The lists compare through List.equals,
      // so the same files in a different order are not equal.
      if (this == other) {
         return true;
      } else if (!(other instanceof MiPassEnrollRequest$MiPassEnrollRequestModel)) {
         return false;
      } else {
         MiPassEnrollRequest$MiPassEnrollRequestModel model = (MiPassEnrollRequest$MiPassEnrollRequestModel)other;
         if (!Intrinsics.areEqual(this.customerReferenceId, model.customerReferenceId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.enrollmentId, model.enrollmentId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.voiceFeatures, model.voiceFeatures)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.selfieImages, model.selfieImages);
         }
      }
   }

   @Override
   public int hashCode() {
      String customerReferenceId = this.customerReferenceId;
      // Folds the same fields that equals compares, using multiplier 31 and treating null as 0.
      // Example: all fields null gives ((0*31+0)*31+0)*31+0 = 0.
      int result = (customerReferenceId == null ? 0 : customerReferenceId.hashCode()) * 31;
      String enrollmentId = this.enrollmentId;
      result = (result + (enrollmentId == null ? 0 : enrollmentId.hashCode())) * 31;
      List voiceFeatures = this.voiceFeatures;
      result = (result + (voiceFeatures == null ? 0 : voiceFeatures.hashCode())) * 31;
      List selfieImages = this.selfieImages;
      return result + (selfieImages != null ? selfieImages.hashCode() : 0);
   }

   @Override
   public String toString() {
      // The lists print through List.toString, which calls EncodedFile.toString on each element,
      // so every data string appears in full.
      return "MiPassEnrollRequestModel(customerReferenceId=" + this.customerReferenceId + ", enrollmentId=" + this.enrollmentId + ", voiceFeatures=" + this.voiceFeatures + ", selfieImages=" + this.selfieImages + ")";
   }

   /**
    * Singleton serializer for the outer model. The static block builds the descriptor once, and
    * every serialize and deserialize call shares it.
    */
   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final PluginGeneratedSerialDescriptor descriptor;

      static {
         // The order of addElement calls fixes the indices 0 to 3 used elsewhere. The true flag
         // marks each element optional, so decoders may skip it.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MiPassEnrollRequest.MiPassEnrollRequestModel", INSTANCE, 4);
         serialDescriptor.addElement("customerReferenceId", true);
         serialDescriptor.addElement("enrollmentId", true);
         serialDescriptor.addElement("voiceFeatures", true);
         serialDescriptor.addElement("selfieImages", true);
         descriptor = serialDescriptor;
      }

      @Override
      public KSerializer[] childSerializers() {
         StringSerializer stringSerializer = StringSerializer.INSTANCE;
         EncodedFile.$serializer fileSerializer = EncodedFile.$serializer.INSTANCE;
         // Each entry is wrapped nullable because write$Self and deserialize move null values
         // through these same element slots.
         return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new kotlinx.serialization.internal.ArrayListSerializer(fileSerializer)), BuiltinSerializersKt.getNullable(new kotlinx.serialization.internal.ArrayListSerializer(fileSerializer))};
      }

      @Override
      public MiPassEnrollRequest$MiPassEnrollRequestModel deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(descriptor);
         Object customerReferenceId = null;
         Object enrollmentId;
         Object voiceFeatures;
         Object selfieImages;
         int seen;
         // A format that decodes sequentially supplies every element in index order, so all four
         // are read directly and seen is set to 15, all four bits.
         if (input.decodeSequentially()) {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            customerReferenceId = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
            enrollmentId = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
            EncodedFile.$serializer fileSerializer = EncodedFile.$serializer.INSTANCE;
            voiceFeatures = input.decodeNullableSerializableElement(descriptor, 2, new kotlinx.serialization.internal.ArrayListSerializer(fileSerializer), null);
            selfieImages = input.decodeNullableSerializableElement(descriptor, 3, new kotlinx.serialization.internal.ArrayListSerializer(fileSerializer), null);
            seen = 15;
         } else {
            boolean reading = true;
            seen = 0;
            enrollmentId = null;
            voiceFeatures = null;
            selfieImages = null;

            // In the loop path the format reports element indices in any order until it returns -1
            // (CompositeDecoder.DECODE_DONE). Each hit stores its value and sets its bit, and the
            // previous value is passed back in case a key repeats.
            while (reading) {
               int index = input.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              // Any index outside 0 to 3 is an element this descriptor does not
                              // declare, so decoding stops with an exception.
                              throw new UnknownFieldException(index);
                           }

                           selfieImages = input.decodeNullableSerializableElement(descriptor, 3, new kotlinx.serialization.internal.ArrayListSerializer(EncodedFile.$serializer.INSTANCE), selfieImages);
                           // Example: input carrying only customerReferenceId and selfieImages
                           // ends with seen = 1 | 8 = 9, so the constructor nulls enrollmentId and
                           // voiceFeatures.
                           seen |= 8;
                        } else {
                           voiceFeatures = input.decodeNullableSerializableElement(descriptor, 2, new kotlinx.serialization.internal.ArrayListSerializer(EncodedFile.$serializer.INSTANCE), voiceFeatures);
                           seen |= 4;
                        }
                     } else {
                        enrollmentId = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, enrollmentId);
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

         // Closes the structure opened by beginStructure. It runs after every element is consumed
         // and before the object is built.
         input.endStructure(descriptor);
         // The List casts do not check element types, and a null value passes through any cast
         // unchanged.
         return new MiPassEnrollRequest$MiPassEnrollRequestModel(seen, (String)customerReferenceId, (String)enrollmentId, (List)voiceFeatures, (List)selfieImages, (SerializationConstructorMarker)null);
      }

      /**
       * Opens a structure, lets write$Self emit the fields, then closes it. The Object overload
       * below routes untyped calls here.
       */
      public void serialize(kotlinx.serialization.encoding.Encoder encoder, MiPassEnrollRequest$MiPassEnrollRequestModel value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         MiPassEnrollRequest$MiPassEnrollRequestModel.write$Self(value, output, descriptor);
         output.endStructure(descriptor);
      }

      @Override
      public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
         this.serialize(encoder, (MiPassEnrollRequest$MiPassEnrollRequestModel)value);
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
         // Bit 0 must be set. Otherwise throwMissingFieldException throws, naming the field from
         // the descriptor, and no wrapper is built without data.
         if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
         }

         this.data = data;
      }

      public static final void write$Self(EncodedFile self, CompositeEncoder output, SerialDescriptor serialDesc) {
         Intrinsics.checkNotNullParameter(self, "self");
         Intrinsics.checkNotNullParameter(output, "output");
         Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
         // data is written on every call as a plain string element, with no default or null check,
         // so it is always present in the output.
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
         // Uses data alone, the only field that equals compares.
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
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MiPassEnrollRequest.MiPassEnrollRequestModel.EncodedFile", INSTANCE, 1);
            // false marks data required, which is why the constructor checks bit 0.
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
            // resets it to 0, so a missing data field leaves bit 0 clear for the constructor
            // check.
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
                        // Only index 0 exists, so any other reported index throws.
                        throw new UnknownFieldException(index);
                     }

                     data = input.decodeStringElement(descriptor, 0);
                     // A plain assignment is enough here because there is only one bit to track.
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
          * Returns the same singleton that the outer serializer uses for list elements.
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

      public final KSerializer serializer() {
         return $serializer.INSTANCE;
      }
   }
}
