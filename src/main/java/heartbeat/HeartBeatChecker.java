package heartbeat;

/**
 * Checks whether a heartbeat is due.
 */
public interface HeartBeatChecker {
    HeartBeatResult checkHeartBeat(String heartBeatTag);

    /**
     * Describes the different result of heartbeat checks.
     */
    enum HeartBeatResult {
        /**
         * The codes are fixed; COMBINED is 3, the sum of SDK (1) and GLOBAL (2).
         */
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        // Numerical code of the result.
        private final int code;

        HeartBeatResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
