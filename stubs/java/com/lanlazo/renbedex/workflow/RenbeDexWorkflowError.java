// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow;

/** Why a capture workflow ended without a result. */
public abstract class RenbeDexWorkflowError {
    private RenbeDexWorkflowError() {
    }

    /** The user left the capture. */
    public static final class Cancelled extends RenbeDexWorkflowError {
        public static final Cancelled INSTANCE = new Cancelled();

        private Cancelled() {
        }
    }

    /** The camera is missing or not good enough. */
    public static final class Camera extends RenbeDexWorkflowError {
        public static final Camera INSTANCE = new Camera();

        private Camera() {
        }
    }

    /** The analysis failed. */
    public static final class Analysis extends RenbeDexWorkflowError {
        private Analysis() {
        }
    }

    /** The camera permission was refused. */
    public static final class Permission extends RenbeDexWorkflowError {
        private Permission() {
        }
    }

    /** The settings were missing when a fragment needed them. */
    public static final class SettingState extends RenbeDexWorkflowError {
        public static final SettingState INSTANCE = new SettingState();

        private SettingState() {
        }
    }

    /** The licence was not accepted. */
    public static final class License extends RenbeDexWorkflowError {
        public static final License INSTANCE = new License();

        private License() {
        }
    }

    public abstract static class Voice extends RenbeDexWorkflowError {
        private Voice() {
        }

        /** The voice settings lack what the flow needs. */
        public static final class MissingRequirement extends Voice {
            public enum Requirement {
                Flow, Phrase
            }

            private final Requirement requirement;

            public MissingRequirement(Requirement requirement) {
                this.requirement = requirement;
            }
        }
    }
}
