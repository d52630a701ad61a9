// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import android.util.Log;

/** Diagnostic event recorder ("mibi" data): codes such as EFULL or FDCAF with their details. */
public final class MibiData {
    public static final Companion Companion = new Companion();

    private MibiData() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final Recorder newRecorder() {
            return new Recorder();
        }
    }

    public static final class Recorder {
        private final long createdAt = System.currentTimeMillis();

        /** A recorder stays active for one minute, then a new one is started. */
        public final boolean isActive() {
            return System.currentTimeMillis() - createdAt < 60_000L;
        }

        public final void record(String code) {
            record(code, null);
        }

        public final void record(String code, Object details) {
            Log.d("MibiData", details == null ? code : code + " " + details);
        }
    }
}
