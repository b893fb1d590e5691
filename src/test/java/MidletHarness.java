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

  interface Condition {
    boolean holds() throws Exception;
  }

  /**
   * Starts the MIDlet, or starts it again as a later launch does, and waits until the menu that
   * follows the splash takes keys.
   */
  static GameCanvas launchToMenu() throws Exception {
    final Displayable before = launch();
    waitFor( "the menu", new Condition() {
      public boolean holds() throws Exception {
        return current() != before && current() instanceof GameCanvas && field( current(), "sprite" ) != null;
      }
    } );
    return (GameCanvas) current();
  }

  /** Starts the MIDlet (again), returning what was shown before. */
  static Displayable launch() throws Exception {
    Displayable before = current();
    if( DragonBomb.midlet == null ) {
      Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "DragonBomb" } );
    } else {
      onEventThread( new Runnable() {
        public void run() {
          try {
            MIDletBridge.getMIDletAccess().startApp();
          } catch( Exception exception ) {
            throw new RuntimeException( exception );
          }
        }
      } );
    }
    return before;
  }

  /** Saves a record in the store as the game does, then launches again so that it is read back. */
  static GameCanvas launchToMenuWith( int bombs, int level, int score ) throws Exception {
    launchToMenu();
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

  /** Presses a menu key and waits until the menu has taken it. */
  static void pressOnMenu( final GameCanvas menu, int gameAction ) throws Exception {
    pressAction( gameAction );
    waitFor( "the menu to take the key", new Condition() {
      public boolean holds() throws Exception { return (Integer) field( menu, "button" ) == -1; }
    } );
  }

  /** Moves the menu to an entry and selects it. */
  static void choose( GameCanvas menu, int entry ) throws Exception {
    while( menuEntry( menu ) < entry ) { pressOnMenu( menu, Canvas.RIGHT ); }
    while( menuEntry( menu ) > entry ) { pressOnMenu( menu, Canvas.LEFT ); }
    pressAction( Canvas.FIRE );
  }

  static int menuEntry( GameCanvas menu ) throws Exception {
    return (Integer) field( menu, "level" );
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
    DragonBomb.display.callSerially( new Runnable() {
      public void run() {
        try {
          step.run();
        } catch( Throwable throwable ) {
          failure[ 0 ] = throwable;
        }
        done.countDown();
      }
    } );
    if( !done.await( TIMEOUT, TimeUnit.MILLISECONDS ) ) { throw new AssertionError( "the event thread is stuck" ); }
    if( failure[ 0 ] != null ) { throw new AssertionError( failure[ 0 ] ); }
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
