package random;

import java.io.Serializable;

import kotlin.random.RandomKt;
import platform.PlatformRandom;

public abstract class RandomProvider {

  /** Default random. Delegates to platform-specific default random. */
  public static final DelegatingRandom DEFAULT = new DelegatingRandom();

  /**
   * Resolved once when the class loads; DEFAULT and getProvider both hand out this one instance.
   */
  private static final RandomProvider provider = PlatformRandom.Default.defaultRandom();

  public static final RandomProvider getProvider() {
    return provider;
  }

  /** Returns an Int with [bits] random bits in lower positions, making all other bits zero. */
  public abstract int nextBits(int bitCount);

  /** Returns a random int. */
  public abstract int nextRaw();

  /** Returns a non-negative random Int below [until]. */
  public abstract int nextBounded(int until);

  /** Returns a random Int from [from] (inclusive) to [until] (exclusive). */
  public int nextRange(int from, int until) {
    RandomKt.checkRangeBounds(from, until);
    int size = until - from;

    // A span of exactly 2^31 wraps to MIN_VALUE but is still a power of two, so it takes the bit
    // path. Other negative sizes mean the span exceeds Integer.MAX_VALUE and go to the loop below.
    if (size > 0 || size == Integer.MIN_VALUE) {
      int n;
      // (-size) & size keeps only the lowest set bit, so it equals size only for powers of two,
      // e.g. 8 & -8 == 8.
      if (((-size) & size) == size) { // power of 2
        n = nextBits(RandomKt.fastLog2(size));
      } else {
        int bits;
        int v;
        // The unsigned shift gives a non-negative 31-bit draw. bits - v + (size - 1) overflows
        // only when bits falls in the last, incomplete block of size values. Rejecting those draws
        // keeps v free of modulo bias.
        do {
          bits = nextRaw() >>> 1;
          v = bits % size;
        } while(bits - v + (size - 1) < 0);
        n = v;
      }
      return from + n;
    }

    // The span is wider than 2^31, so a raw int lands in range with probability above one half.
    // Redrawing ends quickly.
    int rnd;
    do {
      rnd = nextRaw();
    } while (!(from <= rnd && rnd < until));
    return rnd;
  }

  /** Default RandomProvider implementation that delegates to platform-specific default random. */
  public static final class DelegatingRandom extends RandomProvider implements Serializable {

    private DelegatingRandom() {
    }

    @Override
    public int nextBits(int bitCount) {
      // The provider is looked up on every call rather than held by this instance.
      return getProvider().nextBits(bitCount);
    }

    @Override
    public int nextRaw() {
      return getProvider().nextRaw();
    }

    @Override
    public int nextBounded(int until) {
      return getProvider().nextBounded(until);
    }

    @Override
    public int nextRange(int from, int until) {
      return getProvider().nextRange(from, until);
    }
  }
}
