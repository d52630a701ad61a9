/*
 * Turns each camera frame into a face capture prompt. The face analyzer scores the frame, the
 * configured quality checks are compared in priority order against the ones it passed, and the
 * result is packed into a FaceAnalysisEvent. When every check passes, a three-step trigger state
 * carries over between process calls: the first clean frame starts a countdown, later frames get a
 * hold-still prompt until the configured delay has passed, and after that the trigger strategy
 * chosen from the settings decides the prompt. Any failing frame resets the countdown and the
 * strategy, so frames must reach one instance in sequence. release frees the analyzer.
 */
package app.capture;

import com.lanlazo.renbedex.controller.RenbeDexController;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.FaceQualityCheck;
import com.lanlazo.renbedex.face.FaceAnalysisSettings;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FaceCaptureAnalyzer implements FrameProcessor {
    private final RenbeDexFaceAnalyzer analyzer;
    private final Function0<Long> clock;
    private final boolean includeIqaResults;
    private final RenbeDexSettings.Analysis.Face settings;
    private TriggerState state;
    /**
     * Chosen once from the trigger mode in the constructor, reset on every failing frame, and
     * asked for a prompt only once the countdown has completed.
     */
    private final FaceFrameListener triggerStrategy;
    /**
     * Clock reading when the current countdown began, and zero after a reset.
     */
    private long triggerStartTime;

    @Override
    public void release() {
        this.analyzer.release();
    }

    @Override
    public Object process(Frame frame, Continuation<? super ActionResult> continuation) {
        RenbeDexFaceAnalyzer.Result result = this.analyzer.analyze(frame);
        if (result instanceof RenbeDexFaceAnalyzer.Result.Processed) {
            // The checks come back highest priority first, so the first failure decides the
            // prompt.
            List prioritizedIqaChecks = FaceAnalysisSettings.getPrioritizedIqaChecks(this.settings.a);
            RenbeDexFaceAnalyzer.Result.Processed processed = (RenbeDexFaceAnalyzer.Result.Processed) result;
            List failedChecks = FaceCheckMapper.unpassedChecks(prioritizedIqaChecks, processed.getPassedFaceChecks());
            UserAction action = UserAction.NONE.INSTANCE;
            if (!failedChecks.isEmpty()) {
                // The prompt for a failing frame is the mapped action of its highest-priority
                // failed check.
                FaceQualityCheck firstFailed = (FaceQualityCheck) kotlin.collections.CollectionsKt.firstOrNull(failedChecks);
                if (firstFailed == null || (action = FaceCheckMapper.toUserAction(firstFailed)) == null) {
                    action = UserAction.Face.NOT_FOUND.INSTANCE;
                }
                // Any failed check restarts the trigger countdown.
                this.state = TriggerState.NONE;
                this.triggerStartTime = 0L;
                this.triggerStrategy.reset();
            } else {
                switch (this.state) {
                    case NONE:
                        this.state = TriggerState.RUNNING;
                        // The countdown starts on the first frame that passes every check.
                        this.triggerStartTime = this.clock.invoke().longValue();
                        action = UserAction.Face.HOLD_STILL.INSTANCE;
                        break;
                    case RUNNING: {
                        long now = this.clock.invoke().longValue();
                        // The comparison is strict. With a start of 1000 and a delay of 500 in the
                        // clock's units, a frame at 1500 still gets HOLD_STILL and a frame at 1501
                        // completes the trigger.
                        if (now > this.triggerStartTime + FaceAnalysisSettings.getTriggerDelay(this.settings.a,
                                FaceAnalysisSettings.requireTrigger(this.settings))) {
                            this.state = TriggerState.COMPLETE;
                            // The frame that completes the countdown is already passed to the
                            // strategy.
                            action = this.triggerStrategy.getUserAction(frame, processed);
                            break;
                        }
                        action = UserAction.Face.HOLD_STILL.INSTANCE;
                        break;
                    }
                    case COMPLETE:
                        // Once the trigger is complete, each clean frame goes to the strategy
                        // until a failing frame resets it.
                        action = this.triggerStrategy.getUserAction(frame, processed);
                        break;
                    default:
                        break;
                }
            }
            // Every failed check is also reported as its prompt, in priority order, next to the
            // single chosen action. The list is empty when all checks pass.
            ArrayList failedActions = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(failedChecks, 10));
            Iterator iterator = failedChecks.iterator();
            while (iterator.hasNext()) {
                failedActions.add(FaceCheckMapper.toUserAction((FaceQualityCheck) iterator.next()));
            }
            // The quality assessment result is attached only when includeIqaResults is set.
            // Otherwise the event carries null.
            return new FaceAnalysisEvent(frame, action, this.includeIqaResults ? processed.getFaceIqasResult() : null, failedActions,
                    processed.getFaceBoundingBox(), processed.getLicenseExpired());
        }
        if (result instanceof RenbeDexFaceAnalyzer.Result.Failure) {
            // An analyzer failure is raised as a ControllerException that wraps the failure
            // result, not returned as an event.
            throw new com.lanlazo.renbedex.controller.exception.ControllerException(new RenbeDexController.b_2.g_2((RenbeDexFaceAnalyzer.Result.Failure) result));
        }
        // Reached only for a result type other than Processed or Failure.
        throw new NoWhenBranchMatchedException();
    }

    public FaceCaptureAnalyzer(RenbeDexSettings.Analysis.Face settings, String license, Function0<Long> currentTime, boolean includeIqaResults, RenbeDexFaceAnalyzer renbedexFaceAnalyzer) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(license, "license");
        Intrinsics.checkNotNullParameter(currentTime, "currentTime");
        Intrinsics.checkNotNullParameter(renbedexFaceAnalyzer, "renbedexFaceAnalyzer");
        this.settings = settings;
        this.clock = currentTime;
        this.includeIqaResults = includeIqaResults;
        this.analyzer = renbedexFaceAnalyzer;
        // The same trigger mode is read again on each countdown check in process to look up the
        // delay.
        RenbeDexSettings.Analysis.Face.Trigger requireTrigger = FaceAnalysisSettings.requireTrigger(settings);
        FaceFrameListener faceFrameListener;
        switch (requireTrigger) {
            case AUTO:
                faceFrameListener = new NoOpFaceListener();
                break;
            case AUTO_SMILE:
                faceFrameListener = new AutoSmileTrigger();
                break;
            case MANUAL:
                faceFrameListener = new ManualTrigger();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.triggerStrategy = faceFrameListener;
        // A new analyzer starts with no countdown running.
        this.state = TriggerState.NONE;
    }

    // Default-arguments constructor: bits of mask select the defaults for currentTime, includeIqaResults and renbedexFaceAnalyzer.
    public FaceCaptureAnalyzer(RenbeDexSettings.Analysis.Face settings, String license, Function0 currentTime, boolean includeIqaResults, RenbeDexFaceAnalyzer renbedexFaceAnalyzer, int mask, DefaultConstructorMarker marker) {
        // The defaults are the system millisecond clock, quality results included, and a new
        // analyzer built from the settings and license.
        this(settings, license, (mask & 4) != 0 ? CurrentTimeSupplier.instance : currentTime, (mask & 8) != 0 ? true : includeIqaResults, (mask & 16) != 0 ? new RenbeDexFaceAnalyzer(settings, license) : renbedexFaceAnalyzer);
    }
}
