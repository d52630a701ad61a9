/*
 * Runs each camera frame through a general document capture controller and, when an MRZ detector
 * reports a three-line or one-line MRZ, runs the frame again through a controller configured for
 * that MRZ layout. The MRZ, corners and document data found are kept in mutable fields across
 * frames, so a later frame can report values an earlier frame extracted. A display listener
 * registered at construction keeps displayRotation current, and that value feeds the orientation
 * passed to the detector. release frees the three controllers and unregisters the listener, while
 * clearResults only drops the carried-over extraction.
 */
package app.capture

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import com.lanlazo.renbedex.controller.RenbeDexController
import com.lanlazo.renbedex.controller.exception.ControllerException
import com.lanlazo.renbedex.core.DocumentData
import com.lanlazo.renbedex.core.DocumentExtraction
import com.lanlazo.renbedex.core.ExtractedDataCorners
import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.core.Mrz
import com.lanlazo.renbedex.core.UserAction
import com.lanlazo.renbedex.core.m
import com.lanlazo.renbedex.detector.RenbeDexDocumentDetector
import document.iqa.Thresholds
import java.lang.ref.WeakReference

class DocumentFrameAnalyzer(
    activityContext: Context,
    private val settings: RenbeDexSettings.Analysis,
    private var displayRotation: Int,
    private val cornerDocumentController: DocumentCaptureController,
    private val mrz3LineDocumentController: DocumentCaptureController,
    private val mrz1LineDocumentController: DocumentCaptureController,
    private val documentDetector: RenbeDexDocumentDetector
) : FrameProcessor {

    /**
     * Each controller gets its own clone() of settings.a; the second and third have a.t applied
     * with TD1 and ONE_LINE_MRZ, matching the MRZ_3LINE and MRZ_1LINE branches in process, and the
     * detector is built with only MRZ_DETECTOR.
     */
    @Suppress("SameParameterValue")
    constructor(
        context: Context,
        settings: RenbeDexSettings.Analysis,
        license: String
    ) : this(
        context,
        settings,
        m.b(context),
        DocumentCaptureController(context, settings.a.clone(), license),
        DocumentCaptureController(
            context,
            settings.a.clone().apply { a.t(RenbeDexSettings.Analysis.Document.Advanced.a_2.TD1) },
            license
        ),
        DocumentCaptureController(
            context,
            settings.a.clone().apply {
                a.t(RenbeDexSettings.Analysis.Document.Advanced.a_2.ONE_LINE_MRZ)
            },
            license
        ),
        RenbeDexDocumentDetector(
            license,
            arrayOf(RenbeDexDocumentDetector.DetectorType.MRZ_DETECTOR)
        )
    )

    /**
     * Held weakly so the analyzer does not keep the activity alive; once it is cleared, rotation
     * updates stop and release falls back to appDisplayManager.
     */
    private val contextRef = WeakReference(activityContext)

    // Held so the listener can still be unregistered after the activity context is cleared.
    private val appDisplayManager =
        activityContext.applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayChanged(displayId: Int) {
            // With no context left the change is ignored and displayRotation keeps its last value.
            with(contextRef.get() ?: return) {
                displayRotation = m.b(this)
            }
        }

        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
    }

    init {
        val displayManager = activityContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Callbacks run on the constructing thread's looper when it has one, otherwise on the main
        // looper.
        displayManager.registerDisplayListener(
            displayListener,
            Handler(Looper.myLooper() ?: Looper.getMainLooper())
        )
    }

    /**
     * Extraction carried between frames, written by process and cleared by release and
     * clearResults.
     */
    private var mrz: Mrz? = null
    private var corners: ExtractedDataCorners? = null
    private var documentData: DocumentData? = null

    override fun release() {
        cornerDocumentController.release()
        mrz1LineDocumentController.release()
        mrz3LineDocumentController.release()

        val displayManager =
            contextRef.get()?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
                ?: appDisplayManager
        displayManager.unregisterDisplayListener(displayListener)

        mrz = null
        corners = null
        documentData = null
    }

    override suspend fun process(frame: Frame): DocumentResult {
        // Every frame goes to the corner controller first; its result stays the answer unless a
        // known MRZ layout is detected.
        var result = cornerDocumentController.processFrame(frame)
        // Only non-null values overwrite the stored ones here, so a frame that read the MRZ
        // followed by one that did not still reports the earlier MRZ.
        result.extraction?.mrz?.let {
            mrz = it
        }
        result.extraction?.corners?.let {
            corners = it
        }
        result.extraction?.data?.let {
            documentData = it
        }

        // rotateCorners comes from m.d over the current display rotation, the rotation threshold
        // for these settings and the frame's rotationDegrees; true gives 0 degrees and false gives
        // 90.
        val rotateCorners = m.d(
            displayRotation,
            Thresholds.rotation(settings.a, displayRotation),
            frame.rotationDegrees
        )
        // Orientation handed to the detector, in degrees
        val orientation =
            if (rotateCorners) {
                0
            } else {
                90
            }

        // Detection is skipped for the PASSPORT advanced type, or once an MRZ is stored while the
        // settings use neither corners nor MRZ; in that second case the first frames still run
        // detection, but after an MRZ is kept no frame does until clearResults or release.
        val skipDetection =
            (mrz != null &&
                !Thresholds.usesCorners(settings.a) &&
                !Thresholds.usesMrz(settings.a)) ||
                Thresholds.advancedType(settings.a.a) ==
                RenbeDexSettings.Analysis.Document.Advanced.a_2.PASSPORT

        if (!skipDetection) {
            val detectionResults =
                documentDetector.findDetections(
                    frame, result.fourCorners, orientation
                )
            when (detectionResults) {
                is RenbeDexDocumentDetector.Result.Failure -> {
                    // A detector failure aborts the frame with a ControllerException instead of
                    // falling back to the corner result.
                    throw ControllerException(RenbeDexController.b_2.f_2(detectionResults))
                }
                is RenbeDexDocumentDetector.Result.Processed -> {
                    // Only the first detection picks the controller; an empty list or any other
                    // detection keeps the corner result.
                    result = when (detectionResults.detections.firstOrNull()) {
                        RenbeDexDocumentDetector.Detections.MRZ_3LINE ->
                            mrz3LineDocumentController.processFrame(frame)
                        RenbeDexDocumentDetector.Detections.MRZ_1LINE ->
                            mrz1LineDocumentController.processFrame(frame)
                        else -> result
                    }

                    // Unlike the merge above, these replace stored values even with null, so an
                    // MRZ kept from earlier frames is lost if the chosen result carries none.
                    mrz = result.extraction?.mrz
                    corners = result.extraction?.corners
                    documentData = result.extraction?.data
                }
            }
        }

        // When the action is NONE but no MRZ is stored and the settings mark it REQUIRED, the
        // action becomes MRZ_NOT_FOUND and no extraction is returned, though the stored values
        // remain for the next frame.
        if (result.action == UserAction.NONE.INSTANCE &&
            (mrz == null) &&
            Thresholds.mrzRequirement(settings.a) ==
            RenbeDexSettings.Analysis.Document.a_2.REQUIRED
        ) {
            return DocumentResult(
                UserAction.Document.MRZ_NOT_FOUND.INSTANCE,
                result.captureState,
                result.warnings,
                result.fourCorners,
                result.glareCorners,
                null,
                null,
                result.isAccepted
            )
        }

        // The extraction is rebuilt from the stored fields, so it can mix values from different
        // frames.
        return DocumentResult(
            result.action,
            result.captureState,
            result.warnings,
            result.fourCorners,
            result.glareCorners,
            DocumentExtraction(mrz, documentData, corners),
            null,
            result.isAccepted
        )
    }

    /**
     * Resets the carried-over extraction so the next scan starts empty, while controllers and the
     * display listener stay active.
     */
    fun clearResults() {
        mrz = null
        corners = null
        documentData = null
    }
}
