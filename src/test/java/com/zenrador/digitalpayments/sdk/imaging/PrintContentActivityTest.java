package com.zenrador.digitalpayments.sdk.imaging;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The payments SDK's print screen: a QR image handed as a data URI goes to the phone's print service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintContentActivityTest.PhonePrintService.class)
public class PrintContentActivityTest {

    @Test
    public void printsTheQrImage() {
        Bitmap qr = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        PhonePrintService.jobs = 0;
        Robolectric.buildActivity(PrintContentActivity.class,
                request("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))).setup();
        assertEquals(1, PhonePrintService.jobs);
        assertEquals("print QR code", PhonePrintService.lastName);
    }

    private static Intent request(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintContentActivity.class);
        intent.putExtra("PRINT_CONTENT_REQUEST_PARAM", content);
        intent.putExtra("PRINT_CONTENT_RESULT_RECEIVER_NAME", new ResultReceiver(new Handler(Looper.getMainLooper())));
        return intent;
    }

    /** The phone's print service: takes the job (Robolectric has none). */
    @Implements(PrintManager.class)
    public static class PhonePrintService {
        static int jobs;
        static String lastName;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobs++;
            lastName = printJobName;
            return null;
        }
    }
}
