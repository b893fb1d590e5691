import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FinishTest extends MidletHarness {
  @Test
  public void clearingBoard69ShowsTheEndingThenTheSplashAndTheMenu() throws Exception {
    final GameCanvas2 board = startBoard( launchToMenuWith( 69, 2, 0 ), 1 );
    // Both enemies take a blast's damage.
    onEventThread( () -> {
      for( Piece enemy : actors( board, 2 ) ) { enemy.hit( 1 ); }
    } );
    waitFor( "the ending", () -> current() instanceof DocumentCanvas );
    assertEquals( 6, field( current(), "currentPage" ) );
    // The full life bar gave level 3, and the score is raised to level + 18.
    assertArrayEquals( new byte[] { 35, 2, 21 }, record() );

    // Read for longer than the splash lasts: the splash still shows once the page closes.
    Thread.sleep( 2500 );
    pressAction( Canvas.FIRE );
    waitFor( "the splash", () -> current() instanceof GameCanvas && pixel( 88, 110 ) == SPLASH_COLOUR );
    waitFor( "the menu", () -> (Integer) field( current(), "state" ) == 1 );
  }
}
