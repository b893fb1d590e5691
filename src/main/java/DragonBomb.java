/*
 * Starts the game: restores the shared bombs, level and score from record 1 of the Data store, or
 * stores the defaults on the first run, then shows the splash canvas. Other canvases read and
 * change these static fields.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class DragonBomb extends MIDlet {
  public static RecordStore recordStore;
  public static int bombs = 35;
  public static int level = 2;
  public static int score = 0;
  public static MIDlet midlet;
  public static Display display;

  public final void startApp() {
    try {
      recordStore = RecordStore.openRecordStore( "Data", true );
      
      if( recordStore.getNumRecords() == 0 ) {
        byte data[] = new byte[] { (byte) DragonBomb.bombs, (byte) DragonBomb.level, (byte) DragonBomb.score };
        
        recordStore.addRecord( data, 0, 3 );
      } else {
        byte data[] = recordStore.getRecord( 1 );
        
        // Bytes come back signed, so each value round-trips only within -128 to 127.
        DragonBomb.bombs = data[ 0 ];
        DragonBomb.level = data[ 1 ];
        DragonBomb.score = data[ 2 ];
      }
    } catch( Exception exception ) {
      // On failure the defaults stay and the game still starts.
      exception.printStackTrace();
    }
    
    DragonBomb.midlet = this;
    DragonBomb.display = Display.getDisplay( this );
    DragonBomb.display.setCurrent( new GameCanvas( 0 ) );
  }

  public final void pauseApp() {}

  public final void destroyApp( boolean unconditional ) {}

  public static final void exitApp() {
    DragonBomb.midlet.notifyDestroyed();
  }
}
