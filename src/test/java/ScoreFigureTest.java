/*
 * Checks the Best score digit count for saved scores of 10 and 55, the second hitting the
 * ten-digit cap.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreFigureTest extends MidletHarness {
  @Test
  public void scoresUpTo54ShowScoreSquaredTimes330579AndHigherOnesAreCapped() throws Exception {
    // 10 * 10 * 330579 = 33057900
    assertEquals( 8, scoreDigits( launchToMenuWith( 35, 2, 10 ) ) );
    // 1000000000
    assertEquals( 10, scoreDigits( launchToMenuWith( 35, 2, 55 ) ) );
  }
}
