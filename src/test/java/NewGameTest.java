/*
 * New game ignores the saved 40, 1, 5: bombs becomes 35 and level 2, and the board has the dragon
 * at (5,9), four blocks, two enemies and two events.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest extends MidletHarness {
  @Test
  public void newGameLoadsBoard35WithTwoLives() throws Exception {
    GameCanvas2 board = startBoard( launchToMenuWith( 40, 1, 5 ), 0 );
    assertEquals( 35, DragonBomb.bombs );
    assertEquals( 2, DragonBomb.level );
    assertEquals( 0, dragon( board ).kind );
    assertEquals( 5, dragon( board ).col );
    assertEquals( 9, dragon( board ).row );
    assertEquals( 4, actors( board, 1 ).size() );
    assertEquals( 2, actors( board, 2 ).size() );
    assertEquals( 2, GameCanvas2.getEventCount( board ) );
  }
}
