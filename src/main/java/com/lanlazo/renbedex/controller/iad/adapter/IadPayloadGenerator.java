/*
 * Builds an encrypted payload from two captured images and returns an empty array whenever it
 * cannot. The native validator library is loaded once, during class initialisation. It wraps the
 * NV21 copy of the second image as a YuvImage, may crop regions from it, and decodes key bytes
 * from native code. Images, timestamps, JPEG quality and key then go to EncryptedImageBundler. Any
 * exception is logged and also yields an empty array, so a zero-length result means failure.
 */
package com.lanlazo.renbedex.controller.iad.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.util.Base64;
import android.util.Log;

import app.capture.EncryptedImageBundler;
import app.capture.IadImage;
import app.capture.IadSettings;
import app.capture.PublicKeyInfo;
import app.capture.RegionCropper;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.nio.charset.Charset;
import java.util.List;

import kotlin.text.Charsets;
public final class IadPayloadGenerator {
  public static final IadPayloadGenerator INSTANCE = new IadPayloadGenerator();
  private static final boolean libraryLoaded;
  private static final ValidatorNativeWrapper validatorWrapper;

  static {
    ValidatorNativeWrapper validatorNativeWrapper = new ValidatorNativeWrapper();
    libraryLoaded = validatorNativeWrapper.loadNativeLibrary();
    validatorWrapper = validatorNativeWrapper;
  }

  private IadPayloadGenerator() {
  }

  public final byte[] generatePayload(Context applicationContext, IadImage firstImage, IadImage secondImage, IadImage secondImageNv21, IadSettings iadSettings, long secondImageNv21Captured) {
    Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
    Intrinsics.checkNotNullParameter(firstImage, "firstImage");
    Intrinsics.checkNotNullParameter(secondImage, "secondImage");
    Intrinsics.checkNotNullParameter(secondImageNv21, "secondImageNv21");
    Intrinsics.checkNotNullParameter(iadSettings, "iadSettings");
    // Skips all work when the library is missing, because validatorWrapper.load would throw.
    if (!libraryLoaded) {
      return new byte[0];
    }
    try {
      byte[] imageBytes = secondImageNv21.getImageBytes();
      int width = secondImageNv21.getImageSize().getWidth();
      int height = secondImageNv21.getImageSize().getHeight();
      YuvImage yuvImage = new YuvImage(imageBytes, ImageFormat.NV21, width, height, null);

      // Nine-region JPEG crops are computed only for the SMALL payload size; for any other size
      // crops stays null when passed to the bundler.
      List crops = iadSettings.getAiBasedRtsPayloadSize() == RenbeDexSettings.Analysis.AiBasedRtsPayloadSize.SMALL ? RegionCropper.cropNineRegionsToJpegs$default(RegionCropper.INSTANCE, yuvImage, 224, 0, 4, null) : null;
      EncryptedImageBundler encryptedImageBundler = new EncryptedImageBundler(applicationContext);
      byte[] validatorWrapper = IadPayloadGenerator.validatorWrapper.load();
      Charset US_ASCII = Charsets.US_ASCII;
      // The native bytes are ASCII Base64 text; flag 0 is Base64.DEFAULT.
      byte[] decodedPublicKey = Base64.decode(new String(validatorWrapper, US_ASCII), 0);



      Intrinsics.checkNotNullExpressionValue(decodedPublicKey, "decode(loader.load().toS\u2026S_ASCII), Base64.DEFAULT)");
      // Sizes come only from the first image; secondImageNv21Captured is passed through as a
      // separate value.
      return encryptedImageBundler.buildEncryptedBundle(firstImage.getImageBytes(), secondImage.getImageBytes(), firstImage.getImageSize(), firstImage.getTimestamp(), secondImage.getTimestamp(), iadSettings.getJpegQuality(), secondImageNv21Captured, new PublicKeyInfo(decodedPublicKey, null), crops);
    } catch (Exception e) {
      Log.e("IadAdapter", "Error generating the AI-Based RTS payload", e);
      return new byte[0];
    }
  }
}
