package com.lanlazo.renbedex.core.serverconnection;

import O4.j_2;
import O4.s_2;

import j5.f_2;

import k5.c_2;
import k5.d_2;
import k5.e_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.GeneratedSerializer;

import l5.D0_2;
import l5.o0_2;
import l5.p0_2;
import l5.z0_2;

/**
 * Model where only enrollmentId is required. The other fields default to null and hold a single
 * EncodedFile each rather than lists.
 */
@Serializable
public final class MiPassVerifyRequest$MiPassVerifyRequestModel {
   public static final Companion Companion = new Companion((j_2)null);
   private final String customerReferenceId;
   private final String enrollmentId;
   private final EncodedFile voiceFeature;
   private final EncodedFile selfieImage;

   // Used by the serializer; each bit of seen marks the field with that index as present, enrollmentId is required.
   public MiPassVerifyRequest$MiPassVerifyRequestModel(int seen, String customerReferenceId, String enrollmentId, EncodedFile voiceFeature, EncodedFile selfieImage, z0_2 marker) {
      // Only bit value 2 (index 1) is checked. The other three bits only choose between the
      // argument and null below.
      if (2 != (seen & 2)) {
         o0_2.a(seen, 2, $serializer.INSTANCE.getDescriptor());
      }

      if ((seen & 1) == 0) {
         this.customerReferenceId = null;
      } else {
         this.customerReferenceId = customerReferenceId;
      }

      // Assigned without a bit test, relying on the check above having passed.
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

   public static final void write$Self(MiPassVerifyRequest$MiPassVerifyRequestModel self, d_2 output, f_2 serialDesc) {
      s_2.f(self, "self");
      s_2.f(output, "output");
      s_2.f(serialDesc, "serialDesc");
      if (output.n(serialDesc, 0) || self.customerReferenceId != null) {
         output.f(serialDesc, 0, D0_2.a, self.customerReferenceId);
      }

      // Always written, with no null test, unlike the three optional fields around it.
      output.A(serialDesc, 1, self.enrollmentId);
      if (output.n(serialDesc, 2) || self.voiceFeature != null) {
         output.f(serialDesc, 2, EncodedFile.$serializer.INSTANCE, self.voiceFeature);
      }

      if (output.n(serialDesc, 3) || self.selfieImage != null) {
         output.f(serialDesc, 3, EncodedFile.$serializer.INSTANCE, self.selfieImage);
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
         if (!s_2.a(this.customerReferenceId, model.customerReferenceId)) {
            return false;
         } else if (!s_2.a(this.enrollmentId, model.enrollmentId)) {
            return false;
         } else if (!s_2.a(this.voiceFeature, model.voiceFeature)) {
            return false;
         } else {
            return s_2.a(this.selfieImage, model.selfieImage);
         }
      }
   }

   @Override
   public int hashCode() {
      String customerReferenceId = this.customerReferenceId;
      // Calls enrollmentId.hashCode() directly, so a null enrollmentId throws
      // NullPointerException. For example, if only enrollmentId is set, with hash 1, the result is
      // (0*31+1)*31*31 = 961.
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

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final p0_2 descriptor;

      static {
         // enrollmentId is the only field declared with false. That matches the one bit the
         // constructor checks.
         p0_2 serialDescriptor = new p0_2("com.lanlazo.renbedex.core.serverconnection.MiPassVerifyRequest.MiPassVerifyRequestModel", INSTANCE, 4);
         serialDescriptor.n("customerReferenceId", true);
         serialDescriptor.n("enrollmentId", false);
         serialDescriptor.n("voiceFeature", true);
         serialDescriptor.n("selfieImage", true);
         descriptor = serialDescriptor;
      }

      @Override
      public KSerializer[] childSerializers() {
         D0_2 stringSerializer = D0_2.a;
         KSerializer nullableStringSerializer = BuiltinSerializersKt.u(stringSerializer);
         EncodedFile.$serializer fileSerializer = EncodedFile.$serializer.INSTANCE;
         // Index 1 takes stringSerializer as is, while the other three are passed through
         // BuiltinSerializersKt.u. Order must follow indices 0 to 3.
         return new KSerializer[]{nullableStringSerializer, stringSerializer, BuiltinSerializersKt.u(fileSerializer), BuiltinSerializersKt.u(fileSerializer)};
      }

      @Override
      public MiPassVerifyRequest$MiPassVerifyRequestModel deserialize(e_2 decoder) {
         s_2.f(decoder, "decoder");
         f_2 descriptor = this.getDescriptor();
         c_2 input = decoder.b(descriptor);
         Object customerReferenceId = null;
         Object voiceFeature;
         Object selfieImage;
         int seen;
         String enrollmentId;
         // All four indices are read in order and seen becomes 15. enrollmentId is read with
         // input.E rather than input.x.
         if (input.t()) {
            customerReferenceId = input.x(descriptor, 0, D0_2.a, null);
            enrollmentId = input.E(descriptor, 1);
            EncodedFile.$serializer fileSerializer = EncodedFile.$serializer.INSTANCE;
            voiceFeature = input.x(descriptor, 2, fileSerializer, null);
            selfieImage = input.x(descriptor, 3, fileSerializer, null);
            seen = 15;
         } else {
            boolean reading = true;
            seen = 0;
            enrollmentId = null;
            voiceFeature = null;
            selfieImage = null;

            while (reading) {
               // -1 ends the loop, and any index outside 0 to 3 throws UnknownFieldException. If
               // index 1 never arrives, bit 2 stays clear and the constructor check runs.
               int index = input.y(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              throw new UnknownFieldException(index);
                           }

                           selfieImage = input.x(descriptor, 3, EncodedFile.$serializer.INSTANCE, selfieImage);
                           seen |= 8;
                        } else {
                           voiceFeature = input.x(descriptor, 2, EncodedFile.$serializer.INSTANCE, voiceFeature);
                           seen |= 4;
                        }
                     } else {
                        // Read with input.E and no prior value. A repeated index 1 just replaces
                        // the earlier string.
                        enrollmentId = input.E(descriptor, 1);
                        seen |= 2;
                     }
                  } else {
                     customerReferenceId = input.x(descriptor, 0, D0_2.a, customerReferenceId);
                     seen |= 1;
                  }
               } else {
                  reading = false;
               }
            }
         }

         // Runs once on both paths, only after every field has been read.
         input.d(descriptor);
         // Fields never read are still null with their bits clear.
         return new MiPassVerifyRequest$MiPassVerifyRequestModel(seen, (String)customerReferenceId, enrollmentId, (EncodedFile)voiceFeature, (EncodedFile)selfieImage, (z0_2)null);
      }

      public void serialize(k5.f_2 encoder, MiPassVerifyRequest$MiPassVerifyRequestModel value) {
         s_2.f(encoder, "encoder");
         s_2.f(value, "value");
         f_2 descriptor = this.getDescriptor();
         d_2 output = encoder.b(descriptor);
         MiPassVerifyRequest$MiPassVerifyRequestModel.write$Self(value, output, descriptor);
         output.d(descriptor);
      }

      @Override
      public void serialize(k5.f_2 encoder, Object value) {
         // Bridge for the untyped interface. Passing any other type throws ClassCastException at
         // the cast.
         this.serialize(encoder, (MiPassVerifyRequest$MiPassVerifyRequestModel)value);
      }

      private $serializer() {
      }

      @Override
      public f_2 getDescriptor() {
         return descriptor;
      }

      @Override
      public KSerializer[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }

   /**
    * Holds one required string, data. This type is distinct from the enrollment model's
    * EncodedFile, and the two must be kept in step by hand.
    */
   @Serializable
   public static final class EncodedFile {
      public static final Companion Companion = new Companion((j_2)null);
      private final String data;

      // Used by the serializer; fails when the required data field was not seen.
      public EncodedFile(int seen, String data, z0_2 marker) {
         if (1 != (seen & 1)) {
            o0_2.a(seen, 1, $serializer.INSTANCE.getDescriptor());
         }

         this.data = data;
      }

      public static final void write$Self(EncodedFile self, d_2 output, f_2 serialDesc) {
         s_2.f(self, "self");
         s_2.f(output, "output");
         s_2.f(serialDesc, "serialDesc");
         output.A(serialDesc, 0, self.data);
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof EncodedFile)) {
            return false;
         } else {
            return s_2.a(this.data, ((EncodedFile)other).data);
         }
      }

      @Override
      public int hashCode() {
         // Unlike equals, there is no null branch. A null data throws NullPointerException here.
         return this.data.hashCode();
      }

      @Override
      public String toString() {
         return "EncodedFile(data=" + this.data + ")";
      }

      public static final class $serializer implements GeneratedSerializer {
         public static final $serializer INSTANCE = new $serializer();
         private static final p0_2 descriptor;

         static {
            // This serial name differs from the enrollment model's EncodedFile, so the two
            // descriptors never share a name.
            p0_2 serialDescriptor = new p0_2("com.lanlazo.renbedex.core.serverconnection.MiPassVerifyRequest.MiPassVerifyRequestModel.EncodedFile", INSTANCE, 1);
            serialDescriptor.n("data", false);
            descriptor = serialDescriptor;
         }

         @Override
         public KSerializer[] childSerializers() {
            return new KSerializer[]{D0_2.a};
         }

         @Override
         public EncodedFile deserialize(e_2 decoder) {
            s_2.f(decoder, "decoder");
            f_2 descriptor = this.getDescriptor();
            c_2 input = decoder.b(descriptor);
            // Starts at 1 because the input.t() path reads data unconditionally. The loop path
            // resets it to 0, so a missing data field leaves bit 0 clear.
            int seen = 1;
            String data;
            if (input.t()) {
               data = input.E(descriptor, 0);
            } else {
               boolean reading = true;
               seen = 0;
               data = null;

               while (reading) {
                  int index = input.y(descriptor);
                  if (index != -1) {
                     if (index != 0) {
                        throw new UnknownFieldException(index);
                     }

                     data = input.E(descriptor, 0);
                     seen = 1;
                  } else {
                     reading = false;
                  }
               }
            }

            input.d(descriptor);
            return new EncodedFile(seen, data, (z0_2)null);
         }

         public void serialize(k5.f_2 encoder, EncodedFile value) {
            s_2.f(encoder, "encoder");
            s_2.f(value, "value");
            f_2 descriptor = this.getDescriptor();
            d_2 output = encoder.b(descriptor);
            EncodedFile.write$Self(value, output, descriptor);
            output.d(descriptor);
         }

         @Override
         public void serialize(k5.f_2 encoder, Object value) {
            this.serialize(encoder, (EncodedFile)value);
         }

         private $serializer() {
         }

         @Override
         public f_2 getDescriptor() {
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

         public Companion(j_2 marker) {
            this();
         }

         public final KSerializer serializer() {
            return $serializer.INSTANCE;
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(j_2 marker) {
         this();
      }

      public final KSerializer serializer() {
         return $serializer.INSTANCE;
      }
   }
}
