// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import com.lanlazo.renbedex.core.internal.TextFormSerializer;

/** Diagnostic data attached to each capture result (the recorded event codes). */
public final class RenbeDexMibiData {
    private final String events;

    public RenbeDexMibiData(String events) {
        this.events = events;
    }

    public static final class $serializer extends TextFormSerializer<RenbeDexMibiData> {
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {
            super("com.lanlazo.renbedex.core.RenbeDexMibiData");
        }

        @Override
        protected String toText(RenbeDexMibiData value) {
            return value.events;
        }

        @Override
        protected RenbeDexMibiData fromText(String text) {
            return new RenbeDexMibiData(text);
        }
    }
}
