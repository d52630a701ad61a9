/*
 * Prints an image passed to this activity as a base64 data string in its launching intent.
 * onCreate runs the whole flow only when a ResultReceiver extra is present: it reads the request
 * string, strips the data-URI prefix, decodes the bytes into a bitmap and hands that bitmap to
 * PrintHelper. On API 29 and later it also watches its own lifecycle so that the second resume
 * closes the activity.
 */
package com.zenrador.digitalpayments.sdk.imaging;

import androidx.print.PrintHelper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;

public class PrintContentActivity  extends Activity {
    /**
     * Shared with the lifecycle callback to tell the first resume from the one after the print
     * dialog closes.
     */
    private boolean resumedOnce = false;

    private void printImage(Activity activity, String base64Image) {
        PrintHelper printer = new PrintHelper(activity);
        // A value of 1 is PrintHelper.SCALE_MODE_FIT, so the whole image is scaled to fit the page
        // rather than cropped to fill it.
        printer.setScaleMode(1);

        // Flag 0 is Base64.DEFAULT.
        byte[] possibleImage = Base64.decode(base64Image, 0);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(possibleImage, 0, possibleImage.length);

        printer.printBitmap("print QR code", decodedByte);
    }

    private ResultReceiver getResultReceiver() {
        if (Build.VERSION.SDK_INT >= 33)
            return getIntent().getParcelableExtra("PRINT_CONTENT_RESULT_RECEIVER_NAME", ResultReceiver.class);
        else
            return getIntent().getParcelableExtra("PRINT_CONTENT_RESULT_RECEIVER_NAME");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResultReceiver receiver = getResultReceiver();
        if (receiver != null) {
            android.os.Bundle bundle =  getIntent().getExtras();
            String param = "";
            if (bundle != null) {
                if(bundle.containsKey("PRINT_CONTENT_REQUEST_PARAM")) {
                    String requestParam = bundle.getString("PRINT_CONTENT_REQUEST_PARAM");
                    // The request must name a PNG or JPEG type and mention base64 before any
                    // stripping is tried.
                    if (!TextUtils.isEmpty(requestParam)
                            && (requestParam.contains("image/png") || requestParam.contains("image/jpeg"))
                            && requestParam.contains("base64")) {
                        param = requestParam.replace("data:image/png;base64,", "");
                        param = param.replace("data:image/jpeg;base64,", "");
                        // Drops anything up to the first comma, catching other prefix forms. For
                        // example, "data:image/jpeg;name=a;base64,QUJD" becomes "QUJD". With no
                        // comma, indexOf returns -1 and substring(0) keeps the whole string.
                        param = param.substring(param.indexOf(',') + 1);
                    }
                }

            }
            printImage(this, param);
        }

        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so older versions
        // do not close automatically.
        if (Build.VERSION.SDK_INT >= 29) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
                public void onActivityStarted(Activity activity) {}
                public void onActivityResumed(Activity activity) {
                    // The first resume is this activity being shown; a later one means the print dialog closed
                    if (!resumedOnce) {
                        resumedOnce = true;
                    } else {
                        // The default onBackPressed finishes this activity.
                        onBackPressed();
                    }
                }

                public void onActivityPaused(Activity activity) {}
                public void onActivityStopped(Activity activity) {}
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                public void onActivityDestroyed(Activity activity) {}
            });
        }
    }
}
