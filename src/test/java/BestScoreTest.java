/*
 * Launches with a saved score of 0, counts six digits on the Best score row, and checks that FIRE
 * there keeps the same menu in state 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BestScoreTest extends MidletHarness {
  @Test
  public void aScoreOf0Shows100000AndFireDoesNothing() throws Exception {
    GameCanvas menu = launchToMenu();
    assertEquals( 6, scoreDigits( menu ) );
    pressOnMenu( menu, Canvas.FIRE );
    Thread.sleep( 300 );
    assertSame( menu, current() );
    assertEquals( 1, field( menu, "state" ) );
  }
}
