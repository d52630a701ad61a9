// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import com.lanlazo.renbedex.core.internal.TextFormSerializer;

/** The document type the engine recognised. */
public final class DocumentClassification {
    private final String type;

    public DocumentClassification(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    public static final class $serializer extends TextFormSerializer<DocumentClassification> {
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {
            super("com.lanlazo.renbedex.core.DocumentClassification");
        }

        @Override
        protected String toText(DocumentClassification value) {
            return value.type;
        }

        @Override
        protected DocumentClassification fromText(String text) {
            return new DocumentClassification(text);
        }
    }
}
