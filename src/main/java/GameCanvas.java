/*
 * Runs the splash, main menu and game-over screens as a state machine: 0 shows a splash for 2 s, 1
 * is the menu, 3 marks the chosen entry, 4 acts on it, and 2 shows game over for 2 s before
 * returning to the splash. run requeues itself with callSerially, reading the key that keyPressed
 * stored and checking the deadlines, while paint draws only when redraw is set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
  private Image sprite;
  private int state;
  /**
   * menuIndex runs from 0 to 4; entry 3 only displays the score.
   */
  private int menuIndex = 1;
  private int button = -1;
  private int offsetX = ( getWidth() >> 1 ) - 64;
  private int offsetY = ( getHeight() >> 1 ) - 64;
  private boolean redraw = true;
  private boolean scoreChanged;
  private boolean backgroundDrawn;
  private long stateDeadline;
  private boolean looping;
  
  public GameCanvas( int state ) {
    this.state = state;
    
    if( this.state != 1 ) { stateDeadline = System.currentTimeMillis() + 2000L; }
  }
  
  public final void keyPressed( int key ) {
    // Keys wait until the sprite sheet is loaded, and each press overwrites any unread one.
    if( sprite != null && key != '0' ) { button = getGameAction( key ); }
  }
  
  public final void paint( Graphics g ) {
    if( redraw ) {
      try {
        if( !backgroundDrawn ) {
          g.setColor( 0, 0, 0 );
          g.fillRect( 0, 0, 1000, 1000 );
          
          backgroundDrawn = true;
        }
        
        g.translate( offsetX, offsetY );
        
        if( state == 0 ) {
          g.drawImage( Image.createImage( "/Advancer" ), 0, 0, 20 );
        } else if( state == 1 || state == 3 ) {
          // The first menu paint loads the sheet and draws its top 128 by 128 as the backdrop.
          if( sprite == null ) {
            sprite = Image.createImage( "/DragonBomb" );
            g.setClip( 0, 0, 128, 128 );
            g.drawImage( sprite, 0, 0, 20 );
          }
          g.setClip( 26, 84, 76, 8 );
          g.drawImage( sprite, 0, 0, 20 );
          
          if( state == 1 ) {
            // Drawing the sheet at -44 - 8k puts its row 128 + 8k at the strip's y of 84, so index
            // 1 shows rows 136 to 143.
            g.drawImage( sprite, 26, -44 - ( menuIndex << 3 ), 20 );
          } else {
            // Overlays the selection mark from sheet x 85, y 138; state 4 then lets run act on it.
            g.setClip( 42, 84, 43, 8 );
            g.drawImage( sprite, -43, -54, 20 );
            
            state = 4;
          }
          
          // Set only when moving onto or off entry 3, so the score box is drawn or cleared only
          // then.
          if( scoreChanged ) {
            g.setClip( 17, 103, 94, 19 );
            
            if( menuIndex == 3 ) {
              g.setColor( 0, 0, 0 );
              g.fillRect( 17, 103, 94, 19 );
              
              String string;
              
              // Score 0 shows 100000; up to 54 it is the score squared times 330579, so 10 gives
              // 33057900; from 55 the product passes 1000000000, which is shown instead.
              if( DragonBomb.score == 0 ) {
                string = "100000";
              } else if( DragonBomb.score < 55 ) {
                string = Integer.toString( ( DragonBomb.score * DragonBomb.score ) * 330579 );
              } else {
                string = "1000000000";
              }
              
              // Centres the digits: 8 digits start at 64 - 24 = 40.
              int x = 64 - ( string.length() * 6 >> 1 );
              
              for( int counter = 0; counter < string.length(); ++counter ) {
                g.setClip( x, 108, 5, 10 );
                // Digit d comes from sheet column 78 + 5d, rows 128 to 137.
                g.drawImage( sprite, x - 78 - ( string.charAt( counter ) - '0' ) * 5, -20, 20 );
                
                x += 6;
              }
            } else {
              g.drawImage( sprite, 0, 0, 20 );
            }
            
            scoreChanged = false;
          }
        } else if( state == 2 ) {
          g.drawImage( Image.createImage( "/GameOver" ), 36, 60, 20 );
        }
        
        redraw = false;
      } catch( Exception exception ) {}
    }
  }
  
  public final void run() {
    if( state == 0 && stateDeadline <= System.currentTimeMillis() ) {
      state = 1;
      
      redraw = true;
    } else if( state == 1 && button != -1 ) {
      switch( button ) {
        case LEFT:
          if( menuIndex != 0 ) {
            --menuIndex;
            
            if( menuIndex == 2 || menuIndex == 3 ) { scoreChanged = true; }
            
            redraw = true;
          }
        break; case RIGHT:
          if( menuIndex != 4 ) {
            ++menuIndex;
            
            if( menuIndex == 3 || menuIndex == 4 ) { scoreChanged = true; }
            
            redraw = true;
          }
        break; default:
          if( menuIndex != 3 ) {
            state = 3;
            
            redraw = true;
          }
        break;
      }
      button = -1;
    } else if( state == 2 && stateDeadline <= System.currentTimeMillis() ) {
      stateDeadline = System.currentTimeMillis() + 2000L;
      state = 0;
      
      redraw = true;
    } else if( state == 4 ) {
      if( menuIndex == 0 ) {
        sprite = null;
        System.gc();
        
        // Entry 0 resets bombs and level before the next canvas; entry 1 keeps the stored values.
        DragonBomb.bombs = 35;
        DragonBomb.level = 2;
        
        DragonBomb.display.setCurrent( new GameCanvas2() );
        
        return;
      } else if( menuIndex == 1 ) {
        sprite = null;
        System.gc();
        
        DragonBomb.display.setCurrent( new GameCanvas2() );
        
        return;
      } else if( menuIndex == 2 ) {
        sprite = null;
        System.gc();
        
        button = -1;
        redraw = true;
        
        // The loop stops here, and showNotify restarts it when the document hands this canvas
        // back.
        new DocumentCanvas( DragonBomb.display, this, 1, 5 );
        state = 1;
        looping = false;
        
        return;
      } else if( menuIndex == 4 ) {
        DragonBomb.exitApp();
        
        return;
      }
    }
    
    // Requeues on each pass; the returns above end the loop once another screen takes over.
    repaint();
    DragonBomb.display.callSerially( this );
  }
  
  public final void showNotify() {
    setFullScreenMode( true );
    // Centred on the full screen, whose size holds once full screen mode is on.
    offsetX = ( getWidth() >> 1 ) - 64;
    offsetY = ( getHeight() >> 1 ) - 64;
    // The splash counts its 2 s from when it is shown, which for the one made behind the ending
    // page is when that page closes.
    if( state == 0 ) { stateDeadline = System.currentTimeMillis() + 2000L; }
    // Restarts the loop when the canvas returns to the screen, unless it still runs, as it does
    // after an interruption that left it running.
    if( !looping ) {
      looping = true;
      run();
    }
  }
}
