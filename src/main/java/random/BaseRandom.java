/*
 * Implements the RandomProvider primitives on the java.util.Random that subclasses return from
 * getRandom.
 */
package random;

import java.util.Random;

import kotlin.random.RandomKt;

/** Random provider backed by a java.util.Random instance. */
public abstract class BaseRandom extends RandomProvider {

  public abstract Random getRandom();

  @Override
  public int nextBits(int bitCount) {
    // Keeps the top bitCount bits of one nextInt, moved to the low end.
    return RandomKt.takeUpperBits(getRandom().nextInt(), bitCount);
  }

  @Override
  public int nextRaw() {
    return getRandom().nextInt();
  }

  @Override
  public int nextBounded(int until) {
    return getRandom().nextInt(until);
  }
}
