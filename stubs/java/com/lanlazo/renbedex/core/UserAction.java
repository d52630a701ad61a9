// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

import com.lanlazo.renbedex.core.internal.TextFormSerializer;

import kotlinx.serialization.KSerializer;

/** What the capture screen asks the user to do next; NONE when the frame is good. */
public abstract class UserAction {
    public static final Companion Companion = new Companion();
    private final String name;

    private UserAction(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class NONE extends UserAction {
        public static final NONE INSTANCE = new NONE();

        private NONE() {
            super("NONE");
        }
    }

    public abstract static class Document extends UserAction {
        private Document(String name) {
            super(name);
        }

        public static final class NOT_FOUND extends Document {
            public static final NOT_FOUND INSTANCE = new NOT_FOUND();

            private NOT_FOUND() {
                super("Document.NOT_FOUND");
            }
        }

        public static final class HOLD_STILL extends Document {
            public static final HOLD_STILL INSTANCE = new HOLD_STILL();

            private HOLD_STILL() {
                super("Document.HOLD_STILL");
            }
        }

        public static final class TOO_DARK extends Document {
            public static final TOO_DARK INSTANCE = new TOO_DARK();

            private TOO_DARK() {
                super("Document.TOO_DARK");
            }
        }

        public static final class TOO_BRIGHT extends Document {
            public static final TOO_BRIGHT INSTANCE = new TOO_BRIGHT();

            private TOO_BRIGHT() {
                super("Document.TOO_BRIGHT");
            }
        }

        public static final class TOO_CLOSE extends Document {
            public static final TOO_CLOSE INSTANCE = new TOO_CLOSE();

            private TOO_CLOSE() {
                super("Document.TOO_CLOSE");
            }
        }

        public static final class TOO_FAR extends Document {
            public static final TOO_FAR INSTANCE = new TOO_FAR();

            private TOO_FAR() {
                super("Document.TOO_FAR");
            }
        }

        public static final class STRAIGHTEN extends Document {
            public static final STRAIGHTEN INSTANCE = new STRAIGHTEN();

            private STRAIGHTEN() {
                super("Document.STRAIGHTEN");
            }
        }

        public static final class USE_PLAIN_BACKGROUND extends Document {
            public static final USE_PLAIN_BACKGROUND INSTANCE = new USE_PLAIN_BACKGROUND();

            private USE_PLAIN_BACKGROUND() {
                super("Document.USE_PLAIN_BACKGROUND");
            }
        }

        public static final class USE_DARK_BACKGROUND extends Document {
            public static final USE_DARK_BACKGROUND INSTANCE = new USE_DARK_BACKGROUND();

            private USE_DARK_BACKGROUND() {
                super("Document.USE_DARK_BACKGROUND");
            }
        }

        public static final class WRONG_DOCUMENT extends Document {
            public static final WRONG_DOCUMENT INSTANCE = new WRONG_DOCUMENT();

            private WRONG_DOCUMENT() {
                super("Document.WRONG_DOCUMENT");
            }
        }

        public static final class REDUCE_GLARE extends Document {
            public static final REDUCE_GLARE INSTANCE = new REDUCE_GLARE();

            private REDUCE_GLARE() {
                super("Document.REDUCE_GLARE");
            }
        }

        public static final class MRZ_NOT_FOUND extends Document {
            public static final MRZ_NOT_FOUND INSTANCE = new MRZ_NOT_FOUND();

            private MRZ_NOT_FOUND() {
                super("Document.MRZ_NOT_FOUND");
            }
        }
    }

    public abstract static class Face extends UserAction {
        private Face(String name) {
            super(name);
        }

        public static final class NOT_FOUND extends Face {
            public static final NOT_FOUND INSTANCE = new NOT_FOUND();

            private NOT_FOUND() {
                super("Face.NOT_FOUND");
            }
        }

        public static final class HOLD_STILL extends Face {
            public static final HOLD_STILL INSTANCE = new HOLD_STILL();

            private HOLD_STILL() {
                super("Face.HOLD_STILL");
            }
        }

        public static final class TOO_FAR extends Face {
            public static final TOO_FAR INSTANCE = new TOO_FAR();

            private TOO_FAR() {
                super("Face.TOO_FAR");
            }
        }

        public static final class TOO_CLOSE extends Face {
            public static final TOO_CLOSE INSTANCE = new TOO_CLOSE();

            private TOO_CLOSE() {
                super("Face.TOO_CLOSE");
            }
        }

        public static final class STRAIGHTEN extends Face {
            public static final STRAIGHTEN INSTANCE = new STRAIGHTEN();

            private STRAIGHTEN() {
                super("Face.STRAIGHTEN");
            }
        }

        public static final class OPEN_EYES extends Face {
            public static final OPEN_EYES INSTANCE = new OPEN_EYES();

            private OPEN_EYES() {
                super("Face.OPEN_EYES");
            }
        }

        public static final class MULTIPLE_FACES extends Face {
            public static final MULTIPLE_FACES INSTANCE = new MULTIPLE_FACES();

            private MULTIPLE_FACES() {
                super("Face.MULTIPLE_FACES");
            }
        }

        public static final class PRESS_MANUAL_BUTTON extends Face {
            public static final PRESS_MANUAL_BUTTON INSTANCE = new PRESS_MANUAL_BUTTON();

            private PRESS_MANUAL_BUTTON() {
                super("Face.PRESS_MANUAL_BUTTON");
            }
        }
    }

    public abstract static class Barcode extends UserAction {
        private Barcode(String name) {
            super(name);
        }

        public static final class NOT_FOUND extends Barcode {
            public static final NOT_FOUND INSTANCE = new NOT_FOUND();

            private NOT_FOUND() {
                super("Barcode.NOT_FOUND");
            }
        }
    }

    private static final UserAction[] ALL = {NONE.INSTANCE,
            Document.NOT_FOUND.INSTANCE, Document.HOLD_STILL.INSTANCE, Document.TOO_DARK.INSTANCE, Document.TOO_BRIGHT.INSTANCE, Document.TOO_CLOSE.INSTANCE, Document.TOO_FAR.INSTANCE, Document.STRAIGHTEN.INSTANCE, Document.USE_PLAIN_BACKGROUND.INSTANCE, Document.USE_DARK_BACKGROUND.INSTANCE, Document.WRONG_DOCUMENT.INSTANCE, Document.REDUCE_GLARE.INSTANCE, Document.MRZ_NOT_FOUND.INSTANCE,
            Face.NOT_FOUND.INSTANCE, Face.HOLD_STILL.INSTANCE, Face.TOO_FAR.INSTANCE, Face.TOO_CLOSE.INSTANCE, Face.STRAIGHTEN.INSTANCE, Face.OPEN_EYES.INSTANCE, Face.MULTIPLE_FACES.INSTANCE, Face.PRESS_MANUAL_BUTTON.INSTANCE,
            Barcode.NOT_FOUND.INSTANCE};

    public static final class Companion {
        private static final KSerializer<UserAction> SERIALIZER = new TextFormSerializer<UserAction>("com.lanlazo.renbedex.core.UserAction") {
            @Override
            protected String toText(UserAction value) {
                return value.name;
            }

            @Override
            protected UserAction fromText(String text) {
                for (UserAction action : ALL) {
                    if (action.name.equals(text)) {
                        return action;
                    }
                }
                return NONE.INSTANCE;
            }
        };

        private Companion() {
        }

        public final KSerializer<UserAction> serializer() {
            return SERIALIZER;
        }
    }
}
