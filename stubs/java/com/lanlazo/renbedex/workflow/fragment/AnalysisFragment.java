// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.internal.LicenseCheck;
import com.lanlazo.renbedex.workflow.R;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;

import renbedex.ui.RenbeDexViewBinding;

/**
 * Capture screen of one workflow step: checks the licence, opens the back camera and hands the
 * JPEG taken with the manual button to the workflow view model. AUTO mode shoots only when the
 * vendor's native analysis finds the document, which is not here, so it never shoots by itself.
 * Without a licence the native verifier accepts, it ends with the License error and never opens
 * the camera.
 */
public abstract class AnalysisFragment extends Fragment implements StillCamera.Callback {
    public RenbeDexViewBinding binding;
    public Observer<RenbeDexSettings.Camera.b_2> torchObserver;
    private RenbeDexFragmentViewModel viewModel;
    private StillCamera camera;
    private boolean done;

    /** Licence feature of this step. */
    protected abstract String featureName();

    /** The workflow result made of the captured JPEG. */
    protected abstract RenbeDexFinalResult toResult(byte[] jpeg);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renbedex_fragment_analysis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = RenbeDexViewBinding.bind(view);
        viewModel = new ViewModelProvider(requireActivity()).get(RenbeDexFragmentViewModel.class);
        RenbeDexSettings settings = viewModel.getSettings().getValue();
        if (settings == null) {
            finish(RenbeDexWorkflowError.SettingState.INSTANCE);
            return;
        }
        if (!LicenseCheck.isLicensed(settings.getDevConfig(), featureName())) {
            finish(RenbeDexWorkflowError.License.INSTANCE);
            return;
        }
        binding.cancelButton.setOnClickListener(v -> finish(RenbeDexWorkflowError.Cancelled.INSTANCE));
        torchObserver = createTorchObserver(settings, new CardDesignAdapter());
        binding.torchView.getTorchEvents().observe(getViewLifecycleOwner(), torchObserver);
        binding.torchView.observeTorchEvents(getViewLifecycleOwner(), binding.renbedexView.getTorchEvents());
        camera = new StillCamera(this);
        camera.setTorch(settings.o.e() == RenbeDexSettings.Camera.b_2.ON);
        camera.open(requireContext(), 1920);
        binding.manualButton.setOnClickListener(v -> takePicture());
    }

    private void takePicture() {
        int rotation = requireActivity().getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 0 : rotation == Surface.ROTATION_180 ? 270 : rotation == Surface.ROTATION_270 ? 180 : 90;
        camera.capture(degrees);
    }

    @Override
    public void onJpeg(byte[] jpeg) {
        if (!done) {
            done = true;
            viewModel.emitResult(toResult(jpeg));
        }
    }

    @Override
    public void onError(Exception error) {
        finish(RenbeDexWorkflowError.Camera.INSTANCE);
    }

    private void finish(RenbeDexWorkflowError error) {
        if (!done) {
            done = true;
            viewModel = viewModel != null ? viewModel : new ViewModelProvider(requireActivity()).get(RenbeDexFragmentViewModel.class);
            viewModel.emit(requireContext(), error);
        }
    }

    @Override
    public void onDestroyView() {
        if (camera != null) {
            camera.close();
            camera = null;
        }
        super.onDestroyView();
    }

    /**
     * Drawable of the recording icon for the step label. The step's settings (DocumentAnalysisFragment.b2)
     * name no recording icon, so null keeps the view's own.
     */
    public final Integer recordingDrawableId(RenbeDexSettings settings, String label) {
        return null;
    }

    /** Animation of the recording icon for the step label; none is named either, so null. */
    public final Integer recordingAnimationId(RenbeDexSettings settings, String label) {
        return null;
    }

    /** Applies a torch toggle: stored in the settings, sent to the camera and shown. */
    public final Observer<RenbeDexSettings.Camera.b_2> createTorchObserver(RenbeDexSettings settings, CardDesignAdapter adapter) {
        return state -> {
            settings.o.g(state);
            if (camera != null) {
                camera.setTorch(state == RenbeDexSettings.Camera.b_2.ON);
            }
            binding.renbedexView.setTorch(state);
        };
    }
}
