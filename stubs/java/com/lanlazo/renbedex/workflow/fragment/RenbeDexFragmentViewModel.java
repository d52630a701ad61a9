// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;

import navigation.NavigationError;

/**
 * Shared state of the workflow fragments and their host: the settings (c/l), the final result (j)
 * and the error (h). The host observes all three.
 */
public final class RenbeDexFragmentViewModel extends ViewModel {
    private final MutableLiveData<RenbeDexSettings> settings = new MutableLiveData<>();
    private final MutableLiveData<RenbeDexFinalResult> result = new MutableLiveData<>();
    private final MutableLiveData<RenbeDexErrorResult> error = new MutableLiveData<>();
    private final MutableLiveData<NavigationError> navigationError = new MutableLiveData<>();

    /** Starts the workflow with these settings. */
    public final void c(RenbeDexSettings value) {
        settings.setValue(value);
    }

    public final LiveData<RenbeDexSettings> getSettings() {
        return settings;
    }

    public final LiveData<RenbeDexSettings> l() {
        return settings;
    }

    public final LiveData<RenbeDexFinalResult> j() {
        return result;
    }

    public final LiveData<RenbeDexErrorResult> h() {
        return error;
    }

    /** A fragment hands in the captured result (for a check: the JPEG of the frame). */
    public final void emitResult(RenbeDexFinalResult value) {
        result.postValue(value);
    }

    public final void emit(Context context, RenbeDexWorkflowError value) {
        error.postValue(new RenbeDexErrorResult(value));
    }

    public final void emitError(NavigationError value) {
        navigationError.postValue(value);
    }
}
