/*
 * Gives pseudo-random integers in an inclusive range from one shared generator.
 */
import java.util.Random;

public final class RandomUtil {
  private static Random random = new Random();

  public static final int randomInt( int startValue, int endValue ) {
    // The shift drops the sign, so (1, 6) yields 1 to 6.
    return ( random.nextInt() >>> 1 ) % ( ( endValue - startValue ) + 1 ) + startValue;
  }
}
