// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import com.lanlazo.renbedex.core.internal.TextFormSerializer;

/** A decoded barcode: a() its text, b() its raw bytes. */
public final class Barcode {
    private final String text;
    private final byte[] raw;

    public Barcode(String text, byte[] raw) {
        this.text = text;
        this.raw = raw;
    }

    public final String a() {
        return text;
    }

    public final byte[] b() {
        return raw;
    }

    public static final class $serializer extends TextFormSerializer<Barcode> {
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {
            super("com.lanlazo.renbedex.core.Barcode");
        }

        @Override
        protected String toText(Barcode value) {
            return value.text;
        }

        @Override
        protected Barcode fromText(String text) {
            return new Barcode(text, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
