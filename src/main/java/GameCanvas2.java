/*
 * Runs one board of the game on an MIDP canvas. loadLevel reads the board's pieces, tile map and
 * actors from the "/Boards" resource. run is a loop rescheduled with callSerially: it moves actor
 * 0 from the held key, updates every active actor, ages per-cell animations and changes board or
 * screen. paint redraws only the areas queued with queueDraw, so any change that should show must
 * queue its area, and paint empties the queue each time. Per-cell state sits in column-first
 * arrays that other classes reach, together with the constant direction and shape tables, through
 * the static accessors at the end.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 extends Canvas implements Runnable
{
	/**
	 * Per shape and direction, the column and the row that a piece may not move beyond, and the
	 * column of the cell ahead, counted from the piece's col.
	 */
	private static final int[][] colLimits = new int[][] { { 0, 0, 1, 9, 1, 1, 9, 9 }, { 0, 0, 1, 9, 0, 0, 0, 0 }, { 0, 0, 1, 8, 0, 0, 0, 0 }, { 0, 0, 1, 7, 0, 0, 0, 0 } };
	/**
	 * Heading 1 has row limit 1 for shapes 0 and 1 but 2 for shapes 2 and 3, and heading 0 has 9
	 * for every shape. In colLimits, a shape 3 piece heading 3 stops at column 7, where its three
	 * cells end at column 9.
	 */
	private static final int[][] rowLimits = new int[][] { { 9, 1, 0, 0, 9, 1, 9, 1 }, { 9, 1, 0, 0, 0, 0, 0, 0 }, { 9, 2, 0, 0, 0, 0, 0, 0 }, { 9, 2, 0, 0, 0, 0, 0, 0 } };
	/**
	 * For heading 3 the entry equals the shape's cellsWide, so it names the column just past the
	 * right edge; for a 2-wide shape 2 piece at col 4 that is col 6. Heading 2 always looks at col
	 * - 1.
	 */
	private static final int[][] frontCols = new int[][] { { 0, 0, -1, 1, 0, 0, 0, 0 }, { 0, 0, -1, 1, 0, 0, 0, 0 }, { 0, 0, -1, 2, 0, 0, 0, 0 }, { 0, 0, -1, 3, 0, 0, 0, 0 } };	
	/**
	 * Read with dirY as steps for headings 0 to 7: 0 is (0,1), 1 is (0,-1), 2 is (-1,0), 3 is
	 * (1,0), and 4 to 7 are the diagonals (-1,1), (-1,-1), (1,1), (1,-1).
	 */
	private static final int[] dirX = new int[] { 0, 0, -1, 1, -1, -1, 1, 1 };
	/**
	 * A positive y step moves down the screen, because paint draws row r at r * 12 + 5 pixels.
	 */
	private static final int[] dirY = new int[] { 1, -1, 0, 0, 1, -1, 1, -1 };	
	/**
	 * Per shape, the footprint in cells.
	 */
	private static final int[] cellsWide = new int[] { 1, 1, 2, 3 };
	private static final int[] cellsHigh = new int[] { 1, 2, 3, 3 };
	/**
	 * Each pixelsWide entry is 12 times the matching cellsWide entry, e.g. 3 * 12 = 36.
	 */
	private static final int[] pixelsWide = new int[] { 12, 12, 24, 36 };	
	/**
	 * Unlike pixelsWide, these are not 12 times cellsHigh: shape 1 covers 2 cells but 17 pixels,
	 * and shapes 2 and 3 cover 3 cells but 34.
	 */
	private static final int[] pixelsHigh = new int[] { 12, 17, 34, 34 };
	/**
	 * Per heading, how far a slide's dirty area reaches back: one column left, one row up, one
	 * column wider and one row higher.
	 */
	private static final int[] trailLeft = new int[] { 0, 0, 0, 1, 0, 0, 1, 1 };
	/**
	 * For heading 0, which steps down, the area reaches one row up and is one row higher, with no
	 * extra columns. For heading 6, which steps down and right, it reaches one column left and one
	 * row up and grows by one in both directions.
	 */
	private static final int[] trailUp = new int[] { 1, 0, 0, 0, 1, 0, 1, 0 };
	private static final int[] trailWide = new int[] { 0, 0, 1, 1, 1, 1, 1, 1 };
	private static final int[] trailHigh = new int[] { 1, 1, 0, 0, 1, 1, 1, 1 };	
	/**
	 * Read as 13 (x, y) pairs with offsetsY: first two steps each way along a column, then two
	 * each way along a row, then the four diagonal neighbours, and last (0,0).
	 */
	private static final int[] offsetsX = new int[] { 0, 0, 0, 0, -1, -2, 1, 2, -1, -1, 1, 1, 0 };
	private static final int[] offsetsY = new int[] { 1, 2, -1, -2, 0, 0, 0, 0, 1, -1, 1, -1, 0 };		
	/**
	 * Maps each of headings 0 to 3 to its opposite in dirX and dirY: 0 and 1 swap, and 2 and 3
	 * swap.
	 */
	private static final int[] sideOrder = new int[] { 1, 0, 3, 2 };
	private static final int[] turnOrder = new int[] { 2, 1, 1, 3, 3, 0, 0, 2 };
	private static final int[] wallOrder = new int[] { 2, 2, 1, 1, 1, 1, 3, 3, 3, 3, 0, 0, 0, 0, 2, 2 };
	/**
	 * Rows 1 and 3 are the negations of rows 0 and 2.
	 */
	private static final int[][] dirTable = new int[][] { { 1, 1, 0, -1, -1 }, { -1, -1, 0, 1, 1 }, { 0, -1, -1, -1, 0 }, { 0, 1, 1, 1, 0 } };
	/**
	 * Start cells, counted from the piece's cell, and headings of the shots that a shape 2 kind 118
	 * and a shape 3 kind 137 send out.
	 */
	private static final int[] shape2ShotX = new int[] { 0, 1, 0, 1, -1, 2 };
	private static final int[] shape2ShotY = new int[] { 1, 1, -1, -1, 0, 0 };
	/**
	 * The first two shots start at x 0 and 1 and go heading 0, and the next two go heading 1. The
	 * side shots start at x -1 and 2, one cell beyond the shape's 2-cell width, and go headings 2
	 * and 3.
	 */
	private static final int[] shape2ShotDirs = new int[] { 0, 0, 1, 1, 2, 3 };
	/**
	 * Same layout for the 3-wide shape: three shots each way vertically, and side shots starting
	 * at x -1 and 3.
	 */
	private static final int[] shape3ShotX = new int[] { 0, 1, 2, 0, 1, 2, -1, 3 };
	private static final int[] shape3ShotY = new int[] { 1, 1, 1, -1, -1, -1, 0, 0 };
	private static final int[] shape3ShotDirs = new int[] { 0, 0, 0, 1, 1, 1, 2, 3 };

	/**
	 * Null until a board has loaded, and again after the canvas is released; paint and run both
	 * return at once while it is null.
	 */
	private Image tileImage;
	private Image defaultEnemyImage;
	/**
	 * Either the "/Enemy" image for the current board or, for board 38, the same object as
	 * defaultEnemyImage.
	 */
	private Image enemyImage;
	private Image lifeBarImage;
	/**
	 * Entries of 8 ints: cellX, cellY, cellsWide, cellsHigh, then the clip rectangle in board
	 * pixels. 1936 ints hold 242 entries between two paints.
	 */
	private int[] drawQueue = new int[1936];
	private int drawQueueLength;
	private boolean screenCleared;
	/**
	 * While this is later than frameTime, paint shows only the red board fill.
	 */
	private long nextFrameTime;
	private boolean gameOverShown;
	/**
	 * Screen position of the board's top-left pixel: half the screen size minus 66 on each axis.
	 * paint translates by it.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Life bar position in board coordinates; nonzero only when the board's origin is off screen,
	 * so that the bar lands at screen 0.
	 */
	private int lifeBarX;
	private int lifeBarY;
	/**
	 * Height in pixels of the dark red part of the bar. paint removes one pixel of it every 100
	 * frame-time units.
	 */
	private int lifeFill;
	/**
	 * Height in pixels of the bright red part at the bottom of the 20-pixel column.
	 */
	private int lifeDrain;
	private long lifeBarTime;
	private boolean lifeBarPending;
	private boolean lifeBarDirty;
	/**
	 * Indexed by the index byte stored with each piece in the board data.
	 */
	private Piece[] mapPieces = new Piece[145];
	/**
	 * Slot 0 is always the actor created at (5, 9); slots up to actorCount - 1 are updated by run.
	 */
	private Piece[] characters;
	private int actorCount;
	private int eventCount;
	private int chainCount;
	private long nextTickTime;
	/**
	 * 11 by 11 tile numbers, row-major: the cell at col, row is at row * 11 + col.
	 */
	private byte[] map = new byte[121];
	/**
	 * Indexed [col][row]: [0] picks the image (0 for defaultEnemyImage, anything else for
	 * enemyImage), [1] is the pixel offset into that image strip (0 draws nothing), and [2] is the
	 * ticks left.
	 */
	private int[][][] flashEffects;
	/**
	 * Indexed [col][row][layer][slot]. paint draws layers 0, 1, 2 in that order, so higher layers
	 * cover lower ones.
	 */
	private Piece[][][][] sprites;
	/**
	 * Indexed [col][row]: [0] picks the image as in flashEffects, and [1] is the frame offset. 0
	 * means no animation, and 1 marks one that run starts on its next pass.
	 */
	private int[][][] repeatEffects;
	/**
	 * Indexed [col][row][layer][slot]. Slots fill from 0, and paint stops at the first null.
	 */
	private Piece[][][][] overlays;
	/**
	 * Passes of the repeatEffects animation left; run lowers it once per pass.
	 */
	private int repeatEffectsTimer;
	private long repeatEffectsTime;
	private int flashEffectsTimer;
	private long flashEffectsTime;
	
	/**
	 * Game action of the key held down, or -1 when none is held.
	 */
	private int gameAction = -1;
	private boolean paused;
	private boolean looping;
	/**
	 * Set to the clock in milliseconds on each unpaused tick, then raised by 1 for each queue
	 * entry paint draws. Piece stamps compare against it.
	 */
	private long frameTime = System.currentTimeMillis();

	/**
	 * If any image fails to load, the constructor returns early and tileImage stays null, so the
	 * canvas never draws or runs.
	 */
	public GameCanvas2()
	{
		try
		{			
			// Full screen first, so that the offsets below are taken from the full screen size.
			this.setFullScreenMode(true);
			this.defaultEnemyImage = Image.createImage("/Enemy38");
			this.lifeBarImage = Image.createImage("/LifeBar");
			// Example: on a 176 by 208 screen, offsetX = 88 - 66 = 22 and offsetY = 104 - 66 = 38.
			this.offsetX = this.getWidth() >> 1;
			this.offsetY = this.getHeight() >> 1;
			this.offsetX -= 66;
			this.offsetY -= 66;
			
			// With a 120-pixel-wide screen, offsetX = 60 - 66 = -6, so lifeBarX = 6 and the bar is
			// drawn at screen x 0 after paint's translate.
			if (this.offsetX < 0)
			{
				this.lifeBarX = -this.offsetX;
			}
		
			if (this.offsetY < 0)
			{
				this.lifeBarY = -this.offsetY;
			}					
			
			this.loadLevel();
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Builds the board numbered DragonBomb.bombs. The first call allocates the per-cell arrays;
	 * later calls empty them first. It then reads the board's resources and queues a full redraw.
	 * An exception stops it at that point without a signal.
	 */
	public final void loadLevel()
	{
		try
		{			
			if (this.characters == null)
			{
				this.characters = new Piece[121];
				this.flashEffects = new int[11][11][3];
				this.sprites = new Piece[11][11][3][2];
				this.repeatEffects = new int[11][11][3];
				this.overlays = new Piece[11][11][2][16];
			}
			else
			{
				int y;
				// Slots 0 and 1 are kept from the previous board; every other piece is dropped.
				for (y = 2; y < 145; ++y)
				{
					this.mapPieces[y] = null;
				}

				// Resetting the count first lets the actor constructors below fill the array again
				// from slot 0.
				this.actorCount = 0;
				int x;				
				for (y = 0; y < 11; ++y)
				{				
					for (x = 0; x < 11; ++x)
					{
						// Clearing frame slot [1] is enough for paint, which draws no effect for a
						// cell whose frame is 0; the timer slot [2] is cleared so that run counts
						// down no effect of the old board.
						this.flashEffects[x][y][1] = 0;	
						this.flashEffects[x][y][2] = 0;
						int layer;
						int slot;						
						for (layer = 0; layer < 3; ++layer)
						{							
							for (slot = 0; slot < 2; ++slot)
							{
								this.sprites[x][y][layer][slot] = null;
							}
						}

						this.repeatEffects[x][y][1] = 0;

						for (layer = 0; layer < 2; ++layer)
						{
							for (slot = 0; slot < 16; ++slot)
							{
								this.overlays[x][y][layer][slot] = null;
							}
						}
					}
				}

				this.chainCount = 0;
				this.eventCount = 0;
				// Left null until the new tile set loads, so run and paint pause if loading stops
				// before that point.
				this.tileImage = null;
				this.enemyImage = null;
				System.gc();
			}
			

			// Board 38 reuses the image loaded in the constructor instead of loading it again.
			if (DragonBomb.bombs == 38)
			{
				this.enemyImage = this.defaultEnemyImage;
			}
			else
			{
				this.enemyImage = Image.createImage("/Enemy" + DragonBomb.bombs);
			}

			// The resource starts with a table of 73 two-byte offsets. This skips to the entry for
			// this board, and the next skip jumps over the rest of the table plus the offset.
			// Example: for board 10, skip 20, read the offset from bytes 20-21, then skip (62 * 2)
			// + offset = 124 + offset.
			DataInputStream dataStream = new DataInputStream(this.getClass().getResourceAsStream("/Boards"));
			dataStream.skip(DragonBomb.bombs << 1);
			dataStream.skip((72 - DragonBomb.bombs << 1) + dataStream.readShort());
			
			// Count of piece records, each an index byte followed by the data that the Piece
			// constructor reads itself.
			int count = dataStream.read();

			for (int i = count; i > 0; --i)
			{
				int index = dataStream.read();
				this.mapPieces[index] = new Piece(this, dataStream);
			}

			int tileSet = dataStream.read();
			this.tileImage = Image.createImage("/TileSet" + tileSet);
			// Reads the 121-byte tile map that follows the tile set number.
			dataStream.read(this.map);
			// Queues the whole board, 11 by 11 cells with the full 132 by 137 clip. Its rows reach
			// the bottom, so paint draws only tiles and effects for it, not sprites.
			this.queueDraw(0, 0, 11, 11, 0, 0, 132, 137);
			// Actor 0 always starts at (5, 9) of type 0, before the listed actors.
			this.characters[0] = new Piece(this, 0, 5, 9);
			int type = dataStream.read();

			// Actor records are a type byte and two position bytes. The list ends at a type of 0,
			// or at end of stream, where read gives -1.
			while (type > 0)
			{
				// The slot index is evaluated before the Piece constructor runs.
				this.characters[this.actorCount] = new Piece(this, type, dataStream.read(), dataStream.read());
				type = dataStream.read();
			}

			dataStream.close();
		}
		catch (Exception e)
		{
			return;
		}
	}

	public final void keyPressed(int keyCode)
	{
		// Star removes actor 0 while it is active.
		if (keyCode == KEY_STAR && !this.characters[0].inactive)
		{
			this.characters[0].remove();
		}
		else if (keyCode == KEY_NUM0)
		{				
			this.tileImage = null;
			this.defaultEnemyImage = null;
			this.enemyImage = null;
			this.lifeBarImage = null;
			this.drawQueue = null;
			this.mapPieces = null;
			this.characters = null;		
			this.map = null;
			this.flashEffects = null;
			this.sprites = null;
			this.repeatEffects = null;
			this.overlays = null;
			System.gc();	
			DragonBomb.display.setCurrent(new GameCanvas(1));
		}
		else if (keyCode == KEY_POUND)
		{
			// Pause freezes run's updates but keeps the loop and repainting going.
			this.paused = !this.paused;
		}
		else
		{
			// Only the most recent key counts; a second key replaces the first.
			this.gameAction = this.getGameAction(keyCode);
		}
	}

	public final void keyReleased(int keyCode)
	{
		int action = this.getGameAction(keyCode);

		// Clears the held action only when the released key maps to the same action, so releasing
		// an older key does not cancel a newer one.
		if (this.gameAction == action)
		{
			this.gameAction = -1;
		}
	}
	
	public final void paint(Graphics graphics)
	{		
		if (this.tileImage == null) 
		{
			return;
		}

		// The first paint blackens the whole screen, since later paints redraw only queued areas.
		if (!this.screenCleared)
		{
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 1000, 1000);
			this.screenCleared = true;
		}
		
		// While nextFrameTime is ahead, the board is filled red once, and the queue is replaced by
		// two entries that redraw the whole board on the first paint after the delay passes.
		if (this.nextFrameTime > this.frameTime)
		{
			if (!this.gameOverShown)
			{
				graphics.setColor(255, 0, 0);
				graphics.fillRect(this.offsetX, this.offsetY, 132, 137);
				this.drawQueueLength = 0;
				this.queueDraw(0, 0, 11, 10, 0, 0, 132, 120);
				this.queueDraw(0, 10, 11, 1, 0, 120, 132, 17);
				this.gameOverShown = true;
			}
			
			return;
		}
		
		// From here on, all coordinates are board pixels.
		graphics.translate(this.offsetX, this.offsetY);
	
		int entry;
		int row;
		int col;
		int cellX;
		int cellY;
		int cellsWide;
		int cellsHigh;
		int clipX;
		int clipY;
		int clipW;
		int clipH;
		int pixelY;
		// First pass: tiles and flashEffects frames for every cell of every entry, so that the
		// sprite pass below draws over all of them.
		for (entry = 0; entry < this.drawQueueLength; entry += 8)
		{			
			cellX = this.drawQueue[entry];
			cellY = this.drawQueue[entry + 1];
			cellsWide = this.drawQueue[entry + 2];
			cellsHigh = this.drawQueue[entry + 3];
			clipX = this.drawQueue[entry + 4];
			clipY = this.drawQueue[entry + 5];
			clipW = this.drawQueue[entry + 6];
			clipH = this.drawQueue[entry + 7];
		
			// An area that starts between 0 and 120 and reaches y 120 is cut to end at 120, so
			// rows above never paint over row 10's band. Example: clipY 101 and clipH 24 reach
			// 125, so clipH becomes 19.
			if (clipY + clipH >= 120)
			{
				if (clipY != 0 && clipY != 120)
				{
					clipH = 120 - clipY;
				}
			}
			
			// Rows 1 to 9 are 12 pixels high at row * 12 + 5. Rows 0 and 10 are 17 high, starting
			// 5 higher, at 0 and 120. That gives a board 137 pixels high, and row 9's bottom 5
			// pixels lie under row 10.
			pixelY = cellY * 12 + 5;

			for (row = cellY; row < cellY + cellsHigh; ++row)
			{
				int pixelX = cellX * 12;
				
				for (col = cellX; col < cellX + cellsWide; ++col)
				{
					graphics.setClip(clipX, clipY, clipW, clipH);
					
					if (row != 0 && row != 10)
					{
						graphics.clipRect(pixelX, pixelY, 12, 12);
						// The tile image is a strip of 12-pixel tiles. Shifting it left by tile *
						// 12 under a 12-pixel clip shows that tile; tile 3 at column 2 is drawn at
						// 24 - 36 = -12. Anchor 20 is TOP | LEFT.
						graphics.drawImage(this.tileImage, pixelX - this.map[row * 11 + col] * 12, pixelY, 20);
						
						if (this.flashEffects[col][row][1] != 0)
						{
							if (this.flashEffects[col][row][0] == 0)
							{
								graphics.drawImage(this.defaultEnemyImage, pixelX - this.flashEffects[col][row][1], pixelY, 20);
							}
							else
							{
								graphics.drawImage(this.enemyImage, pixelX - this.flashEffects[col][row][1], pixelY, 20);
							}
						}
					}
					else
					{
						graphics.clipRect(pixelX, pixelY - 5, 12, 17);
						graphics.drawImage(this.tileImage, pixelX - this.map[row * 11 + col] * 12, pixelY - 5, 20);
						
						if (this.flashEffects[col][row][1] != 0)
						{
							if (this.flashEffects[col][row][0] == 0)
							{
								graphics.drawImage(this.defaultEnemyImage, pixelX - this.flashEffects[col][row][1], pixelY - 5, 20);
							}
							else
							{
								graphics.drawImage(this.enemyImage, pixelX - this.flashEffects[col][row][1], pixelY - 5, 20);
							}
						}
					}
					
					pixelX += 12;
				}
				
				pixelY += 12;
			}
		}

		// Second pass: sprites, animations and overlays, cell by cell, then the life bar if the
		// entry's area overlaps it.
		for (entry = 0; entry < this.drawQueueLength; entry += 8)
		{
			boolean drawn = false;			
			cellX = this.drawQueue[entry];
			cellY = this.drawQueue[entry + 1];
			cellsWide = this.drawQueue[entry + 2];
			cellsHigh = this.drawQueue[entry + 3];
			clipX = this.drawQueue[entry + 4];
			clipY = this.drawQueue[entry + 5];
			clipW = this.drawQueue[entry + 6];
			clipH = this.drawQueue[entry + 7];			
			
			if (clipY + clipH >= 120)
			{
				if (clipY != 0 && clipY != 120)
				{
					clipH = 120 - clipY;
				}
			}								
			
			// Entries whose rows end at row 10, such as the full-board entry from loadLevel, draw
			// no sprites.
			if (cellY + cellsHigh != 11)
			{
				for (row = cellY; row < cellY + cellsHigh; ++row)
				{
					for (col = cellX; col < cellX + cellsWide; ++col)
					{
						drawn = false;						
						int slot;
						// A piece stamped with this frameTime was already drawn in an earlier cell
						// of this entry and is skipped. Once anything has been drawn in the cell,
						// the later layers draw even if stamped, so they stay on top. Pieces
						// flagged removed are held back to the end.
						if (this.sprites[col][row][0][0] != null && this.sprites[col][row][0][0].stamp != this.frameTime && this.sprites[col][row][0][0].visible && !this.sprites[col][row][0][0].removed)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][0][0].px, this.sprites[col][row][0][0].py, this.sprites[col][row][0][0].imageW, this.sprites[col][row][0][0].imageH);
							graphics.drawImage(this.sprites[col][row][0][0].sprite, this.sprites[col][row][0][0].px - this.sprites[col][row][0][0].frame, this.sprites[col][row][0][0].py, 20);
							this.sprites[col][row][0][0].stamp = this.frameTime;
							drawn = true;
						}
						
						if (this.sprites[col][row][0][1] != null && (this.sprites[col][row][0][1].stamp != this.frameTime || drawn) && this.sprites[col][row][0][1].visible)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][0][1].px, this.sprites[col][row][0][1].py, this.sprites[col][row][0][1].imageW, this.sprites[col][row][0][1].imageH);
							graphics.drawImage(this.sprites[col][row][0][1].sprite, this.sprites[col][row][0][1].px - this.sprites[col][row][0][1].frame, this.sprites[col][row][0][1].py, 20);
							this.sprites[col][row][0][1].stamp = this.frameTime;
							drawn = true;
						}						
						
						// Animation frames draw above layer 0 sprites. The start marker 1 is not
						// drawn.
						if (this.repeatEffects[col][row][1] > 1)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(col * 12, row * 12 + 5, 12, 12);
							if (this.repeatEffects[col][row][0] == 0)
							{
								graphics.drawImage(this.defaultEnemyImage, col * 12 - this.repeatEffects[col][row][1], row * 12 + 5, 20);
							}
							else
							{
								graphics.drawImage(this.enemyImage, col * 12 - this.repeatEffects[col][row][1], row * 12 + 5, 20);
							}
							drawn = true;
						}
					
						for (slot = 0; slot < 16 && this.overlays[col][row][0][slot] != null; ++slot)
						{
							if ((this.overlays[col][row][0][slot].stamp != this.frameTime || drawn) && this.overlays[col][row][0][slot].visible && !this.overlays[col][row][0][slot].removed)
							{
								graphics.setClip(clipX, clipY, clipW, clipH);
								graphics.clipRect(this.overlays[col][row][0][slot].px, this.overlays[col][row][0][slot].py, this.overlays[col][row][0][slot].imageW, this.overlays[col][row][0][slot].imageH);
								graphics.drawImage(this.overlays[col][row][0][slot].sprite, this.overlays[col][row][0][slot].px - this.overlays[col][row][0][slot].frame, this.overlays[col][row][0][slot].py, 20);
								this.overlays[col][row][0][slot].stamp = this.frameTime;
								drawn = true;
							}
						}
						
						for (slot = 0; slot < 16 && this.overlays[col][row][1][slot] != null; ++slot)
						{
							if ((this.overlays[col][row][1][slot].stamp != this.frameTime || drawn) && this.overlays[col][row][1][slot].visible && !this.overlays[col][row][1][slot].removed)
							{
								graphics.setClip(clipX, clipY, clipW, clipH);
								graphics.clipRect(this.overlays[col][row][1][slot].px, this.overlays[col][row][1][slot].py, this.overlays[col][row][1][slot].imageW, this.overlays[col][row][1][slot].imageH);
								graphics.drawImage(this.overlays[col][row][1][slot].sprite, this.overlays[col][row][1][slot].px - this.overlays[col][row][1][slot].frame, this.overlays[col][row][1][slot].py, 20);
								this.overlays[col][row][1][slot].stamp = this.frameTime;						
								drawn = true;
							}
						}
						
						if (this.sprites[col][row][1][0] != null && (this.sprites[col][row][1][0].stamp != this.frameTime || drawn) && this.sprites[col][row][1][0].visible && !this.sprites[col][row][1][0].removed)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][1][0].px, this.sprites[col][row][1][0].py, this.sprites[col][row][1][0].imageW, this.sprites[col][row][1][0].imageH);
							graphics.drawImage(this.sprites[col][row][1][0].sprite, this.sprites[col][row][1][0].px - this.sprites[col][row][1][0].frame, this.sprites[col][row][1][0].py, 20);
							this.sprites[col][row][1][0].stamp = this.frameTime;
							drawn = true;
						}						
						
						if (this.sprites[col][row][1][1] != null && (this.sprites[col][row][1][1].stamp != this.frameTime || drawn) && this.sprites[col][row][1][1].visible)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][1][1].px, this.sprites[col][row][1][1].py, this.sprites[col][row][1][1].imageW, this.sprites[col][row][1][1].imageH);
							graphics.drawImage(this.sprites[col][row][1][1].sprite, this.sprites[col][row][1][1].px - this.sprites[col][row][1][1].frame, this.sprites[col][row][1][1].py, 20);
							this.sprites[col][row][1][1].stamp = this.frameTime;		
							drawn = true;
						}						
						
						if (this.sprites[col][row][2][0] != null && (this.sprites[col][row][2][0].stamp != this.frameTime || drawn) && this.sprites[col][row][2][0].visible)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][2][0].px, this.sprites[col][row][2][0].py, this.sprites[col][row][2][0].imageW, this.sprites[col][row][2][0].imageH);
							graphics.drawImage(this.sprites[col][row][2][0].sprite, this.sprites[col][row][2][0].px - this.sprites[col][row][2][0].frame, this.sprites[col][row][2][0].py, 20);
							this.sprites[col][row][2][0].stamp = this.frameTime;	
							drawn = true;
						}						
						
						if (this.sprites[col][row][2][1] != null && (this.sprites[col][row][2][1].stamp != this.frameTime || drawn) && this.sprites[col][row][2][1].visible)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][2][1].px, this.sprites[col][row][2][1].py, this.sprites[col][row][2][1].imageW, this.sprites[col][row][2][1].imageH);
							graphics.drawImage(this.sprites[col][row][2][1].sprite, this.sprites[col][row][2][1].px - this.sprites[col][row][2][1].frame, this.sprites[col][row][2][1].py, 20);
							this.sprites[col][row][2][1].stamp = this.frameTime;
						}
						
						// Pieces flagged removed are drawn last, above everything else in the
						// cell.
						if (this.sprites[col][row][0][0] != null && this.sprites[col][row][0][0].visible && this.sprites[col][row][0][0].removed)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][0][0].px, this.sprites[col][row][0][0].py, this.sprites[col][row][0][0].imageW, this.sprites[col][row][0][0].imageH);
							graphics.drawImage(this.sprites[col][row][0][0].sprite, this.sprites[col][row][0][0].px - this.sprites[col][row][0][0].frame, this.sprites[col][row][0][0].py, 20);
							this.sprites[col][row][0][0].stamp = this.frameTime;
						}
				
						if (this.sprites[col][row][1][0] != null && this.sprites[col][row][1][0].visible && this.sprites[col][row][1][0].removed)
						{
							graphics.setClip(clipX, clipY, clipW, clipH);
							graphics.clipRect(this.sprites[col][row][1][0].px, this.sprites[col][row][1][0].py, this.sprites[col][row][1][0].imageW, this.sprites[col][row][1][0].imageH);
							graphics.drawImage(this.sprites[col][row][1][0].sprite, this.sprites[col][row][1][0].px - this.sprites[col][row][1][0].frame, this.sprites[col][row][1][0].py, 20);
							this.sprites[col][row][1][0].stamp = this.frameTime;
						}
							
						for (slot = 0; slot < 16 && this.overlays[col][row][0][slot] != null; ++slot)
						{
							if (this.overlays[col][row][0][slot].visible && this.overlays[col][row][0][slot].removed)
							{
								graphics.setClip(clipX, clipY, clipW, clipH);
								graphics.clipRect(this.overlays[col][row][0][slot].px, this.overlays[col][row][0][slot].py, this.overlays[col][row][0][slot].imageW, this.overlays[col][row][0][slot].imageH);
								graphics.drawImage(this.overlays[col][row][0][slot].sprite, this.overlays[col][row][0][slot].px - this.overlays[col][row][0][slot].frame, this.overlays[col][row][0][slot].py, 20);
								this.overlays[col][row][0][slot].stamp = this.frameTime;
							}
						}
						
						for (slot = 0; slot < 16 && this.overlays[col][row][1][slot] != null; ++slot)
						{
							if (this.overlays[col][row][1][slot].visible && this.overlays[col][row][1][slot].removed)
							{
								graphics.setClip(clipX, clipY, clipW, clipH);
								graphics.clipRect(this.overlays[col][row][1][slot].px, this.overlays[col][row][1][slot].py, this.overlays[col][row][1][slot].imageW, this.overlays[col][row][1][slot].imageH);
								graphics.drawImage(this.overlays[col][row][1][slot].sprite, this.overlays[col][row][1][slot].px - this.overlays[col][row][1][slot].frame, this.overlays[col][row][1][slot].py, 20);
								this.overlays[col][row][1][slot].stamp = this.frameTime;
							}
						}

						// On board 22, border tiles in columns 0 and 10 are drawn again over
						// anything in them.
						if (DragonBomb.bombs == 22 && (col == 0 || col == 10))
						{
							if (row != 0 && row != 10)
							{
								graphics.setClip(clipX, clipY, clipW, clipH);
								graphics.clipRect(col * 12, row * 12 + 5, 12, 12);
								graphics.drawImage(this.tileImage, col * 12 - this.map[row * 11 + col] * 12, row * 12 + 5, 20);
							}
							else
							{
								graphics.setClip(clipX, clipY, clipW, clipH);
								graphics.clipRect(col * 12, row * 12, 12, 17);
								graphics.drawImage(this.tileImage, col * 12 - this.map[row * 11 + col] * 12, row * 12, 20);
							}
						}
					}
				}
			}
			
			// Drawn only when the entry's clip overlaps the 12 by 45 bar.
			if (clipX < this.lifeBarX + 12 && clipX + clipW > this.lifeBarX && clipY < this.lifeBarY + 45 && clipY + clipH > this.lifeBarY)
			{
				graphics.setClip(clipX, clipY, clipW, clipH);
				graphics.clipRect(this.lifeBarX, this.lifeBarY, 12, 45);
				graphics.drawImage(this.lifeBarImage, this.lifeBarX, this.lifeBarY, 20);
				graphics.setColor(0, 0, 0);
				// The bar's 20-pixel column runs from y + 12 to y + 32: black on top, lifeFill in
				// dark red, then lifeDrain in bright red at the bottom. Example: drain 5 and fill
				// 3 give black 12 to 24, dark red 24 to 27 and bright red 27 to 32.
				graphics.fillRect(this.lifeBarX + 4, this.lifeBarY + 12, 4, 20 - this.lifeDrain - this.lifeFill);
				graphics.setColor(140, 0, 0);
				graphics.fillRect(this.lifeBarX + 4, this.lifeBarY + 32 - this.lifeDrain - this.lifeFill, 4, this.lifeFill);
				graphics.setColor(240, 0, 0);
				graphics.fillRect(this.lifeBarX + 4, this.lifeBarY + 32 - this.lifeDrain, 4, this.lifeDrain);
				// Shows a 5 by 6 patch taken from columns 12 to 16 of the same image, from the
				// band starting at row level * 6. Levels 10 and up all use the band at row 60.
				graphics.clipRect(this.lifeBarX + 4, this.lifeBarY + 36, 5, 6);
				
				if (DragonBomb.level < 10)
				{
					graphics.drawImage(this.lifeBarImage, this.lifeBarX - 8, this.lifeBarY + 36 - DragonBomb.level * 6, 20);
				}
				else
				{
					graphics.drawImage(this.lifeBarImage, this.lifeBarX - 8, this.lifeBarY - 24, 20);
				}
			
				this.lifeBarPending = false;
			}
			
			
			// Each entry gets its own stamp value, so a piece can be drawn once per entry even
			// though it was stamped in an earlier one.
			this.frameTime += 1;
		}
	
		// A pending bar only repaints the dark red part. Otherwise a nonzero fill loses its top
		// pixel each time lifeBarTime passes, and the next loss is set 100 units later.
		if (this.lifeBarPending)
		{
			graphics.setClip(this.lifeBarX, this.lifeBarY, 12, 45);
			graphics.setColor(140, 0, 0);
			graphics.fillRect(this.lifeBarX + 4, this.lifeBarY + 32 - this.lifeDrain - this.lifeFill, 4, this.lifeFill);
			this.lifeBarPending = false;
		}
		else if (this.lifeFill != 0 && this.lifeBarTime <= this.frameTime)
		{
			graphics.setClip(this.lifeBarX, this.lifeBarY, 12, 45);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(this.lifeBarX + 4, this.lifeBarY + 32 - this.lifeDrain - this.lifeFill, 4, 1);
			--this.lifeFill;
			this.lifeBarTime = (this.frameTime + 100L);
		}		
	
		// Redraws only the level patch, first the bar's own background under the 5 by 6 clip, then
		// the band.
		if (this.lifeBarDirty)
		{		
			graphics.setClip(this.lifeBarX + 4, this.lifeBarY + 36, 5, 6);
			graphics.drawImage(this.lifeBarImage, this.lifeBarX, this.lifeBarY, 20);
			
			if (DragonBomb.level < 10)
			{
				graphics.drawImage(this.lifeBarImage, this.lifeBarX - 8, this.lifeBarY + 36 - DragonBomb.level * 6, 20);
			}
			else
			{
				graphics.drawImage(this.lifeBarImage, this.lifeBarX - 8, this.lifeBarY - 24, 20);
			}
			
			this.lifeBarDirty = false;
		}

		// Every entry is used up by this paint; anything queued after this waits for the next one.
		this.drawQueueLength = 0;
	}

	public final void run()
	{		
		// Returning here also skips callSerially, which ends the update loop; showNotify starts it
		// only once.
		if (this.tileImage == null)
		{
			return;
		}
		
		// Updates run only while unpaused; the repaint and rescheduling at the end happen either
		// way.
		if (!this.paused)
		{
			this.frameTime = System.currentTimeMillis();
			int i;
			if (!this.characters[0].inactive)
			{
				// A new move starts only when actor 0 has finished its steps, its action time has
				// come and its mode is 4.
				if (this.characters[0].moveSteps == 0 && this.characters[0].nextActionTime <= this.frameTime && this.characters[0].mode == 4)
				{
					switch (this.gameAction)
					{
					// UP falls through to the default break, which adds nothing. Headings follow
					// dirX and dirY: 1 is up, 2 left, 3 right, 0 down.
					case UP:
						this.characters[0].move(1);
					default:
						break;
					case LEFT:
						this.characters[0].move(2);
						break;
					case RIGHT:
						this.characters[0].move(3);
						break;
					case DOWN:
						this.characters[0].move(0);
					}
				}
			}

			// Actors added during an update raise actorCount and are updated in the same pass.
			for (i = 0; i < this.actorCount; ++i)
			{
				if (!this.characters[i].inactive)
				{
					this.characters[i].update();
				}
			}

			int row;
			// Only interior cells, columns and rows 1 to 9, are aged. Each setEffect call also
			// writes its timer into flashEffectsTimer, which decides whether this scan runs next
			// time.
			if (this.flashEffectsTimer != 0 && this.flashEffectsTime <= this.frameTime)
			{				
				for (row = 1; row < 10; ++row)
				{
					for (i = 1; i < 10; ++i)
					{
						if (this.flashEffects[i][row][2] != 0)
						{
							--this.flashEffects[i][row][2];
							// Board 24 steps the frame 12 pixels on each tick. Board 51 jumps to
							// frame 132 when 2 ticks are left. Other boards clear the cell when
							// the timer reaches 0.
							if (DragonBomb.bombs == 24)
							{
								this.setEffect(1, i, row, this.flashEffects[i][row][1] + 12, this.flashEffects[i][row][2]);
							}
							else if (DragonBomb.bombs == 51 && this.flashEffects[i][row][2] == 2)
							{
								this.setEffect(1, i, row, 132, 2);
							}
							else if (this.flashEffects[i][row][2] == 0)
							{
								this.setEffect(0, i, row, 0, 0);
							}
						}
					}
				}
				
				if (DragonBomb.bombs == 24)
				{
					this.flashEffectsTime = (this.frameTime + 200L);
				}
				else
				{
					this.flashEffectsTime = (this.frameTime + 1000L);
				}
			}
			
			if (this.repeatEffectsTimer != 0 && this.repeatEffectsTime <= this.frameTime)
			{
				for (row = 1; row < 10; ++row)
				{
					int flag = 0;
					
					for (i = 1; i < 10; ++i)
					{
						if (this.repeatEffects[i][row][1] != 0)
						{
							// On board 30, kind 1 runs frames 144 and 156, then ends. All others
							// run 192, 204, 216, 228, then end at 0.
							if (this.repeatEffects[i][row][0] == 1 && DragonBomb.bombs == 30)
							{
								if (this.repeatEffects[i][row][1] == 1)
								{
									this.repeatEffects[i][row][1] = 144;
								}
								else if (this.repeatEffects[i][row][1] == 156)
								{
									this.repeatEffects[i][row][1] = 0;
								}
								else
								{
									this.repeatEffects[i][row][1] += 12;
								}
							}
							else if (this.repeatEffects[i][row][1] == 1)
							{
								this.repeatEffects[i][row][1] = 192;
							}
							else if (this.repeatEffects[i][row][1] == 228)
							{
								this.repeatEffects[i][row][1] = 0;
							}
							else
							{
								this.repeatEffects[i][row][1] += 12;
							}
						
							// Each changed cell is queued, including the one set to 0 this pass,
							// so its last frame is erased.
							this.queueDraw(i, row, 1, 1, i * 12, row * 12 + 5, 12, 12);
						}
					}
				}
				
				this.repeatEffectsTime = (this.frameTime + 100L);
				--this.repeatEffectsTimer;
			}

			// Board changes are checked only once nextTickTime has passed.
			if (this.nextTickTime <= this.frameTime)
			{
				if (this.characters[0].inactive)
				{
					// At level 0, the game state is reset to board 35, level 2, saved, and a
					// GameCanvas takes over. The return skips callSerially, so this loop ends.
					if (DragonBomb.level == 0)
					{
						this.tileImage = null;
						this.defaultEnemyImage = null;
						this.enemyImage = null;
						this.lifeBarImage = null;
						this.drawQueue = null;
						this.mapPieces = null;
						this.characters = null;		
						this.map = null;
						this.flashEffects = null;
						this.sprites = null;
						this.repeatEffects = null;
						this.overlays = null;
						System.gc();	
					
						DragonBomb.bombs = 35;
						DragonBomb.level = 2;
						// Record 1 holds three bytes: bombs, level and score, each cast to byte.
						byte[] record = new byte[] {(byte)DragonBomb.bombs, (byte)DragonBomb.level, (byte)DragonBomb.score};
						
						try
						{
							DragonBomb.recordStore.setRecord(1, record, 0, 3);
						}
						catch (Exception e)
						{
						}

						DragonBomb.display.setCurrent(new GameCanvas(2));
						return;
					}

					byte[] record = new byte[] {(byte)DragonBomb.bombs, (byte)DragonBomb.level, (byte)DragonBomb.score};
				
					try
					{
						DragonBomb.recordStore.setRecord(1, record, 0, 3);
					}
					catch (Exception e)
					{
					}
				
					// Otherwise the same board is saved and loaded again.
					this.loadLevel();
				}
				else if (this.map[5] == 3)
				{
					if (DragonBomb.bombs == 34 || DragonBomb.bombs == 69)
					{
						this.tileImage = null;
						this.defaultEnemyImage = null;
						this.enemyImage = null;
						this.lifeBarImage = null;
						this.drawQueue = null;
						this.mapPieces = null;
						this.characters = null;		
						this.map = null;
						this.flashEffects = null;
						this.sprites = null;
						this.repeatEffects = null;
						this.overlays = null;
						System.gc();			
						DragonBomb.bombs = 35;
						
						// On boards 34 and 69 the score is raised to at least level + 18 before
						// the level is reset to 2.
						if (DragonBomb.score < DragonBomb.level + 18)
						{
							DragonBomb.score = DragonBomb.level + 18;
						}
						
						DragonBomb.level = 2;
						byte[] record = new byte[] {(byte)DragonBomb.bombs, (byte)DragonBomb.level, (byte)DragonBomb.score};
				
						try
						{
							DragonBomb.recordStore.setRecord(1, record, 0, 3);
						}
						catch (Exception e)
						{
						}
						
						new DocumentCanvas(DragonBomb.display, new GameCanvas(0), 6, 6);
						return;
					}

					// Otherwise the game moves on to the next board, the score is raised to at
					// least the current level, and the state is saved before loading.
					++DragonBomb.bombs;
					if (DragonBomb.score < DragonBomb.level)
					{
						DragonBomb.score = DragonBomb.level;
					}
					
					byte[] record = new byte[] {(byte)DragonBomb.bombs, (byte)DragonBomb.level, (byte)DragonBomb.score};
			
					try
					{
						DragonBomb.recordStore.setRecord(1, record, 0, 3);
					}
					catch (Exception e)
					{
					}
				
					this.loadLevel();
				}
			}
		}
		
		// callSerially runs this method again after the repaint is handled, which keeps the loop
		// going at one tick per frame.
		this.repaint();
		DragonBomb.display.callSerially(this);
	}

	public final void showNotify()
	{		
		this.setFullScreenMode(true);
		// The loop starts once; after an interruption it is still running.
		if (!this.looping)
		{
			this.looping = true;
			this.run();
		}
	}

	/**
	 * Appends one 8-int entry. It does not merge entries, so areas queued twice are drawn twice.
	 */
	public final void queueDraw(int cellX, int cellY, int cellsWide, int cellsHigh, int clipX, int clipY, int clipW, int clipH)
	{
		this.drawQueue[this.drawQueueLength] = cellX;
		this.drawQueue[this.drawQueueLength + 1] = cellY;
		this.drawQueue[this.drawQueueLength + 2] = cellsWide;
		this.drawQueue[this.drawQueueLength + 3] = cellsHigh;
		this.drawQueue[this.drawQueueLength + 4] = clipX;
		this.drawQueue[this.drawQueueLength + 5] = clipY;
		this.drawQueue[this.drawQueueLength + 6] = clipW;
		this.drawQueue[this.drawQueueLength + 7] = clipH;
		this.drawQueueLength += 8;
	}

	/**
	 * Stores the effect for one cell and queues just that cell's visible band: row 0 at 0 and 17
	 * high, row 9 only 113 to 120, row 10 at 120 and 17 high, other rows 12 high at y * 12 + 5.
	 */
	public final void setEffect(int imageKind, int x, int y, int frame, int timer)
	{
		this.flashEffects[x][y][0] = imageKind;
		this.flashEffects[x][y][1] = frame;
		this.flashEffects[x][y][2] = timer;		
		this.flashEffectsTimer = timer;
	
		if (y == 0)
		{
			this.queueDraw(x, 0, 1, 1, x * 12, 0, 12, 17);
		}
		else if (y == 9)
		{
			this.queueDraw(x, 9, 1, 1, x * 12, 113, 12, 7);
			return;
		}
		else if (y == 10)
		{
			this.queueDraw(x, 10, 1, 1, x * 12, 120, 12, 17);
		}
		else
		{
			this.queueDraw(x, y, 1, 1, x * 12, y * 12 + 5, 12, 12);
		}
	}

	/**
	 * Returns the current count, then increments it, so each caller gets a distinct slot.
	 */
	static final int takeActorIndex(GameCanvas2 canvas)
	{
		return canvas.actorCount++;
	}

	static final int getActorCount(GameCanvas2 canvas)
	{
		return canvas.actorCount;
	}

	static final Image getDefaultEnemyImage(GameCanvas2 canvas)
	{
		return canvas.defaultEnemyImage;
	}

	/**
	 * This and the other setters return the value they store.
	 */
	static final int setLifeFill(GameCanvas2 canvas, int value)
	{
		return canvas.lifeFill = value;
	}

	static final int setLifeDrain(GameCanvas2 canvas, int value)
	{
		return canvas.lifeDrain = value;
	}

	static final long getFrameTime(GameCanvas2 canvas)
	{
		return canvas.frameTime;
	}

	static final Image getEnemyImage(GameCanvas2 canvas)
	{
		return canvas.enemyImage;
	}

	static final Piece[] getPieces(GameCanvas2 canvas)
	{
		return canvas.mapPieces;
	}

	static final Piece[] getActors(GameCanvas2 canvas)
	{
		return canvas.characters;
	}

	/**
	 * Post-increment, like takeActorIndex: returns the count before adding 1.
	 */
	static final int nextEventCount(GameCanvas2 canvas)
	{
		return canvas.eventCount++;
	}

	static final Piece[][][][] getCellOverlays(GameCanvas2 canvas)
	{
		return canvas.overlays;
	}

	static final Piece[][][][] getCellSprites(GameCanvas2 canvas)
	{
		return canvas.sprites;
	}

	/**
	 * These table getters return the shared static arrays, so a write by the caller changes the
	 * table for every piece.
	 */
	static final int[] getPixelsWide()
	{
		return pixelsWide;
	}

	static final int[] getPixelsHigh()
	{
		return pixelsHigh;
	}

	static final int[] getCellsHigh()
	{
		return cellsHigh;
	}

	static final int[] getCellsWide()
	{
		return cellsWide;
	}

	static final int[] getDirX()
	{
		return dirX;
	}

	static final int[] getDirY()
	{
		return dirY;
	}

	static final int[][] getColLimits()
	{
		return colLimits;
	}

	static final int[][] getRowLimits()
	{
		return rowLimits;
	}

	static final int[][] getFrontCols()
	{
		return frontCols;
	}

	static final int setGameAction(GameCanvas2 canvas, int value)
	{
		return canvas.gameAction = value;
	}

	static final int[] getOffsetsX()
	{
		return offsetsX;
	}

	static final int[] getOffsetsY()
	{
		return offsetsY;
	}

	static final int[][][] getAnimFrames(GameCanvas2 canvas)
	{
		return canvas.repeatEffects;
	}

	static final int setAnimCount(GameCanvas2 canvas, int value)
	{
		return canvas.repeatEffectsTimer = value;
	}

	static final int[][][] getEffects(GameCanvas2 canvas)
	{
		return canvas.flashEffects;
	}

	static final int[] getTrailLeft()
	{
		return trailLeft;
	}

	static final int[] getTrailUp()
	{
		return trailUp;
	}

	static final int[] getTrailWide()
	{
		return trailWide;
	}

	static final int[] getTrailHigh()
	{
		return trailHigh;
	}

	static final boolean setLifeBarDirty(GameCanvas2 canvas, boolean value)
	{
		return canvas.lifeBarDirty = value;
	}

	static final long setNextTickTime(GameCanvas2 canvas, long value)
	{
		return canvas.nextTickTime = value;
	}

	/**
	 * Returns the total after adding the value.
	 */
	static final int addChainCount(GameCanvas2 canvas, int value)
	{
		return canvas.chainCount += value;
	}

	static final byte[] getTileMap(GameCanvas2 canvas)
	{
		return canvas.map;
	}

	static final int getChainCount(GameCanvas2 canvas)
	{
		return canvas.chainCount;
	}

	static final int getEventCount(GameCanvas2 canvas)
	{
		return canvas.eventCount;
	}

	static final int addLifeFill(GameCanvas2 canvas, int value)
	{
		return canvas.lifeFill += value;
	}

	static final int getLifeDrain(GameCanvas2 canvas)
	{
		return canvas.lifeDrain;
	}

	static final boolean setLifeBarPending(GameCanvas2 canvas, boolean value)
	{
		return canvas.lifeBarPending = value;
	}

	static final long setLifeBarTime(GameCanvas2 canvas, long value)
	{
		return canvas.lifeBarTime = value;
	}

	/**
	 * Returns the drain after subtracting the value; nothing here keeps it at or above 0.
	 */
	static final int reduceLifeDrain(GameCanvas2 canvas, int value)
	{
		return canvas.lifeDrain -= value;
	}

	static final int[] getSideOrder()
	{
		return sideOrder;
	}

	static final int setEffectTimer(GameCanvas2 canvas, int value)
	{
		return canvas.flashEffectsTimer = value;
	}

	static final int setEventCount(GameCanvas2 canvas, int value)
	{
		return canvas.eventCount = value;
	}

	static final int[] getTurnOrder()
	{
		return turnOrder;
	}

	static final int[] getWallOrder()
	{
		return wallOrder;
	}

	static final int[][] getDirTable()
	{
		return dirTable;
	}

	static final int[] getShape2ShotX()
	{
		return shape2ShotX;
	}

	static final int[] getShape2ShotY()
	{
		return shape2ShotY;
	}

	static final int[] getShape2ShotDirs()
	{
		return shape2ShotDirs;
	}

	static final long setNextFrameTime(GameCanvas2 canvas, long value)
	{
		return canvas.nextFrameTime = value;
	}

	static final boolean setGameOverShown(GameCanvas2 canvas, boolean value)
	{
		return canvas.gameOverShown = value;
	}

	static final int[] getShape3ShotX()
	{
		return shape3ShotX;
	}

	static final int[] getShape3ShotY()
	{
		return shape3ShotY;
	}

	static final int[] getShape3ShotDirs()
	{
		return shape3ShotDirs;
	}
}
