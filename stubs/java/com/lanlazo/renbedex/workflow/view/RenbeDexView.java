// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlazo.renbedex.core.RenbeDexSettings;

/** Camera area of the capture screen; reports the torch state the camera is in. */
public final class RenbeDexView extends View {
    private final MutableLiveData<RenbeDexSettings.Camera.b_2> torchEvents = new MutableLiveData<>(RenbeDexSettings.Camera.b_2.OFF);

    public RenbeDexView(Context context) {
        super(context);
    }

    public RenbeDexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final LiveData<RenbeDexSettings.Camera.b_2> getTorchEvents() {
        return torchEvents;
    }

    public final void setTorch(RenbeDexSettings.Camera.b_2 state) {
        torchEvents.setValue(state);
    }
}
