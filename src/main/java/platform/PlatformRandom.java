package platform;

import app.compat.SdkGatedFactory;
import random.RandomProvider;

/**
 * Picks the default random source through the newest platform support.
 */
public final class PlatformRandom {
    public static final PlatformRandom Default = new PlatformRandom();

    // Thread-local random from SDK 34 (or off-device), else one java.util.Random per thread.
    private static final PlatformSupport IMPLEMENTATIONS = new SdkGatedFactory();

    private PlatformRandom() {
    }

    public RandomProvider defaultRandom() {
        return IMPLEMENTATIONS.getRandomProvider();
    }
}
