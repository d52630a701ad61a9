/*
 * Models a workflow screen's state as a closed tree rooted at FragmentState, whose only
 * constructors are a private no-argument one and a public one taking an ignored
 * DefaultConstructorMarker. Abstract groups such as Idle, Active, Paused, Finished, Failed, Result
 * and Processing each nest stateless final leaves. Each leaf's single object is created eagerly as
 * INSTANCE, so code can match a leaf with == or a whole group with instanceof. The five Step
 * classes instead carry one int and are built fresh with new for each value.
 */
package com.lanlazo.renbedex.workflow.fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
public abstract class FragmentState {
    /**
     * Private, so code outside this file must go through the marker constructor; nested classes
     * reach it with super(null).
     */
    private FragmentState() {}

    /**
     * The marker is never read, so null is accepted; the call only forwards to the private
     * constructor.
     */
    public FragmentState(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Groups idle states; a check such as state instanceof Idle matches IdleDone and any later
     * subclass.
     */
    public abstract static class Idle extends FragmentState {
        private Idle() {
            // A null literal selects FragmentState(DefaultConstructorMarker), since it is the
            // root's only one-argument constructor.
            super(null);
        }

        /**
         * Lets code outside this file subclass the group. The marker is ignored, as in
         * FragmentState(DefaultConstructorMarker).
         */
        public Idle(DefaultConstructorMarker marker) {
            this();
        }

        public static final class IdleDone extends Idle {
            /**
             * Built during class initialization; the private constructor keeps this the only
             * IdleDone object, so identity comparison is reliable.
             */
            public static final IdleDone INSTANCE = new IdleDone();

            private IdleDone() {
                // Resolves to Idle(DefaultConstructorMarker), the group's only one-argument
                // constructor, which chains to the private Idle() and then to the root.
                super(null);
            }
        }
    }

    /**
     * Groups the start and stop variants of the active phase, each a singleton like every other
     * leaf in this tree.
     */
    public abstract static class Active extends FragmentState {
        private Active() {
            super(null);
        }

        public Active(DefaultConstructorMarker marker) {
            this();
        }

        public static final class ActiveStart extends Active {
            public static final ActiveStart INSTANCE = new ActiveStart();

            private ActiveStart() {
                super(null);
            }
        }

        public static final class ActiveStop extends Active {
            public static final ActiveStop INSTANCE = new ActiveStop();

            private ActiveStop() {
                super(null);
            }
        }
    }

    /**
     * The paused group mirrors Active with its own start and stop singletons; they are separate
     * classes, so instanceof Active never matches them.
     */
    public abstract static class Paused extends FragmentState {
        private Paused() {
            super(null);
        }

        public Paused(DefaultConstructorMarker marker) {
            this();
        }

        public static final class PausedStart extends Paused {
            public static final PausedStart INSTANCE = new PausedStart();

            private PausedStart() {
                super(null);
            }
        }

        public static final class PausedStop extends Paused {
            public static final PausedStop INSTANCE = new PausedStop();

            private PausedStop() {
                super(null);
            }
        }
    }

    /**
     * Finished and Result both have success and failure leaves, but they are unrelated classes, so
     * instanceof Finished does not match ResultSuccess.
     */
    public abstract static class Finished extends FragmentState {
        private Finished() {
            super(null);
        }

        public Finished(DefaultConstructorMarker marker) {
            this();
        }

        public static final class FinishedSuccess extends Finished {
            public static final FinishedSuccess INSTANCE = new FinishedSuccess();

            private FinishedSuccess() {
                super(null);
            }
        }

        public static final class FinishedFailure extends Finished {
            public static final FinishedFailure INSTANCE = new FinishedFailure();

            private FinishedFailure() {
                super(null);
            }
        }
    }

    public abstract static class Cancelled extends FragmentState {
        private Cancelled() {
            super(null);
        }

        public Cancelled(DefaultConstructorMarker marker) {
            this();
        }

        public static final class CancelledByUser extends Cancelled {
            public static final CancelledByUser INSTANCE = new CancelledByUser();

            private CancelledByUser() {
                super(null);
            }
        }
    }

    /**
     * The failure reasons here differ from Finished.FinishedFailure; a check against Failed covers
     * only the camera and permission cases.
     */
    public abstract static class Failed extends FragmentState {
        private Failed() {
            super(null);
        }

        public Failed(DefaultConstructorMarker marker) {
            this();
        }

        public static final class FailedCamera extends Failed {
            public static final FailedCamera INSTANCE = new FailedCamera();

            private FailedCamera() {
                super(null);
            }
        }

        public static final class FailedPermission extends Failed {
            public static final FailedPermission INSTANCE = new FailedPermission();

            private FailedPermission() {
                super(null);
            }
        }
    }

    /**
     * Unlike the singleton leaves, this state carries data, so each new StepProgress(n) is a
     * distinct object and == compares identity, not value.
     */
    public static final class StepProgress extends FragmentState {
        /**
         * Holds the constructor argument unchanged; zero and negative numbers are accepted because
         * no bounds are applied.
         */
        private final int value;

        public StepProgress(int value) {
            // A direct subclass of the root, so null goes straight to
            // FragmentState(DefaultConstructorMarker) with no group constructor between.
            super(null);
            this.value = value;
        }
    }

    /**
     * Same shape as StepProgress: one unchecked int per instance, with a fresh object for each
     * construction.
     */
    public static final class StepCount extends FragmentState {
        private final int value;

        public StepCount(int value) {
            super(null);
            this.value = value;
        }
    }

    /**
     * One int stored as given, for example new StepIndex(2) keeps 2; nothing relates it to
     * StepCount or StepLimit.
     */
    public static final class StepIndex extends FragmentState {
        private final int value;

        public StepIndex(int value) {
            super(null);
            this.value = value;
        }
    }

    /**
     * Stores any int, including negative values, without comparing it with the other Step states.
     */
    public static final class StepLimit extends FragmentState {
        private final int value;

        public StepLimit(int value) {
            super(null);
            this.value = value;
        }
    }

    /**
     * Last of the data-carrying states, built the same way as the other four Step classes.
     */
    public static final class StepOffset extends FragmentState {
        private final int value;

        public StepOffset(int value) {
            super(null);
            this.value = value;
        }
    }

    /**
     * The only group with a single leaf besides Cancelled and Captured; LoadingStart is reached
     * through INSTANCE.
     */
    public abstract static class Loading extends FragmentState {
        private Loading() {
            super(null);
        }

        public Loading(DefaultConstructorMarker marker) {
            this();
        }

        public static final class LoadingStart extends Loading {
            public static final LoadingStart INSTANCE = new LoadingStart();

            private LoadingStart() {
                super(null);
            }
        }
    }

    /**
     * The largest group, with four singleton outcomes; matching on Result covers success, failure,
     * pending and cancelled together.
     */
    public abstract static class Result extends FragmentState {
        private Result() {
            super(null);
        }

        public Result(DefaultConstructorMarker marker) {
            this();
        }

        public static final class ResultSuccess extends Result {
            public static final ResultSuccess INSTANCE = new ResultSuccess();

            private ResultSuccess() {
                super(null);
            }
        }

        public static final class ResultFailure extends Result {
            public static final ResultFailure INSTANCE = new ResultFailure();

            private ResultFailure() {
                super(null);
            }
        }

        public static final class ResultPending extends Result {
            public static final ResultPending INSTANCE = new ResultPending();

            private ResultPending() {
                super(null);
            }
        }

        /**
         * Separate from Cancelled.CancelledByUser, so code checking for cancellation must test
         * both classes if it wants both.
         */
        public static final class ResultCancelled extends Result {
            public static final ResultCancelled INSTANCE = new ResultCancelled();

            private ResultCancelled() {
                super(null);
            }
        }
    }

    /**
     * Dismissal reasons share this parent, so instanceof Dismissed covers both user and timeout
     * cases.
     */
    public abstract static class Dismissed extends FragmentState {
        private Dismissed() {
            super(null);
        }

        public Dismissed(DefaultConstructorMarker marker) {
            this();
        }

        public static final class DismissedByUser extends Dismissed {
            public static final DismissedByUser INSTANCE = new DismissedByUser();

            private DismissedByUser() {
                super(null);
            }
        }

        public static final class DismissedByTimeout extends Dismissed {
            public static final DismissedByTimeout INSTANCE = new DismissedByTimeout();

            private DismissedByTimeout() {
                super(null);
            }
        }
    }

    /**
     * Holds one leaf, CapturedFront, created like the rest through a private constructor and
     * super(null).
     */
    public abstract static class Captured extends FragmentState {
        private Captured() {
            super(null);
        }

        public Captured(DefaultConstructorMarker marker) {
            this();
        }

        public static final class CapturedFront extends Captured {
            public static final CapturedFront INSTANCE = new CapturedFront();

            private CapturedFront() {
                super(null);
            }
        }
    }

    /**
     * Start and end of processing are separate singletons; the group itself carries no data.
     */
    public abstract static class Processing extends FragmentState {
        private Processing() {
            super(null);
        }

        public Processing(DefaultConstructorMarker marker) {
            this();
        }

        public static final class ProcessingStart extends Processing {
            public static final ProcessingStart INSTANCE = new ProcessingStart();

            private ProcessingStart() {
                super(null);
            }
        }

        public static final class ProcessingEnd extends Processing {
            public static final ProcessingEnd INSTANCE = new ProcessingEnd();

            private ProcessingEnd() {
                // Chains through Processing(DefaultConstructorMarker) to the root, as every
                // grouped leaf in this file does.
                super(null);
            }
        }
    }
}
