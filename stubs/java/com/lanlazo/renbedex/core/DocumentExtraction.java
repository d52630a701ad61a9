// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import com.lanlazo.renbedex.core.internal.TextFormSerializer;

/** What was read from a document: MRZ, data fields and character corners (each may be absent). */
public final class DocumentExtraction {
    private final Mrz mrz;
    private final DocumentData data;
    private final ExtractedDataCorners corners;

    public DocumentExtraction(Mrz mrz, DocumentData data, ExtractedDataCorners corners) {
        this.mrz = mrz;
        this.data = data;
        this.corners = corners;
    }

    public final Mrz getMrz() {
        return mrz;
    }

    public final DocumentData getData() {
        return data;
    }

    public final ExtractedDataCorners getCorners() {
        return corners;
    }

    public static final class $serializer extends TextFormSerializer<DocumentExtraction> {
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {
            super("com.lanlazo.renbedex.core.DocumentExtraction");
        }

        @Override
        protected String toText(DocumentExtraction value) {
            return value.mrz instanceof Mrz1Line ? ((Mrz1Line) value.mrz).getMrzString() : "";
        }

        @Override
        protected DocumentExtraction fromText(String text) {
            return new DocumentExtraction(text.isEmpty() ? null : new Mrz1Line(text), null, null);
        }
    }
}
