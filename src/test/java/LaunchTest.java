/*
 * Checks that a first launch writes the record 35, 2, 0 and opens the menu on entry 1, and that a
 * saved record of 40, 3, 7 is read into bombs, level and score and stays unchanged.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LaunchTest extends MidletHarness {
  @Test
  public void aNewStoreGetsTheDefaultRecordAndALaterLaunchReadsTheRecordBack() throws Exception {
    launch();
    waitFor( "the splash", () -> current() instanceof GameCanvas && pixel( 88, 110 ) == SPLASH_COLOUR );
    assertArrayEquals( new byte[] { 35, 2, 0 }, record() );

    GameCanvas menu = launchToMenu();
    assertEquals( 1, menuEntry( menu ) );
    pressOnMenu( menu, Canvas.RIGHT );
    assertEquals( 2, menuEntry( menu ) );

    launchToMenuWith( 40, 3, 7 );
    assertEquals( 40, DragonBomb.bombs );
    assertEquals( 3, DragonBomb.level );
    assertEquals( 7, DragonBomb.score );
    assertArrayEquals( new byte[] { 40, 3, 7 }, record() );
  }
}
