/*
 * Turns each camera frame into a face-capture result by running the face analyzer and then
 * deciding which action to show the user. A failing quality check resets a small state machine
 * (NONE, RUNNING, COMPLETE). Once all checks pass, the user must hold still for the trigger delay
 * before the chosen trigger policy supplies the action. Each frame is also timestamped into a
 * rolling history, and when that history is stable an earlier frame and the current one are
 * returned as a pair. state, holdStillStartTime and frameHistory persist across calls, so frames
 * must arrive in order and release must be called when done.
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

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class FaceCaptureProcessor implements FrameProcessor {
    public static final Companion Companion = new Companion(null);
    private final RenbeDexSettings.Analysis.Face settings;
    private final Function0<Long> currentTime;
    private final boolean iqasEnabled;
    private final RenbeDexFaceAnalyzer faceAnalyzer;
    /**
     * Chosen once from the settings' trigger. It supplies the action when the countdown finishes
     * and on each passing frame after that, and it is reset whenever a check fails.
     */
    private final FaceFrameListener triggerPolicy;
    /**
     * Tracks progress of the hold-still countdown; it goes back to NONE whenever any check fails.
     */
    private FaceCaptureState state;
    /**
     * Clock reading taken when the state moved to RUNNING; it is 0 while no countdown is running.
     */
    private long holdStillStartTime;
    private final TimedElementBuffer frameHistory;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public FaceCaptureProcessor(@NotNull RenbeDexSettings.Analysis.Face settings, @NotNull String license, @NotNull Function0<Long> currentTime, boolean iqasEnabled, @NotNull RenbeDexFaceAnalyzer renbedexFaceAnalyzer) {
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        Intrinsics.checkParameterIsNotNull(license, "license");
        Intrinsics.checkParameterIsNotNull(currentTime, "currentTime");
        Intrinsics.checkParameterIsNotNull(renbedexFaceAnalyzer, "renbedexFaceAnalyzer");
        this.settings = settings;
        this.currentTime = currentTime;
        this.iqasEnabled = iqasEnabled;
        this.faceAnalyzer = renbedexFaceAnalyzer;
        // MANUAL, AUTO_SMILE and AUTO each get their own policy; any other trigger value makes
        // construction fail with NoWhenBranchMatchedException.
        switch ((RenbeDexSettings.Analysis.Face.Trigger) FaceAnalysisSettings.requireTrigger(settings)) {
            case MANUAL:
                triggerPolicy = (FaceFrameListener) new ManualTrigger();
                break;
            case AUTO_SMILE:
                 triggerPolicy = (FaceFrameListener) new SmileTrigger();
                break;
            case AUTO:
                triggerPolicy = (FaceFrameListener) new NoOpFaceListener();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.state = FaceCaptureState.NONE;
        // The buffer is created with a 2000 ms period and the NoLessThenPeriod keep strategy;
        // process adds one entry for each analysed frame.
        this.frameHistory = new TimedElementBuffer(2000L, TimedElementBuffer.KeepStrategy.NoLessThenPeriod);
    }

    // Default-arguments constructor: bits 4, 8 and 16 of the mask select the default time source, IQAS flag and analyzer
    public FaceCaptureProcessor(RenbeDexSettings.Analysis.Face settings, String license, Function0 currentTime, boolean iqasEnabled, RenbeDexFaceAnalyzer renbedexFaceAnalyzer, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 12 sets bits 4 and 8, so the system clock is used and IQAS is enabled
        // while the passed analyzer is kept; with bit 16 also set, a new analyzer is built from
        // the settings and license.
        this(settings, license, (defaultsMask & 4) != 0 ? CurrentTimeMillisFunction.INSTANCE : currentTime,
                (defaultsMask & 8) != 0 ? true : iqasEnabled,
                (defaultsMask & 16) != 0 ? new RenbeDexFaceAnalyzer(settings, license) : renbedexFaceAnalyzer);
    }

    @Override
    public void release() {
        // Releases the analyzer and drops the buffered frames; state and holdStillStartTime are
        // left as they are.
        this.faceAnalyzer.release();
        this.frameHistory.clear();
    }

    @Nullable
    @Override
    public Object process(@NotNull Frame frame, @NotNull Continuation<? super ActionResult> continuation) {
        List<TimedFrame> historyList = new ArrayList();
        // The timestamp is taken before analysis, so the stored time marks when the frame arrived
        // rather than when analysis ended.
        TimedFrame frameFromAnalyzer = new TimedFrame(frame, ((Number) this.currentTime.invoke()).longValue());

        RenbeDexFaceAnalyzer.Result result = this.faceAnalyzer.analyze(frame);
        // A Failure result is wrapped and thrown as a ControllerException; a result that is
        // neither Processed nor Failure throws NoWhenBranchMatchedException.
        if (!(result instanceof RenbeDexFaceAnalyzer.Result.Processed)) {
            if (!(result instanceof RenbeDexFaceAnalyzer.Result.Failure)) {
                throw new NoWhenBranchMatchedException();
            }

            throw new com.lanlazo.renbedex.controller.exception.ControllerException(new RenbeDexController.b_2.g_2((RenbeDexFaceAnalyzer.Result.Failure) result));
        } else {
            List orderedFaceChecks = FaceAnalysisSettings.getPrioritizedIqaChecks(this.settings.a);
            // Pending checks keep the order returned by getPrioritizedIqaChecks, so the first
            // pending check is the highest-priority failure.
            List pendingFaceChecks = FaceCheckFilter.pendingChecks(orderedFaceChecks, ((RenbeDexFaceAnalyzer.Result.Processed) result).getPassedFaceChecks());
            // Every pending check becomes one warning action.
            List userActionWarnings = new ArrayList(CollectionsKt.collectionSizeOrDefault(pendingFaceChecks, 10));
            Iterator iterator = pendingFaceChecks.iterator();

            while (iterator.hasNext()) {
                FaceQualityCheck qualityCheck = (FaceQualityCheck) iterator.next();
                userActionWarnings.add(FaceCheckMapper.toUserAction(qualityCheck));
            }

            UserAction faceProcessorAction = (UserAction) UserAction.NONE.INSTANCE;
            // The frame is added before the stability test so the current frame counts toward the
            // two-frame minimum.
            this.frameHistory.add(frameFromAnalyzer);
            // Computed once here, after the frame is added and before any state change.
            boolean manualCaptureAllowed = this.hasStableHistory() && this.triggerPolicy instanceof ManualTrigger;
            // Any failing check shows the action of the first failing check, with NOT_FOUND used
            // only when that lookup yields null, and it restarts both the countdown and the
            // trigger policy.
            if (!pendingFaceChecks.isEmpty()) {
                FaceQualityCheck firstInvalidFaceCheck = (FaceQualityCheck) CollectionsKt.firstOrNull(pendingFaceChecks);
                UserAction firstInvalidAction = firstInvalidFaceCheck != null ? FaceCheckMapper.toUserAction(firstInvalidFaceCheck) : null;
                faceProcessorAction = firstInvalidAction != null ? (UserAction) firstInvalidAction : (UserAction) UserAction.Face.NOT_FOUND.INSTANCE;
                this.state = FaceCaptureState.NONE;
                this.holdStillStartTime = 0L;
                this.triggerPolicy.reset();
            } else {
                switch (this.state) {
                    case COMPLETE:
                        // After completion, each passing frame takes its action from the trigger
                        // policy.
                        faceProcessorAction = this.triggerPolicy.getUserAction(frame, ((RenbeDexFaceAnalyzer.Result.Processed) result));
                        break;
                    case NONE:
                        // The first frame that passes all checks starts the countdown.
                        this.state = FaceCaptureState.RUNNING;
                        this.holdStillStartTime = ((Number) this.currentTime.invoke()).longValue();
                        faceProcessorAction = (UserAction) UserAction.Face.HOLD_STILL.INSTANCE;
                        break;
                    case RUNNING:
                        long currentTime = ((Number) this.currentTime.invoke()).longValue();
                        long motionTimerStarted = this.holdStillStartTime;
                        long timeToCapture = FaceAnalysisSettings.getTriggerDelay(this.settings.a, FaceAnalysisSettings.requireTrigger(this.settings));
                        // The test is strictly greater: with a start of 1000 ms and a delay of
                        // 1500 ms, a frame at 2500 still gets HOLD_STILL and a frame at 2501
                        // completes.
                        if (currentTime > motionTimerStarted + timeToCapture) {
                            this.state = FaceCaptureState.COMPLETE;
                            faceProcessorAction = triggerPolicy.getUserAction(frame, ((RenbeDexFaceAnalyzer.Result.Processed) result));
                            break;
                        }

                        faceProcessorAction = UserAction.Face.HOLD_STILL.INSTANCE;
                }
            }
            // Only a pair of frames (an earlier buffered one and the current one) is passed on
            if (this.hasStableHistory()) {
                TimedFrame matchedFrame;
                TimedFrame previousFrame;
                // Both branches ask the history for a frame using the current timestamp and a 1000
                // ms range, and pair it with the current frame when one is found. They differ only
                // in that the second branch falls back to HOLD_STILL when nothing is found and all
                // checks pass.
                if (manualCaptureAllowed && !pendingFaceChecks.isEmpty()) {
                    previousFrame = (TimedFrame) this.frameHistory.findInRange(frameFromAnalyzer.getTimestamp(), 1000L);
                    if (previousFrame != null) {
                        matchedFrame = previousFrame;
                        historyList.add(matchedFrame);
                        historyList.add(frameFromAnalyzer);
                    }
                } else {
                    matchedFrame = (TimedFrame) this.frameHistory.findInRange(frameFromAnalyzer.getTimestamp(), 1000L);
                    if (matchedFrame != null) {
                        previousFrame = matchedFrame;
                        historyList.add(previousFrame);
                        historyList.add(frameFromAnalyzer);
                    } else if (pendingFaceChecks.isEmpty()) {
                        faceProcessorAction = (UserAction) UserAction.Face.HOLD_STILL.INSTANCE;
                    }
                }
            } else if (pendingFaceChecks.isEmpty()) {
                // Without a stable history, a passing frame is told to hold still, which overrides
                // any trigger action.
                faceProcessorAction = (UserAction) UserAction.Face.HOLD_STILL.INSTANCE;
            }

            // The pair is sent only when it has exactly two entries, otherwise an empty list; the
            // IQAS result is included only when IQAS is enabled. The result is returned directly
            // rather than through the continuation.
            return new FaceFrameResult(frame, ((RenbeDexFaceAnalyzer.Result.Processed) result).getLicenseExpired(), faceProcessorAction, historyList.size() != 2 ? (List) CollectionsKt.emptyList() : historyList, userActionWarnings, ((RenbeDexFaceAnalyzer.Result.Processed) result).getFaceBoundingBox(), this.iqasEnabled ? ((RenbeDexFaceAnalyzer.Result.Processed) result).getFaceIqasResult() : null);
        }
    }

    public final boolean hasStableHistory() {
        // Stable means at least two buffered frames and findLatestWithin(1000) finding an entry.
        return this.frameHistory.toList().size() >= 2 && this.frameHistory.findLatestWithin(1000L) != null;
    }
}
