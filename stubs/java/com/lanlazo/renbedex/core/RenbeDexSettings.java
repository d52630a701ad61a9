// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one capture workflow: the use case (b_2), the camera (o), the analysis (p) and the
 * per-fragment settings (q, also reachable as workflow), plus the licence text (devConfig).
 */
public final class RenbeDexSettings {
    /** Use case: what the workflow captures. */
    public enum b_2 {
        CHECK_FRONT, CHECK_BACK, FACE, BARCODE
    }

    public final Camera o = new Camera();
    public final Camera camera = o;
    public final Analysis p;
    public final Workflow q = new Workflow();
    public final Workflow workflow = q;
    public final Voice voice = new Voice();
    private final b_2 useCase;
    private final String devConfig;

    public RenbeDexSettings(b_2 useCase, String devConfig) {
        this.useCase = useCase;
        this.devConfig = devConfig;
        this.p = new Analysis();
    }

    /** The use case (document type) this workflow was made for. */
    public final b_2 c() {
        return useCase;
    }

    public final String getDevConfig() {
        return devConfig;
    }

    public final String getProduct() {
        return useCase.name();
    }

    public static final class Camera {
        /** Torch mode. */
        public enum b_2 {
            OFF, ON
        }

        private b_2 torch = b_2.OFF;
        /** Whether the capture session is recorded (recording icon shown); off unless set. */
        public Boolean recordCameraSession;

        public final b_2 e() {
            return torch;
        }

        public final void g(b_2 torch) {
            this.torch = torch;
        }
    }

    public static final class Analysis {
        public static final Companion Companion = new Companion();

        public enum AiBasedRtsPayloadSize {
            SMALL
        }

        /** Analysis level. */
        public enum b_2 {
            NONE, HIGH
        }

        public final Document a = new Document();
        public final Face n = new Face();
        public final Barcode o = new Barcode();
        private Boolean faceEnabled;
        private Integer quality;
        private Integer limit;
        private b_2 mode;

        public static final class Companion {
            private Companion() {
            }
        }

        public final Boolean b() {
            return faceEnabled;
        }

        /** Frame limit of one session; null when unset. */
        public final Integer c() {
            return limit;
        }

        public final Integer e() {
            return quality;
        }

        /** Analysis level; null when unset. */
        public final b_2 f() {
            return mode;
        }

        /** JPEG quality of the returned image, 0-100. */
        public final void g(int quality) {
            this.quality = quality;
        }

        public static final class Document implements Cloneable {
            /** Capture type: the engine shoots by itself (AUTO) or on the user's button (MANUAL). */
            public enum c_2 {
                AUTO, MANUAL
            }

            /** Whether a machine readable zone is needed. */
            public enum a_2 {
                REQUIRED, NONE
            }

            public Advanced a = new Advanced();
            private c_2 captureType = c_2.AUTO;

            public final c_2 k() {
                return captureType;
            }

            public final void o(c_2 captureType) {
                this.captureType = captureType;
            }

            @Override
            public Document clone() {
                Document copy = new Document();
                copy.captureType = captureType;
                copy.a = a.clone();
                return copy;
            }

            public static final class Advanced implements Cloneable {
                /** Document kind the thresholds are chosen for. */
                public enum a_2 {
                    CHECK_FRONT, CHECK_BACK, TD1, ONE_LINE_MRZ, PASSPORT, ID_FRONT, ID_BACK;

                    /** Whether this kind carries a machine readable zone. */
                    public final boolean g() {
                        return this == TD1 || this == ONE_LINE_MRZ || this == PASSPORT || this == ID_BACK;
                    }
                }

                private a_2 docType = a_2.CHECK_FRONT;
                /**
                 * Quality thresholds of the analysis: confidences 0-1000, brightness 0-255, padding in
                 * parts per thousand of the shorter frame side.
                 */
                public int minFourCornerConfidence = 600;
                public int minMrzConfidence = 500;
                public int minBrightness = 60;
                public int maxBrightness = 230;
                public int minSharpness = 400;
                public int minNoGlareConfidence = 700;
                public int minSolidBackgroundConfidence = 500;
                public int minPadding = 20;
                public int minContrast = 500;
                /** Whether the document's four corners are looked for. */
                public boolean useCorners = true;

                public final a_2 getDocType() {
                    return docType;
                }

                public final void t(a_2 docType) {
                    this.docType = docType;
                }

                @Override
                public Advanced clone() {
                    try {
                        return (Advanced) super.clone();
                    } catch (CloneNotSupportedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }

        public static final class Face {
            public enum Trigger {
                AUTO, AUTO_SMILE, MANUAL
            }

            public final Advanced a = new Advanced();
            private Trigger trigger = Trigger.AUTO;

            public final Trigger b() {
                return trigger;
            }

            public static final class Advanced {
                private long triggerDelayMillis = 1000L;

                public final long getTriggerDelayMillis() {
                    return triggerDelayMillis;
                }
            }
        }

        public static final class Barcode {
            public enum Trigger {
                AUTO, MANUAL
            }

            private Trigger trigger = Trigger.AUTO;

            public final Trigger c() {
                return trigger;
            }
        }
    }

    public static final class Nfc {
        public static final class Advanced {
            public enum DocType {
                PASSPORT, ID, EU_DL
            }
        }
    }

    public static final class Voice {
        public enum Flow {
            ENROLLMENT, VERIFICATION
        }

        private Flow flow = Flow.ENROLLMENT;
        private String phrase;

        public final Flow getFlow() {
            return flow;
        }

        public final String getPhrase() {
            return phrase;
        }

        public final void setPhrase(String phrase) {
            this.phrase = phrase;
        }
    }

    /** Settings of each workflow fragment, as JSON, by the fragment's label. */
    public static final class Workflow {
        private final Map<String, String> fragmentSettings = new HashMap<>();

        public final void a(String label, String settingsJson) {
            fragmentSettings.put(label, settingsJson);
        }

        public final String getFragmentSettings(String label) {
            return fragmentSettings.get(label);
        }
    }
}
