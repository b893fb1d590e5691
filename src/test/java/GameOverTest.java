/*
 * Starts with level 1, removes the dragon with key *, and checks that the game-over screen (state
 * 2) shows its picture and saves 35, 2, 9, then after more than 1.5 seconds moves to the splash
 * (state 0) and the menu (state 1).
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest extends MidletHarness {
  @Test
  public void losingTheLastLifeShowsGameOverThenTheSplashThenTheMenu() throws Exception {
    startBoard( launchToMenuWith( 40, 1, 9 ), 1 );
    press( '*' );
    waitFor( "game over", () -> current() instanceof GameCanvas && (Integer) field( current(), "state" ) == 2 );
    final GameCanvas screen = (GameCanvas) current();
    final int x = (Integer) field( screen, "offsetX" ) + 40;
    final int y = (Integer) field( screen, "offsetY" ) + 62;
    waitFor( "the game-over picture", () -> pixel( x, y ) == GAME_OVER_COLOUR );
    assertArrayEquals( new byte[] { 35, 2, 9 }, record() );
    long shown = System.currentTimeMillis();
    waitFor( "the splash", () -> (Integer) field( screen, "state" ) == 0 );
    assertTrue( System.currentTimeMillis() - shown > 1500 );
    waitFor( "the menu", () -> (Integer) field( screen, "state" ) == 1 );
  }
}
