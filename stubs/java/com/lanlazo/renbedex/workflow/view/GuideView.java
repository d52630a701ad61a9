// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Capture overlay view of the workflow (drawn by the vendor engine; plain here). */
public final class GuideView extends View {
    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
