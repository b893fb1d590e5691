/*
 * Opens Help from menu entry 2, turns to page 2, and checks that LEFT returns to the same menu,
 * repainted so that a sheet pixel shows again, and that it still takes keys.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest extends MidletHarness {
  @Test
  public void helpTurnsPagesAndReturnsToAMenuThatRedrawsInFull() throws Exception {
    final GameCanvas menu = launchToMenu();
    final int menuX = (Integer) field( menu, "offsetX" ) + 64;
    final int menuY = (Integer) field( menu, "offsetY" ) + 64;
    choose( menu, 2 );
    // The pixel at (64,64) past the menu's offset reads 0 once the help page covers the sheet.
    waitFor( "the help", () -> current() instanceof DocumentCanvas && pixel( menuX, menuY ) == 0 );
    final DocumentCanvas help = (DocumentCanvas) current();
    assertEquals( 1, field( help, "currentPage" ) );
    pressAction( Canvas.DOWN );
    waitFor( "page 2", () -> (Integer) field( help, "currentPage" ) == 2 );
    pressAction( Canvas.LEFT );
    waitFor( "the menu", () -> current() == menu && pixel( menuX, menuY ) == SHEET_COLOUR );
    pressOnMenu( menu, Canvas.RIGHT );
    assertEquals( 3, menuEntry( menu ) );
  }
}
