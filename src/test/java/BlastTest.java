/*
 * Lights a block placed at (1,9) and checks that it blasts no sooner than 4.5 seconds later,
 * marking the listed neighbouring cells but none in column 0 or row 10.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BlastTest extends MidletHarness {
  @Test
  public void aLitBlockBlastsAfterAbout5SecondsAndMarksOnlyCells1To9() throws Exception {
    final GameCanvas2 board = startBoard( launchToMenu(), 0 );
    holdEnemies( board );
    final Piece block = addPiece( board, 1, 1, 9 );
    // The dragon starts at (5,9), so three steps left put it at (2,9), beside the block at (1,9),
    // where holding LEFT lights it.
    for( int step = 0; step < 3; ++step ) { walk( board, Canvas.LEFT ); }
    light( board, Canvas.LEFT, block );
    long lit = System.currentTimeMillis();

    waitFor( "the blast", () -> block.inactive );
    assertTrue( System.currentTimeMillis() - lit > 4500 );
    int[][][] marks = GameCanvas2.getAnimFrames( board );
    for( int[] cell : new int[][] { { 1, 9 }, { 2, 9 }, { 3, 9 }, { 1, 8 }, { 1, 7 }, { 2, 8 } } ) {
      assertTrue( marks[ cell[ 0 ] ][ cell[ 1 ] ][ 1 ] != 0 );
    }
    for( int[] cell : new int[][] { { 0, 9 }, { 0, 8 }, { 1, 10 }, { 2, 10 } } ) {
      assertEquals( 0, marks[ cell[ 0 ] ][ cell[ 1 ] ][ 1 ] );
    }
  }
}
