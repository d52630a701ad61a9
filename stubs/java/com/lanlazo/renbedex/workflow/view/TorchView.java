// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlazo.renbedex.core.RenbeDexSettings;

/** Torch button: a tap cycles OFF / ON and is published on torchEvents; it shows the camera's torch state. */
public final class TorchView extends View {
    private final MutableLiveData<RenbeDexSettings.Camera.b_2> torchEvents = new MutableLiveData<>();
    private RenbeDexSettings.Camera.b_2 state = RenbeDexSettings.Camera.b_2.OFF;

    public TorchView(Context context) {
        this(context, null);
    }

    public TorchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> torchEvents.setValue(state == RenbeDexSettings.Camera.b_2.ON ? RenbeDexSettings.Camera.b_2.OFF : RenbeDexSettings.Camera.b_2.ON));
    }

    public final LiveData<RenbeDexSettings.Camera.b_2> getTorchEvents() {
        return torchEvents;
    }

    /** Follows the torch state the camera reports. */
    public final void observeTorchEvents(LifecycleOwner owner, LiveData<RenbeDexSettings.Camera.b_2> cameraTorch) {
        cameraTorch.observe(owner, value -> {
            state = value;
            setSelected(value == RenbeDexSettings.Camera.b_2.ON);
        });
    }
}
