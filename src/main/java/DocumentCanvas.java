/*
 * Shows a range of pages from the packed /Document resource on a centred 128 by 128 area, then
 * hands the display back to the previous canvas. The resource opens with two-byte offsets, each
 * counted from just past its own entry: entry 0 leads to the image name list read by the
 * constructor, and entry n leads to page n's commands, which paint replays after keyPressed moves
 * currentPage.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DocumentCanvas extends Canvas {
  private Display display;
  private Canvas previousCanvas;
  private int firstPage;
  private int lastPage;
  private int currentPage;
  private String[] imageNames;
  private Image[] images;
  private Image fontImage;
  private boolean backgroundDrawn;
  
  /**
   * Any read failure is swallowed, and because setCurrent comes last, the canvas then never
   * appears.
   */
  public DocumentCanvas( Display display, Canvas previousCanvas, int firstPage, int lastPage ) {
    try {
      setFullScreenMode( true );
      
      this.display = display;
      this.previousCanvas = previousCanvas;
      this.firstPage = firstPage;
      this.lastPage = lastPage;
      currentPage = this.firstPage;
      
      DataInputStream dataInputStream = new DataInputStream( getClass().getResourceAsStream( "/Document" ) );
      
      dataInputStream.skip( dataInputStream.readShort() );
      
      // The count is one unsigned byte; only the image named Font loads here, and the others load
      // when a page first uses them.
      imageNames = new String[ dataInputStream.read() ];
      images = new Image[ imageNames.length ];
      
      for( int counter = 0; counter < imageNames.length; ++counter ) {
        imageNames[ counter ] = dataInputStream.readUTF();
        
        if( imageNames[ counter ].equals( "Font" ) ) {
          images[ counter ] = Image.createImage( "/Font" );
          fontImage = images[ counter ];
        }
      }
      dataInputStream.close();
      display.setCurrent( this );
    } catch( Exception exception ) {}
  }
  
  public final void keyPressed( int key ) {
    // A one-page document has no paging, so any key closes it, dropping the image references
    // before collection.
    if( firstPage == lastPage ) {
      for( int counter = 0; counter < images.length; ++counter ) {
        if( images[ counter ] != null ) { images[ counter ] = null; }
      }
      fontImage = null;
      System.gc();
      display.setCurrent( previousCanvas );
    } else {
      // UP and DOWN stay within firstPage to lastPage; any other key closes the document as above.
      switch( getGameAction( key ) ) {
        case UP:
          if( currentPage > firstPage ) {
            --currentPage;
            repaint();
          }
        break; case DOWN:
          if( currentPage < lastPage ) {
            ++currentPage;
            repaint();
          }
        break; default:
          for( int counter = 0; counter < images.length; ++counter ) {
            if( images[ counter ] != null ) { images[ counter ] = null; }
          }
          fontImage = null;
          System.gc();
          display.setCurrent( previousCanvas );
      }
    }
  }
  
  public final void paint( Graphics g ) {
    try {
      // The black fill runs on the first paint only; later paints draw over it.
      if( !backgroundDrawn ) {
        g.setColor( 0, 0, 0 );
        g.fillRect( 0, 0, 1000, 1000 );
        
        backgroundDrawn = true;
      }
      
      g.translate( ( getWidth() >> 1 ) - 64, ( getHeight() >> 1 ) - 64 );
      
      DataInputStream dataInputStream = new DataInputStream( getClass().getResourceAsStream( "/Document" ) );
      
      // Jump through the page offset table to this page's drawing commands
      dataInputStream.skip( currentPage << 1 );
      dataInputStream.skip( dataInputStream.readShort() );
      
      // Commands are read until a zero byte ends the page
      for( int command = dataInputStream.read(); command != 0; command = dataInputStream.read() ) {
        switch( command ) {
          // Image blit: the clip is x, y, width and height, followed by the image index and a
          // source offset. With x1 at 10 and an offset of 30, the image is drawn at -20, so its
          // column 30 lands on 10.
          case 1: {
            int x1 = dataInputStream.read();
            int y1 = dataInputStream.read();
            
            g.setClip( x1, y1, dataInputStream.read(), dataInputStream.read() );
            
            int imageIndex = dataInputStream.read();
            
            if( images[ imageIndex ] == null ) { images[ imageIndex ] = Image.createImage( "/" + imageNames[ imageIndex ] ); }
            
            g.drawImage( images[ imageIndex ], x1 - dataInputStream.readShort(), y1 - dataInputStream.readShort(), 20 );
            g.setClip( 0, 0, 128, 128 );
          }
        break; case 2:
          g.setColor( dataInputStream.readInt() );
        break; case 3:
          g.drawLine( dataInputStream.read(), dataInputStream.read(), dataInputStream.read(), dataInputStream.read() );
        break; case 4:
          g.drawRect( dataInputStream.read(), dataInputStream.read(), dataInputStream.read(), dataInputStream.read() );
        break; case 5: {
          // Text: a start point, then glyph indices ended by 255. Glyphs sit 5 pixels apart in the
          // font strip and each advances 6; glyph 3 at x 40 draws the strip at 25, which shows its
          // columns 15 to 19.
          int x = dataInputStream.read();
          int y = dataInputStream.read();
          int character = dataInputStream.read();
          
          while( character != 255 ) {
            g.setClip( x, y, 5, 6 );
            g.drawImage( fontImage, x - character * 5, y, 20 );
            
            x += 6;
            
            character = dataInputStream.read();
          }
          g.setClip( 0, 0, 128, 128 );
        }
        break; case 6:
          g.fillRect( dataInputStream.read(), dataInputStream.read(), dataInputStream.read(), dataInputStream.read() );
        break;
        }
      }
      
      dataInputStream.close();
    } catch( Exception exception ) {}
  }
}
