/*
 * Parses text into unsigned byte, short, int and long values, returned either boxed or as raw
 * bits. The int and long parsers do the digit work. The byte and short parsers reuse the int
 * parser and reject results above their own maximum. Each OrNull variant returns null for empty
 * text, for a sign other than one leading '+', for a character that is not a digit in the radix,
 * or for a value that overflows. The one-argument variants fix the radix at 10. The throwing
 * variants call the decimal OrNull form and turn its null into a number-format error.
 */
package app.numeric;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import unsigned.UByte;
import unsigned.UInt;
import unsigned.ULong;
import unsigned.UShort;

public abstract class NumberParsingKt {
   /**
    * If numberFormatError returns instead of throwing, the KotlinNothingValueException still ends
    * the call, so this method never returns on invalid input.
    */
   public static final byte parseUByte(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      UByte value = parseUByteOrNull(text);
      if(value == null) {
         StringsKt.numberFormatError(text);
         throw new KotlinNothingValueException();
      } else {
         // Returns the raw byte bits, so values 128 to 255 read as negative in Java's signed view:
         // 200 comes back as -56.
         return value.getData();
      }
   }

   public static final UByte parseUByteOrNull(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      return parseUByteOrNull(text, 10);
   }

   public static final UByte parseUByteOrNull(String text, int radix) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      UInt value = parseUIntOrNull(text, radix);
      if(value != null) {
         int data = value.getData();
         // Only 0 to 255 fits, compared unsigned. For example, "256" parses as UInt 256, which
         // exceeds 255 and gives null.
         if(Integer.compareUnsigned(data, UInt.constructorImpl(255)) > 0) {
            return null;
         }
         return UByte.box(UByte.constructorImpl((byte)data));
      }
      return null;
   }

   public static final int parseUInt(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      UInt value = parseUIntOrNull(text);
      if(value == null) {
         StringsKt.numberFormatError(text);
         throw new KotlinNothingValueException();
      } else {
         // Raw int bits, so 4294967295 comes back as -1 in Java's signed view.
         return value.getData();
      }
   }

   public static final UInt parseUIntOrNull(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      return parseUIntOrNull(text, 10);
   }

   public static final UInt parseUIntOrNull(String text, int radix) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      // checkRadix throws for a radix outside Kotlin's supported range of 2 to 36 before any text
      // is examined. Empty text then gives null.
      CharsKt.checkRadix(radix);
      int length = text.length();
      if(length == 0) {
         return null;
      }

      int result = 0;
      char firstChar = text.charAt(0);
      int index;
      // a leading char below '0' can only be a sign, and only '+' is accepted
      if(Intrinsics.compare(firstChar, 48) < 0) {
         index = 1;
         // A lone '+' has no digits, and '-' or any other char below '0' is refused. So "+7" gives
         // 7, while "-7", " 7" and "+" give null.
         if(length == 1 || firstChar != '+') {
            return null;
         }
      } else {
         index = 0;
      }

      int uintRadix = UInt.constructorImpl(radix);
      // max unsigned int / 36, safe for every radix until the real limit is needed
      int limitBeforeMul = 119304647;
      for(; index < length; index++) {
         int digit = CharsKt.digitOf(text.charAt(index), radix);
         if(digit < 0) {
            return null;
         }

         // This guard runs before multiplying. While result is at or below max/radix, result*radix
         // cannot pass the unsigned maximum. The limit starts at max/36, the smallest such bound,
         // and is recomputed for the real radix only the first time result exceeds it. A limit
         // that no longer equals the starting value was already the real one, so exceeding it
         // means overflow.
         if(Integer.compareUnsigned(result, limitBeforeMul) > 0) {
            if(limitBeforeMul != 119304647) {
               return null;
            }

            // For radix 10 this gives 429496729. Parsing "4294967296" reaches 429496729 after nine
            // digits and passes this check. The tenth digit then wraps in the addition below:
            // 4294967290 + 6 becomes 0, which is less than beforeAdding, so the result is null.
            limitBeforeMul = Integer.divideUnsigned(-1, uintRadix);
            if(Integer.compareUnsigned(result, limitBeforeMul) > 0) {
               return null;
            }
         }

         // This multiplication cannot wrap, since result is at most max/radix at this point.
         int beforeAdding = UInt.constructorImpl(result * uintRadix);
         result = UInt.constructorImpl(UInt.constructorImpl(digit) + beforeAdding);
         // wrapped around on addition
         if(Integer.compareUnsigned(result, beforeAdding) < 0) {
            return null;
         }
      }

      return UInt.box(result);
   }

   public static final long parseULong(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      ULong value = parseULongOrNull(text);
      if(value == null) {
         StringsKt.numberFormatError(text);
         throw new KotlinNothingValueException();
      } else {
         // Raw long bits, so the unsigned maximum comes back as -1 in Java's signed view.
         return value.getData();
      }
   }

   public static final ULong parseULongOrNull(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      return parseULongOrNull(text, 10);
   }

   public static final ULong parseULongOrNull(String text, int radix) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      CharsKt.checkRadix(radix);
      int length = text.length();
      if(length == 0) {
         return null;
      }

      int index = 0;
      char firstChar = text.charAt(0);
      // a leading char below '0' can only be a sign, and only '+' is accepted
      if(Intrinsics.compare(firstChar, 48) < 0) {
         index = 1;
         if(length == 1 || firstChar != '+') {
            return null;
         }
      }

      long ulongRadix = ULong.constructorImpl(radix);
      long result = 0L;
      // max unsigned long / 36, safe for every radix until the real limit is needed
      long limitBeforeMul = 512409557603043100L;
      for(; index < length; index++) {
         int digit = CharsKt.digitOf(text.charAt(index), radix);
         if(digit < 0) {
            return null;
         }

         // Uses the same two-stage limit as the int parser, with the unsigned long maximum divided
         // by the actual radix.
         if(Long.compareUnsigned(result, limitBeforeMul) > 0) {
            if(limitBeforeMul != 512409557603043100L) {
               return null;
            }

            limitBeforeMul = Long.divideUnsigned(-1L, ulongRadix);
            if(Long.compareUnsigned(result, limitBeforeMul) > 0) {
               return null;
            }
         }

         long beforeAdding = ULong.constructorImpl(result * ulongRadix);
         // The digit is zero-extended to a long before the addition, and wrapping is caught by the
         // unsigned compare below.
         result = ULong.constructorImpl(ULong.constructorImpl(UInt.constructorImpl(digit) & 0xffffffffL) + beforeAdding);
         // wrapped around on addition
         if(Long.compareUnsigned(result, beforeAdding) < 0) {
            return null;
         }
      }

      return ULong.box(result);
   }

   public static final short parseUShort(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      UShort value = parseUShortOrNull(text);
      if(value == null) {
         StringsKt.numberFormatError(text);
         throw new KotlinNothingValueException();
      } else {
         // Raw short bits, so 65535 comes back as -1 as a signed short.
         return value.getData();
      }
   }

   public static final UShort parseUShortOrNull(String text) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      return parseUShortOrNull(text, 10);
   }

   public static final UShort parseUShortOrNull(String text, int radix) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      UInt value = parseUIntOrNull(text, radix);
      if(value != null) {
         int data = value.getData();
         // Only 0 to 65535 fits. "65536" parses as UInt 65536 and gives null here.
         if(Integer.compareUnsigned(data, UInt.constructorImpl(65535)) > 0) {
            return null;
         }
         return UShort.box(UShort.constructorImpl((short)data));
      }
      return null;
   }
}
