/*
 * Chooses Continue after saving a record of 40, 1, 5 and checks that bombs and level come from it
 * and that the first enemy uses the enemy image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ContinueTest extends MidletHarness {
  @Test
  public void continueLoadsTheSavedBoardAndLives() throws Exception {
    GameCanvas2 board = startBoard( launchToMenuWith( 40, 1, 5 ), 1 );
    assertEquals( 40, DragonBomb.bombs );
    assertEquals( 1, DragonBomb.level );
    assertSame( GameCanvas2.getEnemyImage( board ), actors( board, 2 ).get( 0 ).sprite );
  }
}
