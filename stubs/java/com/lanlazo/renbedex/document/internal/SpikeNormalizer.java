// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.document.internal;

import java.util.ArrayDeque;

/**
 * Tells a one-frame spike from a steady value: b(value) is true while fewer than the last
 * windowSize values agree on the side of the threshold the new value is on.
 */
public final class SpikeNormalizer {
    private final int threshold;
    private final int windowSize;
    private final ArrayDeque<Boolean> recent = new ArrayDeque<>();

    public SpikeNormalizer(int threshold, int windowSize) {
        this.threshold = threshold;
        this.windowSize = windowSize;
    }

    public final boolean b(int value) {
        boolean above = value >= threshold;
        recent.addLast(above);
        while (recent.size() > windowSize) {
            recent.removeFirst();
        }
        for (Boolean earlier : recent) {
            if (earlier != above) {
                return true;
            }
        }
        return recent.size() < windowSize;
    }
}
