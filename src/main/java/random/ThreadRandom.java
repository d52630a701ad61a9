/*
 * Uses the Random kept in its own RandomHolder as BaseRandom's source.
 */
package random;

import java.util.Random;

public final class ThreadRandom extends BaseRandom {

  private final RandomHolder randomHolder = new RandomHolder();

  @Override
  public Random getRandom() {
    return (Random) randomHolder.get();
  }
}
