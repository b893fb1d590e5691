/*
 * Plays the first board: the dragon lights two blocks from below and goes back to row 9 each time,
 * each blast removes an enemy and raises the progress tile, and with both enemies gone the next
 * board loads and the record is saved.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest extends MidletHarness {
  @Test
  public void blastingBothEnemiesClearsTheBoardAndTheNextOneLoads() throws Exception {
    final GameCanvas2 board = startBoard( launchToMenu(), 0 );
    holdEnemies( board );
    // The outer blocks and the enemy just above each (an enemy's first step may have pushed it).
    final Piece leftEnemy = actors( board, 2 ).get( 0 );
    final Piece rightEnemy = actors( board, 2 ).get( 1 );

    walk( board, Canvas.LEFT );
    walk( board, Canvas.LEFT );
    // Two steps left bring the dragon to column 3, and lightFromBelow then walks up until the
    // first block is directly above it.
    lightFromBelow( board, actors( board, 1 ).get( 0 ) );
    walkToRow9( board );
    // Four steps right from column 3 reach column 7, below the block lit next.
    for( int step = 0; step < 4; ++step ) { walk( board, Canvas.RIGHT ); }
    lightFromBelow( board, actors( board, 1 ).get( 2 ) );
    walkToRow9( board );

    waitFor( "the left blast", () -> leftEnemy.inactive );
    assertEquals( 1, GameCanvas2.getTileMap( board )[ 5 ] );
    waitFor( "the right blast", () -> rightEnemy.inactive );
    assertEquals( 3, GameCanvas2.getTileMap( board )[ 5 ] );
    // The dragon kept its full health, so it got a life more.
    assertEquals( 3, DragonBomb.level );

    // After the clear, bombs becomes 36 and the progress tile resets to 0, and the saved record
    // then reads 36, 3, 3.
    waitFor( "board 36", () -> DragonBomb.bombs == 36 && GameCanvas2.getTileMap( board )[ 5 ] == 0 );
    assertArrayEquals( new byte[] { 36, 3, 3 }, record() );
    assertEquals( 9, dragon( board ).row );
    assertEquals( 2, actors( board, 2 ).size() );
  }

  static void lightFromBelow( GameCanvas2 board, Piece block ) throws Exception {
    while( pieceAt( board, dragon( board ).col, dragon( board ).row - 1 ) != block ) { walk( board, Canvas.UP ); }
    light( board, Canvas.UP, block );
  }

  static void walkToRow9( GameCanvas2 board ) throws Exception {
    while( dragon( board ).row != 9 ) { walk( board, Canvas.DOWN ); }
  }
}
