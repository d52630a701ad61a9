// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

/** Text fields read from a document by the vendor's native OCR, which is not here: none is ever made. */
public final class DocumentData {
    private DocumentData() {
    }
}
