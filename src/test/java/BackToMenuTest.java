/*
 * Checks that key 0 on a running board goes back to the menu and clears the board's tile image,
 * with the menu on entry 1 so one LEFT press reaches entry 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BackToMenuTest extends MidletHarness {
  @Test
  public void zeroOnTheBoardShowsTheMenu() throws Exception {
    final GameCanvas2 board = startBoard( launchToMenu(), 0 );
    press( '0' );
    // The menu is ready once its sprite field is set, the same check launchToMenu uses.
    waitFor( "the menu", () -> current() instanceof GameCanvas && field( current(), "sprite" ) != null );
    assertNull( field( board, "tileImage" ) );
    GameCanvas menu = (GameCanvas) current();
    assertEquals( 1, menuEntry( menu ) );
    pressOnMenu( menu, Canvas.LEFT );
    assertEquals( 0, menuEntry( menu ) );
  }
}
