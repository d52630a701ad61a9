/*
 * Represents camera2 supported hardware levels, declared in the same order as the camera2
 * constants 0 to 4, with UNDEFINED last for unknown values. Companion.fromValue depends on that
 * order because it indexes values() directly.
 */
package camera.capabilities;

import kotlin.jvm.internal.DefaultConstructorMarker;
public enum HardwareLevel {
    LIMITED(0),
    FULL(1),
    LEGACY(2),
    LEVEL_3(3),
    EXTERNAL(4),
    UNDEFINED(-1);
    
    public final static Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Stored per constant but not consulted by fromValue, which goes by position.
     */
    private final int code;

    public static final class Companion {
        private Companion() {
        }

        // Maps a camera2 hardware level value by ordinal; anything out of range is UNDEFINED.
        public final HardwareLevel fromValue(int value) {
            boolean inRange;
            // values().length - 1 is 5, so only 0 to 4 index directly: 4 gives EXTERNAL, while 5,
            // -1 and Integer.MAX_VALUE all fall through to UNDEFINED.
            if (value < 0 || value >= HardwareLevel.values().length - 1) {
                inRange = false;
            } else {
                inRange = true;
            }
            if (inRange) {
                return HardwareLevel.values()[value];
            }
            return HardwareLevel.UNDEFINED;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    private HardwareLevel(int code) {
        this.code = code;
    }
}
