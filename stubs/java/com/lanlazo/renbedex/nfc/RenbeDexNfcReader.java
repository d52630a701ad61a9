// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.nfc;

import com.lanlazo.renbedex.core.internal.TextFormSerializer;

import kotlinx.serialization.KSerializer;

/** Passport / ID chip reader. */
public final class RenbeDexNfcReader {
    private RenbeDexNfcReader() {
    }

    /** Data read from a document chip (data groups, Base64). */
    public static final class ChipData {
        public static final Companion Companion = new Companion();
        private final String dataGroups;

        public ChipData(String dataGroups) {
            this.dataGroups = dataGroups;
        }

        public static final class Companion {
            private static final KSerializer<ChipData> SERIALIZER = new TextFormSerializer<ChipData>("com.lanlazo.renbedex.nfc.RenbeDexNfcReader.ChipData") {
                @Override
                protected String toText(ChipData value) {
                    return value.dataGroups;
                }

                @Override
                protected ChipData fromText(String text) {
                    return new ChipData(text);
                }
            };

            private Companion() {
            }

            public final KSerializer<ChipData> serializer() {
                return SERIALIZER;
            }
        }
    }
}
