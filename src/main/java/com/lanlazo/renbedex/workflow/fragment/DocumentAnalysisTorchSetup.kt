/*
 * When invoked, prepares a document analysis fragment's views in order: first a recording icon
 * when the session setting permits, then a torch observer registered for the view lifecycle and
 * saved on the fragment, then the torch view subscribed to the renbedex view's torch events.
 */
package com.lanlazo.renbedex.workflow.fragment

import com.lanlazo.renbedex.camera.CameraSettings
import com.lanlazo.renbedex.core.RenbeDexSettings
import renbedex.ui.ResourceBundleKt.loadAnimation

internal class DocumentAnalysisTorchSetup(
    private val settings: RenbeDexSettings,
    private val fragment: DocumentAnalysisFragment,
    private val adapter: CardDesignAdapter,
    private val label: String,
) : () -> Unit {
    override fun invoke() = configureViews()

    internal fun configureViews() {
        // When this check fails, the recording icon is neither configured nor started.
        if (CameraSettings.shouldRecordSession(settings.camera.recordCameraSession)) {
            fragment.binding.recordingIconView.also { view ->
                fragment.recordingDrawableId(settings, label)?.let(view::setDrawableId)
                fragment.recordingAnimationId(settings, label)?.let {
                    view.setAnimation(loadAnimation(fragment.requireContext(), it))
                }
                view.startRecording()
            }
        }

        val observer = fragment.createTorchObserver(settings, adapter)
        fragment.binding.torchView.torchEvents.observe(fragment.viewLifecycleOwner, observer)
        // Stores on the fragment the exact instance registered just above.
        fragment.torchObserver = observer

        fragment.binding.torchView.observeTorchEvents(
            fragment.viewLifecycleOwner,
            fragment.binding.renbedexView.torchEvents,
        )
    }
}
