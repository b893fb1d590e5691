/*
 * Checks that a board built with bombs 50 holds a kind 93 template and a kind 93 piece at (1,1)
 * while board 51 has neither, and that board 50's conveyor carries the dragon while the game loop
 * keeps running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameCanvas2RulesTest extends MidletHarness {
  @Test
  public void loadLevelBuildsBoard50FromItsOwnRecordAndTheOthersFromThePlainOne() throws Exception {
    launchToMenuWith( 50, 2, 0 );
    // Building the canvas directly loads the board from the saved bombs value without showing it.
    GameCanvas2 board = new GameCanvas2();
    assertNotNull( GameCanvas2.getPieces( board )[ 93 ] );
    assertEquals( 93, pieceAt( board, 1, 1 ).kind );
    assertEquals( 2, actors( board, 2 ).size() );

    launchToMenuWith( 51, 2, 0 );
    board = new GameCanvas2();
    assertNull( GameCanvas2.getPieces( board )[ 93 ] );
    assertEquals( 0, actors( board, 93 ).size() );
    assertEquals( 4, actors( board, 1 ).size() );
    assertEquals( 2, actors( board, 2 ).size() );
  }

  @Test
  public void board50sConveyorCarriesTheDragonWithoutAnException() throws Exception {
    final GameCanvas2 board = startBoard( launchToMenuWith( 50, 2, 0 ), 1 );
    holdEnemies( board );
    final Piece dragon = dragon( board );
    // From the start cell (5,9), four steps left and then steps up to row 5 put the dragon at
    // (1,5), below the cells the conveyor sets.
    for( int step = 0; step < 4; ++step ) { walk( board, Canvas.LEFT ); }
    while( dragon.row != 5 ) { walk( board, Canvas.UP ); }
    // The conveyor at (1,1) sets the three cells below it to carry pieces up or down.
    waitFor( "the conveyor", () -> GameCanvas2.getEffects( board )[ 1 ][ 4 ][ 1 ] != 108 );
    walk( board, Canvas.UP );
    waitFor( "the dragon to be carried on", () -> dragon.row != 4 && dragon.moveSteps == 0 );

    // A frame time that has moved on by more than 100 ms after 300 ms shows that the loop survived
    // the carry.
    long frameTime = GameCanvas2.getFrameTime( board );
    Thread.sleep( 300 );
    assertTrue( GameCanvas2.getFrameTime( board ) > frameTime + 100 );
    hold( board, Canvas.RIGHT, () -> dragon.col == 2 );
    // Back to the menu, which stops this board's loop before the other test.
    press( '0' );
  }
}
