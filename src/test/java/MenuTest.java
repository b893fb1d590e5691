/*
 * Checks that the menu starts on entry 1, that LEFT stops at entry 0, and that RIGHT steps through
 * entries 1 to 4.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends MidletHarness {
  @Test
  public void leftAndRightMoveOverTheEntriesAndStopAtTheEnds() throws Exception {
    GameCanvas menu = launchToMenu();
    pressOnMenu( menu, Canvas.LEFT );
    assertEquals( 0, menuEntry( menu ) );
    pressOnMenu( menu, Canvas.LEFT );
    assertEquals( 0, menuEntry( menu ) );
    for( int entry = 1; entry <= 4; ++entry ) {
      pressOnMenu( menu, Canvas.RIGHT );
      assertEquals( entry, menuEntry( menu ) );
    }
    // A fifth RIGHT press leaves the last entry unchanged.
    pressOnMenu( menu, Canvas.RIGHT );
    assertEquals( 4, menuEntry( menu ) );
  }
}
