// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.document.internal;

import android.graphics.Point;

import com.lanlazo.renbedex.core.Mrz;
import com.lanlazo.renbedex.core.Mrz1Line;
import com.lanlazo.renbedex.core.RenbeDexSettings;

/** Text the document OCR read: a check's MICR line or an identity document's MRZ. */
public abstract class BaseDocument {
    private BaseDocument() {
    }

    /** The MRZ for this document kind, or null when none was read. */
    public abstract Mrz toMrz(RenbeDexSettings.Analysis.Document.Advanced.a_2 docType);

    public static final class Check extends BaseDocument {
        private final String accountNumber;
        private final String checkNumber;
        private final String routingTransit;

        public Check(String accountNumber, String checkNumber, String routingTransit) {
            this.accountNumber = accountNumber;
            this.checkNumber = checkNumber;
            this.routingTransit = routingTransit;
        }

        public final String getAccountNumber() {
            return accountNumber;
        }

        public final String getCheckNumber() {
            return checkNumber;
        }

        public final String getRoutingTransit() {
            return routingTransit;
        }

        @Override
        public Mrz toMrz(RenbeDexSettings.Analysis.Document.Advanced.a_2 docType) {
            return null;
        }
    }

    public static final class ExtendedMrz extends BaseDocument {
        private final String mrzText;
        private final Point[][] optionalData1CharCorners;

        public ExtendedMrz(String mrzText, Point[][] optionalData1CharCorners) {
            this.mrzText = mrzText;
            this.optionalData1CharCorners = optionalData1CharCorners;
        }

        public final Point[][] getOptionalData1CharCorners() {
            return optionalData1CharCorners;
        }

        @Override
        public Mrz toMrz(RenbeDexSettings.Analysis.Document.Advanced.a_2 docType) {
            return mrzText == null || mrzText.isEmpty() ? null : new Mrz1Line(mrzText);
        }
    }
}
