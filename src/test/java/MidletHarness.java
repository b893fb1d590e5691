import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts DragonBomb in MicroEmulator's headless mode, in this JVM, and drives it the way the
 * emulator does: keys through its display access, steps on its event thread. Each test class runs
 * in a JVM of its own, since the MIDlet keeps its state in static fields.
 */
public abstract class MidletHarness {
  /** Time-based steps wait on the game's own clock with a wide margin. */
  static final long TIMEOUT = 20000L;
  /** The flat colours of the placeholder images /Advancer, /DragonBomb and /GameOver. */
  static final int SPLASH_COLOUR = 0x142878;
  static final int SHEET_COLOUR = 0x5a5a5a;
  static final int GAME_OVER_COLOUR = 0xc81e1e;

  interface Condition {
    boolean holds() throws Exception;
  }

  /**
   * Starts the MIDlet, or starts it again as a later launch does, and waits until the menu that
   * follows the splash takes keys.
   */
  static GameCanvas launchToMenu() throws Exception {
    final Displayable before = launch();
    waitFor( "the menu", () -> current() != before && current() instanceof GameCanvas && field( current(), "sprite" ) != null );
    return (GameCanvas) current();
  }

  /** Starts the MIDlet (again), returning what was shown before. */
  static Displayable launch() throws Exception {
    Displayable before = current();
    if( DragonBomb.midlet == null ) {
      Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "DragonBomb" } );
    } else {
      onEventThread( () -> {
        try {
          MIDletBridge.getMIDletAccess().startApp();
        } catch( Exception exception ) {
          throw new RuntimeException( exception );
        }
      } );
    }
    return before;
  }

  /** Saves a record in the store as the game does, then launches again so that it is read back. */
  static GameCanvas launchToMenuWith( int bombs, int level, int score ) throws Exception {
    launch();
    RecordStore.openRecordStore( "Data", false ).setRecord( 1, new byte[] { (byte) bombs, (byte) level, (byte) score }, 0, 3 );
    return launchToMenu();
  }

  static DisplayAccess displayAccess() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current() {
    return MIDletBridge.getMIDletAccess() == null || displayAccess() == null ? null : displayAccess().getCurrent();
  }

  static void press( int keyCode ) {
    displayAccess().keyPressed( keyCode );
    displayAccess().keyReleased( keyCode );
  }

  /** Presses the key that the current canvas maps to a game action. */
  static void pressAction( int gameAction ) {
    press( ( (Canvas) current() ).getKeyCode( gameAction ) );
  }

  /** Presses a key and waits until the event thread has handled it. */
  static void pressAndSettle( int gameAction ) throws Exception {
    pressAction( gameAction );
    // Keys and steps share the event queue, so the key has arrived once this step has run.
    onEventThread( () -> {} );
  }

  /** Presses a menu key and waits until the menu has taken it. */
  static void pressOnMenu( final GameCanvas menu, int gameAction ) throws Exception {
    pressAndSettle( gameAction );
    waitFor( "the menu to take the key", () -> (Integer) field( menu, "button" ) == -1 );
  }

  /** Moves the menu to an entry and selects it. */
  static void choose( GameCanvas menu, int entry ) throws Exception {
    while( menuEntry( menu ) < entry ) { pressOnMenu( menu, Canvas.RIGHT ); }
    while( menuEntry( menu ) > entry ) { pressOnMenu( menu, Canvas.LEFT ); }
    pressAction( Canvas.FIRE );
  }

  static int menuEntry( GameCanvas menu ) throws Exception {
    return (Integer) field( menu, "menuIndex" );
  }

  /**
   * Moves to Best score and counts the digits painted on the score row, each a run of the sheet's
   * colour.
   */
  static int scoreDigits( final GameCanvas menu ) throws Exception {
    pressOnMenu( menu, Canvas.RIGHT );
    pressOnMenu( menu, Canvas.RIGHT );
    final int x0 = (Integer) field( menu, "offsetX" );
    final int y = (Integer) field( menu, "offsetY" ) + 112;
    final int[] digits = new int[ 1 ];
    // Read on the event thread, which paints, so that no paint is half done.
    waitFor( "the score", () -> {
      onEventThread( () -> {
        digits[ 0 ] = 0;
        for( int x = x0 + 17; x < x0 + 111; ++x ) {
          if( pixel( x, y ) == SHEET_COLOUR && pixel( x - 1, y ) == 0 ) { ++digits[ 0 ]; }
        }
      } );
      return digits[ 0 ] > 0;
    } );
    return digits[ 0 ];
  }

  static void waitFor( String what, Condition condition ) throws Exception {
    long deadline = System.currentTimeMillis() + TIMEOUT;
    while( !condition.holds() ) {
      if( System.currentTimeMillis() > deadline ) { throw new AssertionError( "timed out waiting for " + what ); }
      Thread.sleep( 10 );
    }
  }

  /** Runs a step on the emulator's event thread, between two passes of the game loop. */
  static void onEventThread( final Runnable step ) throws Exception {
    final CountDownLatch done = new CountDownLatch( 1 );
    final Throwable[] failure = new Throwable[ 1 ];
    DragonBomb.display.callSerially( () -> {
      try {
        step.run();
      } catch( Throwable throwable ) {
        failure[ 0 ] = throwable;
      }
      done.countDown();
    } );
    if( !done.await( TIMEOUT, TimeUnit.MILLISECONDS ) ) { throw new AssertionError( "the event thread is stuck" ); }
    if( failure[ 0 ] != null ) { throw new AssertionError( failure[ 0 ] ); }
  }

  /** Chooses New game (0) or Continue (1) and waits for the board screen. */
  static GameCanvas2 startBoard( GameCanvas menu, int entry ) throws Exception {
    choose( menu, entry );
    waitFor( "the board", () -> current() instanceof GameCanvas2 );
    return (GameCanvas2) current();
  }

  static Piece dragon( GameCanvas2 board ) {
    return GameCanvas2.getActors( board )[ 0 ];
  }

  /** The piece that holds a cell of the board's base layer. */
  static Piece pieceAt( GameCanvas2 board, int col, int row ) {
    return GameCanvas2.getCellSprites( board )[ col ][ row ][ 0 ][ 0 ];
  }

  /** Places a piece the way loadLevel does. */
  static Piece addPiece( final GameCanvas2 board, final int kind, final int col, final int row ) throws Exception {
    final Piece[] added = new Piece[ 1 ];
    onEventThread( () -> added[ 0 ] = GameCanvas2.getActors( board )[ GameCanvas2.getActorCount( board ) ] = new Piece( board, kind, col, row ) );
    return added[ 0 ];
  }

  /** The board's actors of one kind, in the order that loadLevel placed them. */
  static List<Piece> actors( GameCanvas2 board, int kind ) {
    List<Piece> found = new ArrayList<Piece>();
    for( int index = 0; index < GameCanvas2.getActorCount( board ); ++index ) {
      if( GameCanvas2.getActors( board )[ index ].kind == kind ) { found.add( GameCanvas2.getActors( board )[ index ] ); }
    }
    return found;
  }

  /**
   * Keeps the board's enemies from taking further decisions, so that they stay where they are;
   * an enemy still sliding is held once it rests, since arriving sets its next decision time.
   */
  static void holdEnemies( final GameCanvas2 board ) throws Exception {
    waitFor( "the enemies to rest", () -> {
      final boolean[] held = { true };
      onEventThread( () -> {
        for( Piece enemy : actors( board, 2 ) ) {
          if( enemy.moveSteps == 0 ) {
            enemy.nextActionTime = Long.MAX_VALUE;
          } else {
            held[ 0 ] = false;
          }
        }
      } );
      return held[ 0 ];
    } );
  }

  /** Holds an arrow key down on the board until the condition holds. */
  static void hold( final GameCanvas2 board, int gameAction, Condition until ) throws Exception {
    final Piece dragon = dragon( board );
    int keyCode = board.getKeyCode( gameAction );
    waitFor( "the dragon to rest", () -> dragon.moveSteps == 0 && dragon.nextActionTime <= GameCanvas2.getFrameTime( board ) );
    displayAccess().keyPressed( keyCode );
    try {
      waitFor( "the key to act", until );
    } finally {
      displayAccess().keyReleased( keyCode );
    }
  }

  /** Walks the dragon one cell. */
  static void walk( GameCanvas2 board, int gameAction ) throws Exception {
    final Piece dragon = dragon( board );
    final int col = dragon.col;
    final int row = dragon.row;
    hold( board, gameAction, () -> dragon.col != col || dragon.row != row );
    waitFor( "the step to end", () -> dragon.moveSteps == 0 );
  }

  /** Walks the dragon into a resting block, which lights it. */
  static void light( GameCanvas2 board, int gameAction, final Piece block ) throws Exception {
    hold( board, gameAction, () -> block.frame != 120 );
  }

  static byte[] record() throws Exception {
    return RecordStore.openRecordStore( "Data", false ).getRecord( 1 );
  }

  /** The colour of a pixel of the screen that the emulator paints. */
  static int pixel( int x, int y ) {
    int[] rgb = new int[ 1 ];
    DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB( rgb, 0, 1, x, y, 1, 1 );
    return rgb[ 0 ] & 0xffffff;
  }

  static Object field( Object owner, String name ) throws Exception {
    java.lang.reflect.Field field = owner.getClass().getDeclaredField( name );
    field.setAccessible( true );
    return field.get( owner );
  }
}
