/*
 * Checks that key * removes the dragon and drops the level from 2 to 1, then the board restarts
 * with a new dragon at (5,9) and saves 35, 1, 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LoseLifeTest extends MidletHarness {
  @Test
  public void starRemovesTheDragonAndTheBoardRestartsWithALifeLess() throws Exception {
    final GameCanvas2 board = startBoard( launchToMenu(), 0 );
    final Piece dragon = dragon( board );
    press( '*' );
    waitFor( "the dragon to go", () -> dragon.inactive );
    assertEquals( 1, DragonBomb.level );
    // The restart puts a new dragon object in place, so comparing identity shows that it happened.
    waitFor( "the restart", () -> dragon( board ) != dragon );
    assertArrayEquals( new byte[] { 35, 1, 0 }, record() );
    assertFalse( dragon( board ).inactive );
    assertEquals( 5, dragon( board ).col );
    assertEquals( 9, dragon( board ).row );
  }
}
