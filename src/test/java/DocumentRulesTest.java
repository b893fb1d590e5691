/*
 * Checks page turning: UP on page 1 stays there, DOWN stops at page 5, and a document of one page
 * returns to the menu given to it on any key.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class DocumentRulesTest extends MidletHarness {
  @Test
  public void pagesStopAtTheFirstAndTheLastPage() throws Exception {
    choose( launchToMenu(), 2 );
    waitFor( "the help", () -> current() instanceof DocumentCanvas );
    DocumentCanvas help = (DocumentCanvas) current();
    pressAndSettle( Canvas.UP );
    assertEquals( 1, field( help, "currentPage" ) );
    // Five DOWN presses from page 1 would reach page 6, so ending on 5 shows that the last page
    // holds.
    for( int page = 2; page <= 6; ++page ) { pressAndSettle( Canvas.DOWN ); }
    assertEquals( 5, field( help, "currentPage" ) );
    assertEquals( help, current() );
  }

  @Test
  public void aOnePageDocumentClosesOnAnyKey() throws Exception {
    final GameCanvas menu = launchToMenu();
    // Building the canvas with 6 and 6 is what puts it on screen, since no other call here sets it
    // current.
    onEventThread( () -> new DocumentCanvas( DragonBomb.display, menu, 6, 6 ) );
    waitFor( "the page", () -> current() instanceof DocumentCanvas );
    pressAction( Canvas.DOWN );
    waitFor( "the menu", () -> current() == menu );
  }
}
