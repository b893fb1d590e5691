/*
 * Lights a block and checks that key # pauses the board, holding the block's frame at 132 for 2.5
 * seconds, and that a second # lets the countdown go on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseTest extends MidletHarness {
  @Test
  public void poundFreezesALitBlockUntilPressedAgain() throws Exception {
    final GameCanvas2 board = startBoard( launchToMenu(), 0 );
    holdEnemies( board );
    // (5,7) is two cells above the start at (5,9), so one step up puts the dragon right below it.
    final Piece block = pieceAt( board, 5, 7 );
    walk( board, Canvas.UP );
    light( board, Canvas.UP, block );
    waitFor( "the countdown", () -> block.frame == 132 );

    press( '#' );
    waitFor( "the pause", () -> (Boolean) field( board, "paused" ) );
    Thread.sleep( 2500 );
    assertEquals( 132, block.frame );
    assertFalse( block.inactive );

    press( '#' );
    waitFor( "the countdown to go on", () -> block.frame != 132 );
  }
}
