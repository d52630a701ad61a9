/*
 * Backs BaseRandom with the calling thread's ThreadLocalRandom, fetched again on every call.
 */
package random.source;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.BaseRandom;

/**
 * Provides {@link ThreadLocalRandom} as the source for {@link BaseRandom}.
 */
public final class ThreadLocalRandomSource extends BaseRandom {

  /**
   * The lower bound is included and the upper excluded; lower >= upper throws
   * IllegalArgumentException.
   */
  @Override
  public int nextRange(int lower, int upper) {
    return ThreadLocalRandom.current().nextInt(lower, upper);
  }

  @Override
  public Random getRandom() {
    Random random = ThreadLocalRandom.current();
    return random;
  }
}
