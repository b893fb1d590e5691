/*
 * Models every actor of a grid board game, from the player and pushable blocks to enemies, shots
 * and short-lived markers, with one mutable object per slot of the board's actor array.
 * Constructors make an empty reusable slot, read a template record from a stream, or build a live
 * piece; init then fills a slot from built-in settings or from the template at the same kind index
 * and registers it in the board's cell tables. update runs once per tick: it drives blinking,
 * blast damage, the per-kind behaviour in one large switch, and then generic spawning, contact
 * damage and movement. move starts a one-cell slide that may push rows of blocks, advance finishes
 * it step by step, and hit and remove take a piece off the board; all of them share the board's
 * tables through GameCanvas2 accessors, and actors[0] is the piece the enemies aim at.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Playable cells run from 1 to 9 on both axes, as the many > 0 and < 10 checks show. Each cell is
 * 12 pixels square: px is col * 12, and every slide covers speedStep × stepSize = 12 pixels.
 */
public final class Piece {

	/**
	 * Behaviour selector. It picks the case in update and, for values other than 0 and 1, the
	 * template in getPieces() that init copies; kinds 0 and 1 get hard-coded settings in init.
	 */
	public int kind;
	/**
	 * Grid column of the bottom-left cell of the footprint; wider shapes also cover col + 1 and
	 * col + 2.
	 */
	public int col;
	/**
	 * Grid row of the bottom row of the footprint; taller shapes also reach row - 1 and row - 2,
	 * in the upper layers of the cell tables.
	 */
	public int row;
	public Image sprite;
	/**
	 * Sprite frame index. Paired pieces add 24 per heading when raised and 12 when not, and raised
	 * pieces add frameOffset while the toggle is on. Several kinds also use fixed values such as
	 * 96, 120 and 240 as state markers, which update and move compare against.
	 */
	public int frame;
	/**
	 * Footprint size from 0 to 3, used to index every per-shape table. In layer 0 of
	 * getCellSprites, the only layer the occupancy checks read, shapes 0 and 1 take one cell,
	 * shape 2 takes two cells side by side and shape 3 takes three; shapes 1 to 3 also fill layers
	 * 1 and 2 of the cells above.
	 */
	public int shape;
	/**
	 * When true the piece is listed in getCellOverlays, a per-cell list that can hold several
	 * pieces and never blocks movement. When false it owns entries in getCellSprites, where layer
	 * 0 slot 0 is the single occupant of a cell.
	 */
	public boolean stacked;
	/**
	 * Toggle used by kinds 120 and 121 for their hidden or withdrawn state; other kinds only copy
	 * it from the template.
	 */
	public boolean removed;
	/**
	 * When true, update flips frameOffset on and off every tickDelay milliseconds, and paired
	 * frames step by 24 per heading to leave room for the second image.
	 */
	public boolean raised;
	/**
	 * When true the frame follows the heading; init, move and the turn-toward-actors[0] code
	 * compute it.
	 */
	public boolean paired;
	/**
	 * Current visibility. The blink in update flips it every 100 ms and restores savedVisible at
	 * the end.
	 */
	public boolean visible;
	/**
	 * Milliseconds between the pixel steps of a slide; advance adds it once more, together with
	 * cooldown, before the next action after arriving.
	 */
	public int moveDelay;
	/**
	 * Milliseconds a piece waits after an action before the next one; it is added to
	 * nextActionTime.
	 */
	public int cooldown;
	/**
	 * Hit points. At 0, update skips blast damage, so kinds 79, 120 and 121 set it to 0 to become
	 * immune and back to 1 to become vulnerable.
	 */
	public int health;
	/**
	 * init counts each piece with this flag through nextEventCount, and remove adds to the board's
	 * chain count when such a piece is removed.
	 */
	public boolean armed;
	/**
	 * Kind given to the children placed by the generic spawn code at the end of update.
	 */
	public int dropType;
	/**
	 * Number of child slots reserved for this piece. init appends that many empty pieces to the
	 * actor array, and the behaviour code reaches them as groupIndex + k.
	 */
	public int spawnCount;
	/**
	 * 0 spawns children when actors[0] is in line ahead of the piece; 1 spawns whenever
	 * nextMoveTime has passed.
	 */
	public int spawnMode;
	/**
	 * Lower and upper bound passed to RandomUtil.randomInt whenever nextMoveTime is rescheduled.
	 */
	public int minDelay;
	public int maxDelay;
	/**
	 * When true, the generic part of update turns the piece toward an adjacent actors[0] and
	 * damages it on contact.
	 */
	public boolean hostile;
	/**
	 * Generic movement mode read at the end of update. 0 moves in a random direction, 1 moves
	 * toward actors[0], 2 moves away from it, and 3 moves straight along heading while modeTimer
	 * counts down. 4, or any other value, makes no generic move, and several kinds use 4 as a
	 * marker to re-run their setup.
	 */
	public int mode;
	/**
	 * Moves left in mode 3. Each action decrements it before moving, so a value of 3 gives three
	 * moves and the fourth action finds -1 and ends the mode. Some kinds reuse it as their own
	 * counter.
	 */
	public int modeTimer;
	/**
	 * In mode 3, makes the piece remove itself when modeTimer runs out instead of going back to
	 * mode 4.
	 */
	public boolean alerted;
	/**
	 * Number of pixel steps in a one-cell slide. With stepSize the settings in this class always
	 * cover 12 pixels: 3 × 4, 6 × 2 and 2 × 6.
	 */
	public int speedStep;
	/**
	 * Pixels per step; the stream constructor derives it as 12 / speedStep.
	 */
	public int stepSize;
	/**
	 * Pixel deltas applied by each advance call. move sets them from stepSize and the direction
	 * tables, and pushed blocks copy them from the piece that pushes them.
	 */
	public int dxStep;
	public int dyStep;
	/**
	 * Period in milliseconds of the raised frame toggle. It is 500 for the player, and kinds 67
	 * and 137 lower it to speed the toggle up.
	 */
	public int tickDelay;
	/**
	 * Direction index into getDirX and getDirY. The checks against actors[0] show that 0 increases
	 * row, 1 decreases it, 2 decreases col and 3 increases it; values 4 to 7 are used by the
	 * eight-way loops and take the diagonal branch in move.
	 */
	public int heading;
	/**
	 * Pixel steps still to take in the current slide. A nonzero value means the piece is between
	 * two cells and is still listed in the cell it is leaving.
	 */
	public int moveSteps;
	/**
	 * Time of the next advance step while sliding; some kinds reuse it as a frame timer.
	 */
	private long nextFrameTime;
	/**
	 * First frame for heading 0; the frame computations add the heading and toggle offsets to it.
	 */
	private int baseFrame;
	/**
	 * 0, or the offset the raised toggle has currently added to frame, so the toggle can be undone
	 * exactly.
	 */
	private int frameOffset;
	/**
	 * Time of the next raised frame toggle.
	 */
	private long nextBlinkTime;
	/**
	 * True during the blink that follows a hit. update skips blast damage for the piece while it
	 * is set, and many attacks on actors[0] check it so the player is not hurt again while
	 * blinking.
	 */
	public boolean idle;
	/**
	 * Visibility to restore when the blink ends. Setting it to false makes the piece vanish once
	 * the blink is over.
	 */
	private boolean savedVisible;
	/**
	 * End time of the current blink.
	 */
	private long blinkEnd;
	/**
	 * Time of the next visibility flip during a blink; 0 makes the first flip happen on the next
	 * update.
	 */
	private long blinkTimer;
	/**
	 * First actor index of this piece's child slots, read from getActorCount right after
	 * takeActorIndex.
	 */
	private int groupIndex;
	/**
	 * Time of the next periodic action, such as spawning or attacking, drawn between minDelay and
	 * maxDelay.
	 */
	private long nextMoveTime;
	/**
	 * Earliest time for the next action. move and the kind 127 and 128 scans treat a block whose
	 * value lies in the future as unpushable.
	 */
	public long nextActionTime;
	/**
	 * Marks a free slot that init may reuse; hit ignores inactive pieces.
	 */
	public boolean inactive;
	/**
	 * Pixel position of the sprite, moved by dxStep and dyStep while sliding.
	 */
	public int px;
	public int py;
	/**
	 * Sprite size for the shape, used for the drawn part of each dirty area.
	 */
	public int imageW;
	public int imageH;
	public long stamp;
	/**
	 * Per-kind scratch counters. init resets all three to 0, so callers that need other values set
	 * them right after init.
	 */
	public int step;
	public int phase;
	public int subPhase;
	/**
	 * Owning canvas. Every board table is reached through it.
	 */
	private final GameCanvas2 board;

	/**
	 * Creates an empty slot. It reserves an actor index, records where its children start, and
	 * stays inactive until init is called on it.
	 */
	public Piece(GameCanvas2 canvas)
	{
		board = canvas;
		GameCanvas2.takeActorIndex(canvas);
		groupIndex = GameCanvas2.getActorCount(canvas);
		inactive = true;
	}

	/**
	 * Reads one template record. Field order and widths must match the stream: read() takes one
	 * unsigned byte, readShort two signed big-endian bytes and readBoolean one byte. Kind,
	 * position, sprite and frame are left for init. A speedStep of 0 in the data makes the
	 * division below throw ArithmeticException.
	 */
	public Piece(GameCanvas2 canvas, DataInputStream stream)
	throws Exception
	{
		board = canvas;
		baseFrame = stream.read();
		shape = stream.read();
		stacked = stream.readBoolean();
		removed = stream.readBoolean();
		raised = stream.readBoolean();
		paired = stream.readBoolean();
		visible = stream.readBoolean();
		moveDelay = stream.readShort();
		cooldown = stream.readShort();
		health = stream.read();
		armed = stream.readBoolean();
		dropType = stream.read();
		spawnCount = stream.read();
		spawnMode = stream.read();
		minDelay = stream.readShort();
		maxDelay = stream.readShort();
		hostile = stream.readBoolean();
		mode = stream.read();
		modeTimer = stream.read();
		alerted = stream.readBoolean();
		speedStep = stream.read();
		// Derived rather than stored: speedStep 3 gives 4 pixels per step and speedStep 6 gives 2.
		stepSize = 12 / speedStep;
		tickDelay = stream.readShort();
	}

	/**
	 * Creates a slot and places a live piece at once; for template kinds it faces direction 0.
	 */
	public Piece(GameCanvas2 canvas, int type, int x, int y)
	{
		board = canvas;
		GameCanvas2.takeActorIndex(canvas);
		groupIndex = GameCanvas2.getActorCount(canvas);
		init(type, x, y, 0);
	}

	/**
	 * Turns this slot into a live piece of the given kind at cell (x, y) facing dir. It fills the
	 * settings, computes the frame, appends spawnCount child slots, schedules nextMoveTime and
	 * registers the piece in the cell tables before queuing a redraw. Solid pieces overwrite their
	 * getCellSprites entries without checking, so the target cells must hold nothing that still
	 * needs to be kept.
	 */
	public final void init(int type, int x, int y, int dir)
	{
		kind = type;
		col = x;
		row = y;
		// Kind 0 gets fixed settings: 5 hit points, a life bar starting at fill 0 and drain 20 (4
		// units per hit point, matching hit), mode 4 with no generic movement, and a 500 ms frame
		// toggle.
		if(type == 0)
		{
			sprite = GameCanvas2.getDefaultEnemyImage(board);
			baseFrame = 0;
			shape = 1;
			stacked = false;
			removed = false;
			raised = true;
			paired = true;
			visible = true;
			moveDelay = 50;
			cooldown = 0;
			health = 5;
			GameCanvas2.setLifeFill(board, 0);
			GameCanvas2.setLifeDrain(board, 20);
			armed = false;
			dropType = 0;
			spawnCount = 0;
			spawnMode = 0;
			minDelay = 0;
			maxDelay = 0;
			hostile = false;
			mode = 4;
			modeTimer = 0;
			alerted = false;
			// the player always starts facing direction 1
			dir = 1;
			speedStep = 3;
			stepSize = 4;
			tickDelay = 500;
			// A new player piece starts with a 1 s blink, so it cannot take blast damage right
			// after placement.
			savedVisible = visible;
			blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
			blinkTimer = 0L;
			idle = true;
		} else
		if(type == 1)
		{
			// Kind 1, the pushable block, is a single cell at frame 120 with no health, so
			// update's blast check never damages it; it only changes through move and the
			// kind-specific code.
			sprite = GameCanvas2.getDefaultEnemyImage(board);
			baseFrame = 120;
			shape = 0;
			stacked = false;
			removed = false;
			raised = false;
			paired = false;
			visible = true;
			moveDelay = 0;
			cooldown = 0;
			health = 0;
			armed = false;
			dropType = 0;
			spawnCount = 0;
			spawnMode = 0;
			minDelay = 0;
			maxDelay = 0;
			hostile = false;
			mode = 4;
			modeTimer = 0;
			alerted = false;
			speedStep = 3;
			stepSize = 4;
			tickDelay = 0;
			idle = false;
		} else
		{
			// Every other kind copies its settings field by field from the template at index type.
			// Only this branch uses getEnemyImage, and only this branch sets heading from dir.
			sprite = GameCanvas2.getEnemyImage(board);
			baseFrame = GameCanvas2.getPieces(board)[type].baseFrame;
			shape = GameCanvas2.getPieces(board)[type].shape;
			stacked = GameCanvas2.getPieces(board)[type].stacked;
			removed = GameCanvas2.getPieces(board)[type].removed;
			raised = GameCanvas2.getPieces(board)[type].raised;
			paired = GameCanvas2.getPieces(board)[type].paired;
			visible = GameCanvas2.getPieces(board)[type].visible;
			moveDelay = GameCanvas2.getPieces(board)[type].moveDelay;
			cooldown = GameCanvas2.getPieces(board)[type].cooldown;
			health = GameCanvas2.getPieces(board)[type].health;
			armed = GameCanvas2.getPieces(board)[type].armed;
			dropType = GameCanvas2.getPieces(board)[type].dropType;
			spawnCount = GameCanvas2.getPieces(board)[type].spawnCount;
			spawnMode = GameCanvas2.getPieces(board)[type].spawnMode;
			minDelay = GameCanvas2.getPieces(board)[type].minDelay;
			maxDelay = GameCanvas2.getPieces(board)[type].maxDelay;
			hostile = GameCanvas2.getPieces(board)[type].hostile;
			mode = GameCanvas2.getPieces(board)[type].mode;
			modeTimer = GameCanvas2.getPieces(board)[type].modeTimer;
			alerted = GameCanvas2.getPieces(board)[type].alerted;
			speedStep = GameCanvas2.getPieces(board)[type].speedStep;
			stepSize = GameCanvas2.getPieces(board)[type].stepSize;
			tickDelay = GameCanvas2.getPieces(board)[type].tickDelay;
			heading = dir;
			idle = false;
		}
		// Example: baseFrame 0 facing dir 2 gives frame 48 when raised and 24 when not; unpaired
		// pieces show baseFrame.
		if(paired)
		{
			if(raised)
				frame = baseFrame + dir * 24;
			else
				frame = baseFrame + dir * 12;
		} else
		{
			frame = baseFrame;
		}
		moveSteps = 0;
		frameOffset = 0;
		// Java evaluates the array index before the constructor runs, so each new slot is stored
		// at the count read before that slot reserves its own index.
		for(int k = 0; k < spawnCount; k++)
			GameCanvas2.getActors(board)[GameCanvas2.getActorCount(board)] = new Piece(board);

		// The first periodic action comes a random delay after the current frame time; with
		// minDelay and maxDelay both 0 it is due at once.
		nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
		// Each armed piece raises the board's event count here; remove later divides the chain
		// count by that count.
		if(armed)
			GameCanvas2.nextEventCount(board);
		inactive = false;
		// Stacked pieces append themselves at the first empty slot of their cell's overlay list,
		// and shape 1 also in layer 1 of the cell above, so several overlays can share a cell.
		if(stacked)
		{
			int l;
			for(l = 0; GameCanvas2.getCellOverlays(board)[col][row][0][l] != null; l++);
			GameCanvas2.getCellOverlays(board)[col][row][0][l] = this;
			if(shape == 1)
			{
				for(l = 0; GameCanvas2.getCellOverlays(board)[col][row - 1][1][l] != null; l++);
				GameCanvas2.getCellOverlays(board)[col][row - 1][1][l] = this;
			}
		} else
		{
			// Solid pieces claim slot 0 of their whole footprint: the bottom row in layer 0 and
			// the rows above in layers 1 and 2. Any earlier occupant of those entries is
			// overwritten.
			GameCanvas2.getCellSprites(board)[col][row][0][0] = this;
			if(shape != 0)
			{
				GameCanvas2.getCellSprites(board)[col][row - 1][1][0] = this;
				if(shape != 1)
				{
					GameCanvas2.getCellSprites(board)[col + 1][row][0][0] = this;
					GameCanvas2.getCellSprites(board)[col + 1][row - 1][1][0] = this;
					GameCanvas2.getCellSprites(board)[col][row - 2][2][0] = this;
					GameCanvas2.getCellSprites(board)[col + 1][row - 2][2][0] = this;
					if(shape != 2)
					{
						GameCanvas2.getCellSprites(board)[col + 2][row][0][0] = this;
						GameCanvas2.getCellSprites(board)[col + 2][row - 1][1][0] = this;
						GameCanvas2.getCellSprites(board)[col + 2][row - 2][2][0] = this;
					}
				}
			}
		}
		// Example: col 3 and row 4 give px 36, and py 53 for shape 0, 48 for shape 1 and 31 for
		// the larger shapes, whose images start higher to reach over the rows they cover.
		px = col * 12;
		if(shape == 0)
			py = row * 12 + 5;
		else
		if(shape == 1)
			py = row * 12;
		else
			py = row * 12 - 17;
		imageW = GameCanvas2.getPixelsWide()[shape];
		imageH = GameCanvas2.getPixelsHigh()[shape];
		// The dirty area covers the footprint: cellsHigh rows ending at row, cellsWide columns wide,
		// plus the image rectangle.
		board.queueDraw(col, row - GameCanvas2.getCellsHigh()[shape] + 1, GameCanvas2.getCellsWide()[shape], GameCanvas2.getCellsHigh()[shape], px, py, imageW, imageH);
		// Scratch state starts at 0 for the kind's first update. Kinds 86, 98 and 100 set or
		// restore it after init returns.
		step = 0;
		phase = 0;
		subPhase = 0;
	}

	/**
	 * Starts a one-cell move in direction dir, pushing blocks when needed, and sets nextActionTime
	 * to now plus cooldown unless a special case returns first. Heading and frame change in any
	 * case. The move is skipped when the piece stands on the border given by getColLimits and
	 * getRowLimits, or when the cell in front cannot be cleared. Later advance calls from update
	 * finish the slide.
	 */
	public final void move(int dir)
	{
		heading = dir;
		if(paired)
		{
			if(raised)
				frame = baseFrame + dir * 24 + frameOffset;
			else
				frame = baseFrame + dir * 12;
		}
		// With stepSize 4 and an x delta of 1, dxStep is 4, so the three steps of speedStep 3
		// cover the 12 pixels of one cell.
		dxStep = stepSize * GameCanvas2.getDirX()[dir];
		dyStep = stepSize * GameCanvas2.getDirY()[dir];
		// getColLimits and getRowLimits hold, per shape and direction, the column and row
		// beyond which the piece may not go. Kinds 42 and 54 in mode 4 ignore the column limit.
		if((col != GameCanvas2.getColLimits()[shape][dir] || (kind == 42 || kind == 54) && mode == 4) && row != GameCanvas2.getRowLimits()[shape][dir])
		{
			// Overlays never block, so a stacked piece always moves. It is listed in the new cell
			// at once and stays in the old list until advance removes it on arrival. A diagonal
			// move (dir above 3) also lists it in the two side cells it crosses: from (3, 3) with
			// deltas (1, 1) it ends at (4, 4) and is added to (3, 4) and (4, 3).
			if(stacked)
			{
				col += GameCanvas2.getDirX()[dir];
				row += GameCanvas2.getDirY()[dir];
				int slot;
				for(slot = 0; GameCanvas2.getCellOverlays(board)[col][row][0][slot] != null; slot++);
				GameCanvas2.getCellOverlays(board)[col][row][0][slot] = this;
				if(dir > 3)
				{
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[dir]][row][0][slot] != null; slot++);
					GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[dir]][row][0][slot] = this;
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[dir]][0][slot] != null; slot++);
					GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[dir]][0][slot] = this;
				}
				if(shape == 1)
				{
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col][row - 1][1][slot] != null; slot++);
					GameCanvas2.getCellOverlays(board)[col][row - 1][1][slot] = this;
				}
				// Calling advance right away takes the first pixel step on this tick; the
				// remaining steps follow every moveDelay ms.
				moveSteps = speedStep;
				advance();
			} else
			{
				// Every column is checked before any block moves, so one blocked column cancels
				// the whole push. runEnds[dx] ends at the far end of the resting blocks in column col + dx.
				if(shape > 1 && dir < 2)
				{
					// wide pieces push a column of blocks for each cell they cover
					int runEnds[] = new int[3];
					// Pieces of shape 2 or 3 moving along directions 0 and 1 push one column for
					// each layer-0 cell of their base, so shape doubles as the column count here.
					for(int dx = 0; dx < shape; dx++)
					{
						runEnds[dx] = row;
						// The run grows while the next cell holds a block of kind 1 that is
						// resting (moveSteps 0) and ready (nextActionTime reached). Any other
						// occupant, or a block that is moving, ends it.
						while(runEnds[dx] != GameCanvas2.getRowLimits()[shape][dir] && GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx] + GameCanvas2.getDirY()[dir]][0][0] != null && GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx] + GameCanvas2.getDirY()[dir]][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx] + GameCanvas2.getDirY()[dir]][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx] + GameCanvas2.getDirY()[dir]][0][0].nextActionTime <= GameCanvas2.getFrameTime(board))
							runEnds[dx] += GameCanvas2.getDirY()[dir];
						// A run that reaches the border, or ends at any other occupant, cancels
						// the whole move. This return sets nextActionTime itself because it skips
						// the common line at the end.
						if(runEnds[dx] == GameCanvas2.getRowLimits()[shape][dir] || GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx] + GameCanvas2.getDirY()[dir]][0][0] != null)
						{
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
							return;
						}
					}
					// Blocks move starting from the far end, so each one enters a cell just
					// emptied. Each is parked in slot 1 of its old cell while it slides, takes
					// this piece's steps, speed and delay so the column moves in step with it, and
					// is started with one advance call.
					for(int dx = 0; dx < shape; dx++)
					{
						while(runEnds[dx] != row)
						{
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1] = GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][0];
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][0] = null;
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1].row += GameCanvas2.getDirY()[dir];
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx] + GameCanvas2.getDirY()[dir]][0][0] = GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1];
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1].heading = dir;
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1].moveSteps = speedStep;
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1].dxStep = dxStep;
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1].dyStep = dyStep;
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1].moveDelay = moveDelay;
							GameCanvas2.getCellSprites(board)[col + dx][runEnds[dx]][0][1].advance();
							runEnds[dx] -= GameCanvas2.getDirY()[dir];
						}
					}

				} else
				if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].nextActionTime <= GameCanvas2.getFrameTime(board))
				{
					// Narrow pieces, and wide pieces moving sideways: a resting, ready block right
					// in front starts a push. Before that, the player (kind 0) gets special cases
					// that can end the move early.
					if(kind == 0)
					{
						// With DragonBomb.bombs at 24 and an overlay of kind 46 on the block's
						// cell, the player takes 1 damage and the overlay is removed; the push
						// then goes on.
						if(DragonBomb.bombs == 24 && GameCanvas2.getCellOverlays(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0] != null && GameCanvas2.getCellOverlays(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 46)
						{
							hit(1);
							GameCanvas2.getCellOverlays(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].remove();
						}
						// A block at frame 120 reacts to the player instead of moving, after
						// setGameAction(-1). If its phase is 1, which kind 104 sets on the blocks
						// it spawns, it explodes at once: the 13 offsets inside 1 to 9 get anim
						// slots 1 and 2 set to 1, and update treats such cells as damage to the
						// player only. Any other frame-120 block switches to frame 240 and starts
						// the countdown in case 1 of update. Both paths return without moving and
						// without renewing nextActionTime.
						if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].frame == 120)
						{
							GameCanvas2.setGameAction(board, -1);
							if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].phase == 1)
							{
								for(int k = 0; k < 13; k++)
								{
									if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].col + GameCanvas2.getOffsetsX()[k] > 0 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].col + GameCanvas2.getOffsetsX()[k] < 10 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].row + GameCanvas2.getOffsetsY()[k] > 0 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].row + GameCanvas2.getOffsetsY()[k] < 10)
									{
										GameCanvas2.getAnimFrames(board)[GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].col + GameCanvas2.getOffsetsX()[k]][GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].row + GameCanvas2.getOffsetsY()[k]][1] = 1;
										GameCanvas2.getAnimFrames(board)[GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].col + GameCanvas2.getOffsetsX()[k]][GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].row + GameCanvas2.getOffsetsY()[k]][2] = 1;
									}
								}

								GameCanvas2.setAnimCount(board, 5);
								GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].remove();
								return;
							}
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].frame = 240;
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].redraw();
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0].nextMoveTime = GameCanvas2.getFrameTime(board) + 100L;
							return;
						}
					}
					// walk along the row of blocks and push them all if there is a free cell behind
					int x = col + GameCanvas2.getFrontCols()[shape][dir];
					int y = row + GameCanvas2.getDirY()[dir];
					for(; x != GameCanvas2.getColLimits()[shape][dir] && y != GameCanvas2.getRowLimits()[shape][dir] && (dir != 3 || x != 9); x += GameCanvas2.getDirX()[dir], y += GameCanvas2.getDirY()[dir])
					{
						// The first free cell behind the run decides whether the push happens.
						if(GameCanvas2.getCellSprites(board)[x + GameCanvas2.getDirX()[dir]][y + GameCanvas2.getDirY()[dir]][0][0] == null)
						{
							// The push is refused only when DragonBomb.bombs is 8 or 1 and that
							// free cell has a nonzero layer-1 effect; either way the walk ends at
							// the break below.
							if(DragonBomb.bombs != 8 && DragonBomb.bombs != 1 || GameCanvas2.getEffects(board)[x + GameCanvas2.getDirX()[dir]][y + GameCanvas2.getDirY()[dir]][1] == 0)
							{
								// Moves the run from the far end back to the first block, so every
								// block steps into a cell just emptied. The loop stops at the cell
								// directly in front of this piece: col + getFrontCols - dirX on
								// the x axis, or row on the y axis.
								for(; x != col + GameCanvas2.getFrontCols()[shape][dir] - GameCanvas2.getDirX()[dir] || y != row; x -= GameCanvas2.getDirX()[dir], y -= GameCanvas2.getDirY()[dir])
								{
									// The same hand-over as in the column push: the block moves to
									// slot 1 of its old cell, takes the pusher's slide settings
									// and starts sliding. Its col and row change first, so its
									// later advance clears the right cell.
									GameCanvas2.getCellSprites(board)[x][y][0][1] = GameCanvas2.getCellSprites(board)[x][y][0][0];
									GameCanvas2.getCellSprites(board)[x][y][0][0] = null;
									GameCanvas2.getCellSprites(board)[x][y][0][1].col += GameCanvas2.getDirX()[dir];
									GameCanvas2.getCellSprites(board)[x][y][0][1].row += GameCanvas2.getDirY()[dir];
									GameCanvas2.getCellSprites(board)[x + GameCanvas2.getDirX()[dir]][y + GameCanvas2.getDirY()[dir]][0][0] = GameCanvas2.getCellSprites(board)[x][y][0][1];
									GameCanvas2.getCellSprites(board)[x][y][0][1].heading = dir;
									GameCanvas2.getCellSprites(board)[x][y][0][1].moveSteps = speedStep;
									GameCanvas2.getCellSprites(board)[x][y][0][1].dxStep = dxStep;
									GameCanvas2.getCellSprites(board)[x][y][0][1].dyStep = dyStep;
									GameCanvas2.getCellSprites(board)[x][y][0][1].moveDelay = moveDelay;
									GameCanvas2.getCellSprites(board)[x][y][0][1].advance();
								}
							}
							// A free cell ends the walk whether or not the run was pushed.
							break;
						}
						// Any other occupant, or a block that is still sliding or not yet ready,
						// blocks the whole run, and nothing is pushed.
						if(GameCanvas2.getCellSprites(board)[x + GameCanvas2.getDirX()[dir]][y + GameCanvas2.getDirY()[dir]][0][0].kind != 1 || GameCanvas2.getCellSprites(board)[x + GameCanvas2.getDirX()[dir]][y + GameCanvas2.getDirY()[dir]][0][0].moveSteps != 0 || GameCanvas2.getCellSprites(board)[x + GameCanvas2.getDirX()[dir]][y + GameCanvas2.getDirY()[dir]][0][0].nextActionTime > GameCanvas2.getFrameTime(board))
							break;
					}

				}
				// The player also reacts to what lies directly ahead by dirX and dirY; this runs
				// whether or not a push happened.
				if(kind == 0)
				{
					if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0] != null)
					{
						// A kind 79 piece resting at frame 96 is switched back on by the player:
						// heading 0, frame 0, raised, 1 hit point and no action for 2 s. The
						// player itself only moves if the cell becomes free.
						if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 79 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].frame == 96)
						{
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].heading = 0;
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].frame = 0;
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].frameOffset = 0;
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].raised = true;
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].health = 1;
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].redraw();
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].nextActionTime = GameCanvas2.getFrameTime(board) + 2000L;
						} else
						if(!idle && (GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 88 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 15 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 27 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 32 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 52 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 53 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][0][0].kind == 13))
							hit(1);
					} else
					if(GameCanvas2.getEffects(board)[col + GameCanvas2.getDirX()[dir]][row + GameCanvas2.getDirY()[dir]][1] != 0)
					{
						// An empty cell ahead with a nonzero layer-1 effect. With bombs at 8, a
						// player who is not blinking takes 1 damage and the move is cancelled; at
						// 1 the move is just cancelled. At 16 or 58 the slide is slowed to six
						// 2-pixel steps, still 12 pixels, and dxStep and dyStep are recomputed
						// because they were set for the old step size. The cancelling returns skip
						// the nextActionTime update.
						if(DragonBomb.bombs == 8)
						{
							if(!idle)
								hit(1);
							return;
						}
						if(DragonBomb.bombs == 1)
							return;
						if(DragonBomb.bombs == 16 || DragonBomb.bombs == 58)
						{
							speedStep = 6;
							stepSize = 2;
							dxStep = GameCanvas2.getDirX()[dir] << 1;
							dyStep = GameCanvas2.getDirY()[dir] << 1;
						}
					}
				}
				// The move happens only if the front cell is free by now. The old footprint moves
				// from slot 0 to slot 1 of each entry, so those cells stay marked while the piece
				// leaves them; advance clears slot 1 when the slide ends.
				if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getFrontCols()[shape][dir]][row + GameCanvas2.getDirY()[dir]][0][0] == null)
				{
					GameCanvas2.getCellSprites(board)[col][row][0][0] = null;
					GameCanvas2.getCellSprites(board)[col][row][0][1] = this;
					if(shape != 0)
					{
						GameCanvas2.getCellSprites(board)[col][row - 1][1][0] = null;
						GameCanvas2.getCellSprites(board)[col][row - 1][1][1] = this;
						if(shape != 1)
						{
							GameCanvas2.getCellSprites(board)[col + 1][row][0][0] = null;
							GameCanvas2.getCellSprites(board)[col + 1][row - 1][1][0] = null;
							GameCanvas2.getCellSprites(board)[col][row - 2][2][0] = null;
							GameCanvas2.getCellSprites(board)[col + 1][row - 2][2][0] = null;
							GameCanvas2.getCellSprites(board)[col + 1][row][0][1] = this;
							GameCanvas2.getCellSprites(board)[col + 1][row - 1][1][1] = this;
							GameCanvas2.getCellSprites(board)[col][row - 2][2][1] = this;
							GameCanvas2.getCellSprites(board)[col + 1][row - 2][2][1] = this;
							if(shape != 2)
							{
								GameCanvas2.getCellSprites(board)[col + 2][row][0][0] = null;
								GameCanvas2.getCellSprites(board)[col + 2][row - 1][1][0] = null;
								GameCanvas2.getCellSprites(board)[col + 2][row - 2][2][0] = null;
								GameCanvas2.getCellSprites(board)[col + 2][row][0][1] = this;
								GameCanvas2.getCellSprites(board)[col + 2][row - 1][1][1] = this;
								GameCanvas2.getCellSprites(board)[col + 2][row - 2][2][1] = this;
							}
						}
					}
					// After col and row change, the piece claims slot 0 of the new footprint at
					// once, so other pieces see the target cells as taken for the whole slide.
					col += GameCanvas2.getDirX()[dir];
					row += GameCanvas2.getDirY()[dir];
					GameCanvas2.getCellSprites(board)[col][row][0][0] = this;
					if(shape != 0)
					{
						GameCanvas2.getCellSprites(board)[col][row - 1][1][0] = this;
						if(shape != 1)
						{
							GameCanvas2.getCellSprites(board)[col + 1][row][0][0] = this;
							GameCanvas2.getCellSprites(board)[col + 1][row - 1][1][0] = this;
							GameCanvas2.getCellSprites(board)[col][row - 2][2][0] = this;
							GameCanvas2.getCellSprites(board)[col + 1][row - 2][2][0] = this;
							if(shape != 2)
							{
								GameCanvas2.getCellSprites(board)[col + 2][row][0][0] = this;
								GameCanvas2.getCellSprites(board)[col + 2][row - 1][1][0] = this;
								GameCanvas2.getCellSprites(board)[col + 2][row - 2][2][0] = this;
							}
						}
					}
					// Three steps for speedStep 3; the first is taken now.
					moveSteps = speedStep;
					advance();
				}
			}
		}
		nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
	}

	/**
	 * Takes one pixel step of a slide. On the last step it clears the piece from the cells it
	 * left, sets nextActionTime to now plus moveDelay and cooldown, and applies terrain effects of
	 * the new cell; otherwise it schedules the next step after moveDelay. With speedStep 3 and
	 * moveDelay 50 started at time t, the steps run at about t, t + 50 and t + 100, and the next
	 * action is allowed at t + 150 + cooldown.
	 */
	public final void advance()
	{
		px += dxStep;
		py += dyStep;
		moveSteps--;
		if(moveSteps == 0)
		{
			if(stacked)
			{
				int slot;
				// The old cell is (col, row) minus the heading deltas, because col and row already
				// point at the new cell. The piece is found in that cell's overlay list, later
				// entries shift down one slot to keep the list without gaps, and the last used
				// slot is cleared.
				for(slot = 0; GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot] != this; slot++);
				for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot + 1] != null; slot++)
					GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot] = GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot + 1];

				GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot] = null;
				// Diagonal moves also remove the piece from the two side cells that move added.
				if(heading > 3)
				{
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot] != this; slot++);
					for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot + 1] != null; slot++)
						GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot] = GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot + 1];

					GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot] = null;
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot] != this; slot++);
					for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot + 1] != null; slot++)
						GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot] = GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot + 1];

					GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot] = null;
				}
				if(shape == 1)
				{
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot] != this; slot++);
					for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot + 1] != null; slot++)
						GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot] = GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot + 1];

					GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot] = null;
				}
			} else
			{
				// Solid pieces only clear slot 1, the leaving marker, of the old footprint; move
				// already set slot 0 of the new one.
				GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][1] = null;
				if(shape != 0)
				{
					GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][1] = null;
					if(shape != 1)
					{
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 1][row - GameCanvas2.getDirY()[heading]][0][1] = null;
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 1][row - GameCanvas2.getDirY()[heading] - 1][1][1] = null;
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 2][2][1] = null;
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 1][row - GameCanvas2.getDirY()[heading] - 2][2][1] = null;
						if(shape != 2)
						{
							GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 2][row - GameCanvas2.getDirY()[heading]][0][1] = null;
							GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 2][row - GameCanvas2.getDirY()[heading] - 1][1][1] = null;
							GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 2][row - GameCanvas2.getDirY()[heading] - 2][2][1] = null;
						}
					}
				}
			}
			// Arrival: the next action waits for one more moveDelay plus the cooldown.
			nextActionTime = GameCanvas2.getFrameTime(board) + (long)(moveDelay + cooldown);
		} else
		{
			nextFrameTime = GameCanvas2.getFrameTime(board) + (long)moveDelay;
		}
		// The dirty area is widened by the trail tables for the heading, in cells and in steps of
		// stepSize pixels, so the strip left behind by the last step is repainted.
		board.queueDraw(col - GameCanvas2.getTrailLeft()[heading], row - GameCanvas2.getCellsHigh()[shape] - GameCanvas2.getTrailUp()[heading] + 1, GameCanvas2.getCellsWide()[shape] + GameCanvas2.getTrailWide()[heading], GameCanvas2.getCellsHigh()[shape] + GameCanvas2.getTrailHigh()[heading], px - stepSize * GameCanvas2.getTrailLeft()[heading], py - stepSize * GameCanvas2.getTrailUp()[heading], imageW + stepSize * GameCanvas2.getTrailWide()[heading], imageH + stepSize * GameCanvas2.getTrailHigh()[heading]);
		// Terrain effects apply on arrival only, after the redraw for the final step.
		if(moveSteps == 0)
		{
			// After a slowed slide under bombs 16 or 58, landing on a cell without an effect
			// restores three steps of 4 pixels.
			if(kind == 0 && (DragonBomb.bombs == 16 || DragonBomb.bombs == 58))
				if(GameCanvas2.getEffects(board)[col][row][1] == 0)
				{
					speedStep = 3;
					stepSize = 4;
					return;
				}
			// With bombs at 50, any layer-1 value other than 108 carries the player or a block on
			// to the next cell in direction (value - 120) / 12, so 144 gives direction 2. Kind 93
			// writes values of this form along its line.
			if((kind == 0 || kind == 1) && DragonBomb.bombs == 50)
			{
				if(GameCanvas2.getEffects(board)[col][row][1] != 108)
				{
					moveDelay = 50;
					move((GameCanvas2.getEffects(board)[col][row][1] - 120) / 12);
					return;
				}
			} else
			if((kind == 0 || kind == 1) && DragonBomb.bombs == 51)
				if(GameCanvas2.getEffects(board)[col][row][1] != 0 || GameCanvas2.getEffects(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][1] != 0)
				{
					// With bombs at 51, an effect on the new cell or on the one just left sends
					// the piece on in a random direction from 0 to 3.
					moveDelay = 50;
					move(RandomUtil.randomInt(0, 3));
				}
		}
	}

	/**
	 * Takes the piece off the board. It updates shared counters for the player and for armed
	 * pieces, marks the slot inactive, clears its cell entries, including those of a slide in
	 * progress, and queues a redraw. A stacked piece must still be listed in its overlay cells.
	 */
	public final void remove()
	{
		// Removing the player lowers DragonBomb.level, marks the life bar for redraw and schedules
		// the board's next tick 2 s later.
		if(kind == 0)
		{
			DragonBomb.level--;
			GameCanvas2.setLifeBarDirty(board, true);
			GameCanvas2.setNextTickTime(board, GameCanvas2.getFrameTime(board) + 2000L);
		} else
		if(armed)
		{
			// Each armed piece adds 36, and tile 5 shows the chain count divided by the event
			// count and by 12. From a chain count of 0 with two armed pieces, the first removal
			// gives 36 / 2 / 12 = 1 and the second 72 / 2 / 12 = 3, so the value reaches 3 once
			// every armed piece is gone.
			GameCanvas2.addChainCount(board, 36);
			GameCanvas2.getTileMap(board)[5] = (byte)(GameCanvas2.getChainCount(board) / GameCanvas2.getEventCount(board) / 12);
			// Tile 5 of row 0 is 12 pixels wide and starts at x 60, which is 5 × 12.
			board.queueDraw(5, 0, 1, 1, 60, 0, 12, 17);
			// At 3, actors[0] with full health (5) gains a level, and the next tick is scheduled 2
			// s later.
			if(GameCanvas2.getTileMap(board)[5] == 3)
			{
				if(GameCanvas2.getActors(board)[0].health == 5)
				{
					DragonBomb.level++;
					GameCanvas2.setLifeBarDirty(board, true);
				}
				GameCanvas2.setNextTickTime(board, GameCanvas2.getFrameTime(board) + 2000L);
			}
		}
		// Set before the cell tables are cleared; from here on init may reuse the slot.
		inactive = true;
		// Stacked pieces leave the overlay list of their cell and, for shape 1, of the cell above.
		// Mid-slide they are still listed in the cell they were leaving, so those entries go too.
		if(stacked)
		{
			int slot;
			for(slot = 0; GameCanvas2.getCellOverlays(board)[col][row][0][slot] != this; slot++);
			for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col][row][0][slot + 1] != null; slot++)
				GameCanvas2.getCellOverlays(board)[col][row][0][slot] = GameCanvas2.getCellOverlays(board)[col][row][0][slot + 1];

			GameCanvas2.getCellOverlays(board)[col][row][0][slot] = null;
			if(shape == 1)
			{
				for(slot = 0; GameCanvas2.getCellOverlays(board)[col][row - 1][1][slot] != this; slot++);
				for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col][row - 1][1][slot + 1] != null; slot++)
					GameCanvas2.getCellOverlays(board)[col][row - 1][1][slot] = GameCanvas2.getCellOverlays(board)[col][row - 1][1][slot + 1];

				GameCanvas2.getCellOverlays(board)[col][row - 1][1][slot] = null;
			}
			if(moveSteps != 0)
			{
				for(slot = 0; GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot] != this; slot++);
				for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot + 1] != null; slot++)
					GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot] = GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot + 1];

				GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][slot] = null;
				if(heading > 3)
				{
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot] != this; slot++);
					for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot + 1] != null; slot++)
						GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot] = GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot + 1];

					GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row][0][slot] = null;
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot] != this; slot++);
					for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot + 1] != null; slot++)
						GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot] = GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot + 1];

					GameCanvas2.getCellOverlays(board)[col][row - GameCanvas2.getDirY()[heading]][0][slot] = null;
				}
				if(shape == 1)
				{
					for(slot = 0; GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot] != this; slot++);
					for(; slot < 15 && GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot + 1] != null; slot++)
						GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot] = GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot + 1];

					GameCanvas2.getCellOverlays(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][slot] = null;
				}
			}
		} else
		{
			// Solid pieces clear slot 0 of their footprint and, mid-slide, slot 1 of the footprint
			// they were leaving.
			GameCanvas2.getCellSprites(board)[col][row][0][0] = null;
			if(shape != 0)
			{
				GameCanvas2.getCellSprites(board)[col][row - 1][1][0] = null;
				if(shape != 1)
				{
					GameCanvas2.getCellSprites(board)[col + 1][row][0][0] = null;
					GameCanvas2.getCellSprites(board)[col + 1][row - 1][1][0] = null;
					GameCanvas2.getCellSprites(board)[col][row - 2][2][0] = null;
					GameCanvas2.getCellSprites(board)[col + 1][row - 2][2][0] = null;
					if(shape != 2)
					{
						GameCanvas2.getCellSprites(board)[col + 2][row][0][0] = null;
						GameCanvas2.getCellSprites(board)[col + 2][row - 1][1][0] = null;
						GameCanvas2.getCellSprites(board)[col + 2][row - 2][2][0] = null;
					}
				}
			}
			if(moveSteps != 0)
			{
				GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][1] = null;
				if(shape != 0)
				{
					GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 1][1][1] = null;
					if(shape != 1)
					{
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 1][row - GameCanvas2.getDirY()[heading]][0][1] = null;
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 1][row - GameCanvas2.getDirY()[heading] - 1][1][1] = null;
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading] - 2][2][1] = null;
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 1][row - GameCanvas2.getDirY()[heading] - 2][2][1] = null;
						if(shape != 2)
						{
							GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 2][row - GameCanvas2.getDirY()[heading]][0][1] = null;
							GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 2][row - GameCanvas2.getDirY()[heading] - 1][1][1] = null;
							GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading] + 2][row - GameCanvas2.getDirY()[heading] - 2][2][1] = null;
						}
					}
				}
			}
		}
		// Mid-slide, the dirty area grows by the trail tables so that both cells are repainted.
		if(moveSteps == 0)
			board.queueDraw(col, row - GameCanvas2.getCellsHigh()[shape] + 1, GameCanvas2.getCellsWide()[shape], GameCanvas2.getCellsHigh()[shape], px, py, imageW, imageH);
		else
			board.queueDraw(col - GameCanvas2.getTrailLeft()[heading], row - GameCanvas2.getCellsHigh()[shape] - GameCanvas2.getTrailUp()[heading] + 1, GameCanvas2.getCellsWide()[shape] + GameCanvas2.getTrailWide()[heading], GameCanvas2.getCellsHigh()[shape] + GameCanvas2.getTrailHigh()[heading], px, py, imageW, imageH);
	}

	/**
	 * Queues the piece's area for repainting: the footprint alone at rest, or the footprint
	 * widened by the trail tables for the heading while sliding, so both cells are covered.
	 */
	public final void redraw()
	{
		if(moveSteps == 0)
			board.queueDraw(col, row - GameCanvas2.getCellsHigh()[shape] + 1, GameCanvas2.getCellsWide()[shape], GameCanvas2.getCellsHigh()[shape], px, py, imageW, imageH);
		else
			board.queueDraw(col - GameCanvas2.getTrailLeft()[heading], row - GameCanvas2.getCellsHigh()[shape] - GameCanvas2.getTrailUp()[heading] + 1, GameCanvas2.getCellsWide()[shape] + GameCanvas2.getTrailWide()[heading], GameCanvas2.getCellsHigh()[shape] + GameCanvas2.getTrailHigh()[heading], px, py, imageW, imageH);
	}

	/**
	 * Deals damage. Damage at or above health sets it to 0 and removes the piece; otherwise health
	 * drops and a 1 s blink starts. The player's life bar moves 4 units per hit point: at health
	 * 5, hit(1) leaves 4 and shifts 4 units from drain to fill, while a fatal hit shifts all
	 * remaining drain at once. Inactive pieces ignore the call.
	 */
	public final void hit(int damage)
	{
		if(inactive)
			return;
		if(health <= damage)
		{
			health = 0;
			if(kind == 0)
			{
				GameCanvas2.addLifeFill(board, GameCanvas2.getLifeDrain(board));
				GameCanvas2.setLifeDrain(board, 0);
				GameCanvas2.setLifeBarPending(board, true);
				GameCanvas2.setLifeBarTime(board, GameCanvas2.getFrameTime(board) + 100L);
			}
		} else
		{
			health -= damage;
			if(kind == 0)
			{
				GameCanvas2.addLifeFill(board, damage << 2);
				GameCanvas2.reduceLifeDrain(board, damage << 2);
				GameCanvas2.setLifeBarPending(board, true);
				GameCanvas2.setLifeBarTime(board, GameCanvas2.getFrameTime(board) + 100L);
			}
		}
		if(health != 0)
		{
			savedVisible = visible;
			blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
			blinkTimer = 0L;
			idle = true;
		} else
		{
			remove();
		}
	}

	/**
	 * Advances the piece by one tick. In order it handles the blink or blast damage, the raised
	 * frame toggle, the next slide step, the behaviour of its kind, and then the generic spawning,
	 * contact damage and movement; many kind cases return to skip that last part.
	 */
	public final void update()
	{
		if(idle)
		{
			// At the end of the blink visibility returns to savedVisible, and the piece can take
			// blast damage again.
			if(blinkEnd <= GameCanvas2.getFrameTime(board))
			{
				visible = savedVisible;
				idle = false;
				redraw();
			} else
			if(blinkTimer <= GameCanvas2.getFrameTime(board))
			{
				// Flips every 100 ms, so a 1 s blink flips about ten times.
				visible = !visible;
				blinkTimer = GameCanvas2.getFrameTime(board) + 100L;
				redraw();
			}
		} else
		if(health != 0 && (DragonBomb.bombs != 30 || GameCanvas2.getAnimFrames(board)[col][row][0] == 0) && ((shape == 0 || shape == 1) && GameCanvas2.getAnimFrames(board)[col][row][1] != 0 && (kind == 0 || GameCanvas2.getAnimFrames(board)[col][row][2] == 0) || shape == 2 && (GameCanvas2.getAnimFrames(board)[col][row][1] != 0 && (kind == 0 || GameCanvas2.getAnimFrames(board)[col][row][2] == 0) || GameCanvas2.getAnimFrames(board)[col + 1][row][1] != 0 && (kind == 0 || GameCanvas2.getAnimFrames(board)[col + 1][row][2] == 0)) || shape == 3 && (GameCanvas2.getAnimFrames(board)[col][row][1] != 0 && (kind == 0 || GameCanvas2.getAnimFrames(board)[col][row][2] == 0) || GameCanvas2.getAnimFrames(board)[col + 1][row][1] != 0 && (kind == 0 || GameCanvas2.getAnimFrames(board)[col + 1][row][2] == 0) || GameCanvas2.getAnimFrames(board)[col + 2][row][1] != 0 && (kind == 0 || GameCanvas2.getAnimFrames(board)[col + 2][row][2] == 0))))
		{
			// Blast damage. It is reached when the piece has health and anim slot 1 is set on one
			// of its base cells: one cell for shapes 0 and 1, two or three for the wider shapes.
			// For every kind but the player, slot 2 of that cell must also be 0, so blasts that
			// set slot 2 to 1 hurt only the player; with bombs at 30, anim slot 0 of its own cell
			// must also be 0. A player at frame 96 takes 3, everything else 1, and the blink that
			// follows keeps the same blast from counting again while it lasts.
			if(kind == 0 && frame == 96)
				hit(3);
			else
				hit(1);
			if(inactive)
				return;
		}
		if(raised && nextBlinkTime <= GameCanvas2.getFrameTime(board))
		{
			// Example for shape 3: the offset is 36, so frame rises by 36 and falls by 36 on the
			// next toggle; shapes 0 and 1 use 12.
			if(frameOffset == 0)
			{
				if(shape < 2)
					frameOffset = 12;
				else
					frameOffset = shape * 12;
				frame += frameOffset;
			} else
			{
				if(shape < 2)
					frame -= 12;
				else
					frame -= shape * 12;
				frameOffset = 0;
			}
			nextBlinkTime = GameCanvas2.getFrameTime(board) + (long)tickDelay;
			redraw();
		}
		// Continues a slide started by move or by a pusher.
		if(moveSteps != 0 && nextFrameTime <= GameCanvas2.getFrameTime(board))
			advance();
		switch(kind)
		{
		case 0:
			// A modeTimer of -1 is what mode 3 leaves after its last move, for example after kind
			// 72 has flung the player at speed 2 × 6; normal speed and delay are restored.
			if(modeTimer == -1)
			{
				speedStep = 3;
				stepSize = 4;
				moveDelay = 50;
				modeTimer = 0;
			}
			// Frame 96 is set on the player by kind 106 for 5 s. Once nextActionTime passes, the
			// frame returns to frameOffset and the heading to 0.
			if(frame == 96 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				frame = frameOffset;
				redraw();
				heading = 0;
			}
			break;

		// Block countdown, running once the frame has left 120. From 240 at step 0 it goes to 132
		// after 100 ms, then 144, 156, 168 and 180 one second apart, back to 240 after another
		// second, and explodes 100 ms later. A block pushed at time t therefore explodes at about
		// t + 5.2 s.
		case 1:
			if(frame != 120 && nextMoveTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame == 240)
				{
					// The blast covers the 13 offsets around the block that lie inside 1 to 9.
					// Outside bombs 8, 1 and 62, anim slots 0 and 2 are cleared too, so the blast
					// damages every piece with health. The other variants only set slot 1 and
					// leave slot 2 as it was; bombs 8 or 1 also wipe layer-1 effects in the area.
					if(step != 0)
					{
						if(DragonBomb.bombs != 8 && DragonBomb.bombs != 1)
						{
							if(DragonBomb.bombs == 62)
							{
								// With bombs at 62, a cell holding kind 122 is spared. When that
								// happens at an even offset index below 8, or the cell lies off
								// the board, the next offset is skipped as well.
								for(int k = 0; k < 13; k++)
								{
									if(col + GameCanvas2.getOffsetsX()[k] > 0 && col + GameCanvas2.getOffsetsX()[k] < 10 && row + GameCanvas2.getOffsetsY()[k] > 0 && row + GameCanvas2.getOffsetsY()[k] < 10 && (GameCanvas2.getCellSprites(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][0][0] == null || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][0][0].kind != 122))
										GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][1] = 1;
									else
									if(k < 8 && k % 2 == 0)
										k++;
								}

							} else
							{
								for(int k = 0; k < 13; k++)
									if(col + GameCanvas2.getOffsetsX()[k] > 0 && col + GameCanvas2.getOffsetsX()[k] < 10 && row + GameCanvas2.getOffsetsY()[k] > 0 && row + GameCanvas2.getOffsetsY()[k] < 10)
									{
										GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][0] = 0;
										GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][1] = 1;
										GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][2] = 0;
									}

							}
						} else
						{
							for(int k = 0; k < 13; k++)
							{
								if(col + GameCanvas2.getOffsetsX()[k] > 0 && col + GameCanvas2.getOffsetsX()[k] < 10 && row + GameCanvas2.getOffsetsY()[k] > 0 && row + GameCanvas2.getOffsetsY()[k] < 10)
								{
									GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][1] = 1;
									if(GameCanvas2.getEffects(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][1] != 0)
										board.setEffect(0, col + GameCanvas2.getOffsetsX()[k], row + GameCanvas2.getOffsetsY()[k], 0, 0);
								}
							}

						}
						GameCanvas2.setAnimCount(board, 5);
						remove();
						return;
					}
					frame = 132;
					nextMoveTime = GameCanvas2.getFrameTime(board) + 1000L;
					step = 1;
				} else
				if(frame == 180)
				{
					frame = 240;
					nextMoveTime = GameCanvas2.getFrameTime(board) + 100L;
				} else
				{
					frame += 12;
					nextMoveTime = GameCanvas2.getFrameTime(board) + 1000L;
				}
				redraw();
			}
			break;

		// Kind 67 alternates between waiting and flinging. A frame of 24 or more means it has just
		// flung: it returns to its resting frame, slows its toggle back to 500 ms and reschedules.
		// Otherwise a resting block in layer 0 of its own cell is launched in a random direction
		// from 0 to 3, as three mode-3 moves with 10 ms steps. This piece meanwhile shows frame 24
		// plus its toggle offset, with a 50 ms toggle, for 500 ms.
		case 67:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame >= 24)
				{
					frame = frameOffset;
					tickDelay = 500;
					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(GameCanvas2.getCellSprites(board)[col][row][0][0] != null && GameCanvas2.getCellSprites(board)[col][row][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col][row][0][0].moveSteps == 0)
				{
					frame = 24 + frameOffset;
					tickDelay = 50;
					nextActionTime = GameCanvas2.getFrameTime(board) + 500L;
					nextBlinkTime = 0L;
					GameCanvas2.getCellSprites(board)[col][row][0][0].heading = RandomUtil.randomInt(0, 3);
					GameCanvas2.getCellSprites(board)[col][row][0][0].moveDelay = 10;
					GameCanvas2.getCellSprites(board)[col][row][0][0].mode = 3;
					GameCanvas2.getCellSprites(board)[col][row][0][0].modeTimer = 3;
					return;
				}
			}
			break;

		// Kind 68 needs one blast to finish. On its first tick (step 0) it starts a 1 s blink that
		// leaves it invisible. At step 1, a blast on its cell starts the same blink again and
		// moves it to step 2, and once that blink is over the piece removes itself.
		case 68:
			if(step != 0 && (step != 1 || GameCanvas2.getAnimFrames(board)[col][row][1] == 0))
			{
				if(step == 2 && !idle)
				{
					remove();
					return;
				}
				break;
			}
			savedVisible = false;
			blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
			nextActionTime = GameCanvas2.getFrameTime(board) + 1000L;
			blinkTimer = 0L;
			idle = true;
			step++;
			return;

		// While actors[0] is sliding, kind 70 moves too, in the direction getSideOrder gives for
		// that piece's heading.
		case 70:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && GameCanvas2.getActors(board)[0].moveSteps != 0)
				move(GameCanvas2.getSideOrder()[GameCanvas2.getActors(board)[0].heading]);
			break;

		// Kind 72 flings a kind 0 or kind 1 piece right in front: same heading, three mode-3 moves
		// at speed 2 × 6 with 10 ms between steps. It then waits for its own cooldown.
		case 72:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0] != null && (GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].kind == 1))
			{
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].heading = heading;
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].speedStep = 2;
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].stepSize = 6;
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].moveDelay = 10;
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].mode = 3;
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].modeTimer = 3;
				nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				return;
			}
			break;

		// Kind 73 walks at random until actors[0] is straight ahead along its heading, then
		// charges in mode 3 with modeTimer set to the distance: facing 0 at row 2 with actors[0]
		// at row 6, modeTimer is 4. During the charge, an adjacent actors[0] ahead that is not
		// blinking takes 1 damage, and the piece turns by getSideOrder for three more moves.
		case 73:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(mode == 4)
				{
					hostile = true;
					moveDelay = 100;
					mode = 0;
				}
				if(mode == 0)
				{
					if(col == GameCanvas2.getActors(board)[0].col)
					{
						if(heading == 0 && row < GameCanvas2.getActors(board)[0].row)
						{
							hostile = false;
							moveDelay = 50;
							mode = 3;
							modeTimer = GameCanvas2.getActors(board)[0].row - row;
						} else
						if(heading == 1 && row > GameCanvas2.getActors(board)[0].row)
						{
							hostile = false;
							moveDelay = 50;
							mode = 3;
							modeTimer = row - GameCanvas2.getActors(board)[0].row;
						}
						break;
					}
					if(row == GameCanvas2.getActors(board)[0].row)
					{
						if(heading == 2 && col > GameCanvas2.getActors(board)[0].col)
						{
							hostile = false;
							moveDelay = 50;
							mode = 3;
							modeTimer = col - GameCanvas2.getActors(board)[0].col;
						} else
						if(heading == 3 && col < GameCanvas2.getActors(board)[0].col)
						{
							hostile = false;
							moveDelay = 50;
							mode = 3;
							modeTimer = GameCanvas2.getActors(board)[0].col - col;
						}
					}
					break;
				}
				if(!GameCanvas2.getActors(board)[0].idle && (heading == 0 && col == GameCanvas2.getActors(board)[0].col && row + 1 == GameCanvas2.getActors(board)[0].row || heading == 1 && col == GameCanvas2.getActors(board)[0].col && row - 1 == GameCanvas2.getActors(board)[0].row || heading == 2 && col - 1 == GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row || heading == 3 && col + 1 == GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row))
				{
					GameCanvas2.getActors(board)[0].hit(1);
					heading = GameCanvas2.getSideOrder()[heading];
					mode = 3;
					modeTimer = 3;
				}
			}
			break;

		// Kind 75 lives for a few 100 ms frames. While it exists, a block in its cell becomes kind
		// 76 on the same object; remove comes first, so the block's old entries are cleared before
		// init registers it again. At each deadline, frame 96 advances to 108 for another 100 ms,
		// and any other frame removes the piece.
		case 75:
			if(step == 0)
			{
				nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
				step = 1;
			}
			if(GameCanvas2.getCellSprites(board)[col][row][0][0] != null && GameCanvas2.getCellSprites(board)[col][row][0][0].kind == 1)
			{
				Piece piece = GameCanvas2.getCellSprites(board)[col][row][0][0];
				piece.remove();
				piece.init(76, col, row, 0);
			}
			if(nextFrameTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame == 96)
				{
					frame = 108;
					redraw();
					nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
					break;
				}
				remove();
				return;
			}
			break;

		// Kind 76 explodes when a kind 0 piece occupies any of the eight surrounding cells in
		// layer 0. Its blast sets only anim slot 1 and leaves slot 2 as it was.
		case 76:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && (GameCanvas2.getCellSprites(board)[col][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col][row + 1][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col][row - 1][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col - 1][row][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col + 1][row][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].kind == 0 || GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0].kind == 0))
			{
				for(int k = 0; k < 13; k++)
					if(col + GameCanvas2.getOffsetsX()[k] > 0 && col + GameCanvas2.getOffsetsX()[k] < 10 && row + GameCanvas2.getOffsetsY()[k] > 0 && row + GameCanvas2.getOffsetsY()[k] < 10)
						GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][1] = 1;

				GameCanvas2.setAnimCount(board, 5);
				remove();
				return;
			}
			break;

		// Whenever cell (1, 1) has no layer-1 effect, all 81 cells from (1, 1) to (9, 9) get
		// effect 12 in layer 1.
		case 77:
			if(GameCanvas2.getEffects(board)[1][1][1] == 0)
			{
				for(int y = 1; y < 10; y++)
				{
					for(int x = 1; x < 10; x++)
						board.setEffect(1, x, y, 12, 0);

				}

			}
			// nextActionTime is 0 only on a slot that has never acted, since init does not reset
			// it. That first tick, or a blast on its cell before step 5, shows frame 24 and starts
			// a 1 s blink that ends invisible. The first case pushes nextMoveTime back by 1 s; the
			// blast case moves to step 5, after which the piece removes itself.
			if(nextActionTime == 0L || step != 5 && GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
			{
				frame = 24;
				savedVisible = false;
				blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
				if(nextActionTime == 0L)
					nextMoveTime += 1000L;
				else
					step = 5;
				nextActionTime = GameCanvas2.getFrameTime(board) + 1000L;
				blinkTimer = 0L;
				idle = true;
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				// Step cycle: step 0, once nextMoveTime is due, and step 2 show frame 48 and hide
				// in a 2 s blink. Steps 1 and 3 reappear at frame 0 and place kind 78 in each free
				// child slot whose direction, 0 to 7, stays off the border. Step 4 reschedules and
				// returns to 0, so every cycle hides and spawns twice.
				if(step == 0 && nextMoveTime <= GameCanvas2.getFrameTime(board) || step == 2)
				{
					frame = 48;
					savedVisible = false;
					blinkEnd = GameCanvas2.getFrameTime(board) + 2000L;
					nextActionTime = GameCanvas2.getFrameTime(board) + 1500L;
					blinkTimer = 0L;
					idle = true;
					step++;
					break;
				}
				if(step != 1 && step != 3)
				{
					if(step == 4)
					{
						nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
						step = 0;
						break;
					}
					if(step == 5)
					{
						remove();
						return;
					}
					break;
				}
				frame = 0;
				for(int dir = 0; dir < 8; dir++)
					if(GameCanvas2.getActors(board)[groupIndex + dir].inactive && col != GameCanvas2.getColLimits()[0][dir] && row != GameCanvas2.getRowLimits()[0][dir])
						GameCanvas2.getActors(board)[groupIndex + dir].init(78, col + GameCanvas2.getDirX()[dir], row + GameCanvas2.getDirY()[dir], dir);

				nextActionTime = GameCanvas2.getFrameTime(board) + 500L;
				step++;
			}
			break;

		// Kind 79 at frame 96 is dormant, with health 0, which makes it immune to blasts. It stays
		// so while any of the eight neighbours holds a block whose frame is not 120, or a blast
		// marks its own cell; otherwise it wakes with frame 0, raised and 1 hit point. Awake, at
		// rest and ready, the same neighbour test sends it back to frame 96.
		case 79:
			if(frame == 96)
			{
				if(GameCanvas2.getCellSprites(board)[col][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col][row + 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col][row - 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col][row - 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col - 1][row][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col - 1][row][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col + 1][row][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + 1][row][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0].frame != 120 || GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
					return;
				frame = 0;
				raised = true;
				health = 1;
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && (GameCanvas2.getCellSprites(board)[col][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col][row + 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col][row - 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col][row - 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col - 1][row][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col - 1][row][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col + 1][row][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + 1][row][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col - 1][row + 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col - 1][row - 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].frame != 120 || GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + 1][row - 1][0][0].frame != 120))
			{
				frame = 96;
				raised = false;
				health = 0;
				redraw();
				return;
			}
			break;

		case 81:
			// A blast removes kind 81. If it had already destroyed a block (step 1), the same
			// object comes back as a block in its cell.
			if(GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
			{
				remove();
				if(step == 1)
					init(1, col, row, 0);
				return;
			}
			// Only a resting block at frame 120 right ahead is destroyed, and only once, since
			// step becomes 1.
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && step == 0 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].frame == 120)
			{
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].remove();
				step = 1;
			}
			break;

		// Kind 82 carries a frame-120 block. At step 0 it stores the block's frame as a layer-0
		// effect on the block's cell, removes the block and moves in. At step 1 it settles at
		// frame 96, clears that effect from its own cell, stops generic movement (mode 4) and
		// starts a random timer. The branch further down runs on a blast, or when that timer
		// expires at frame 96.
		case 82:
			if(GameCanvas2.getAnimFrames(board)[col][row][1] == 0 && (frame != 96 || nextMoveTime > GameCanvas2.getFrameTime(board)))
			{
				if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
				{
					if(step == 0 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].frame == 120)
					{
						board.setEffect(0, col + GameCanvas2.getDirX()[heading], row + GameCanvas2.getDirY()[heading], GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].frame, 0);
						GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].remove();
						move(heading);
						step = 1;
						return;
					}
					if(step == 1)
					{
						frame = 96;
						redraw();
						board.setEffect(0, col, row, 0, 0);
						raised = false;
						mode = 4;
						nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
						step = 2;
					}
				}
				break;
			}
			// Ending: a blast while carrying (step 1) only drops the stored effect, a piece at
			// frame 96 explodes over the 13 offsets, and at step 0 it simply goes. In every case
			// it is removed.
			if(step == 1)
				board.setEffect(0, col, row, 0, 0);
			else
			if(frame == 96)
			{
				for(int k = 0; k < 13; k++)
					if(col + GameCanvas2.getOffsetsX()[k] > 0 && col + GameCanvas2.getOffsetsX()[k] < 10 && row + GameCanvas2.getOffsetsY()[k] > 0 && row + GameCanvas2.getOffsetsY()[k] < 10)
						GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][1] = 1;

				GameCanvas2.setAnimCount(board, 5);
			}
			remove();
			return;

		// Kind 83 checks the cells below col and col + 1 and blasts a resting block in either one.
		// The 13 offsets around that block get anim slots 1 and 2 set, which hurt only the player,
		// and both cells can fire on the same tick.
		case 83:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(GameCanvas2.getCellSprites(board)[col][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col][row + 1][0][0].moveSteps == 0)
				{
					for(int k = 0; k < 13; k++)
					{
						if(col + GameCanvas2.getOffsetsX()[k] > 0 && col + GameCanvas2.getOffsetsX()[k] < 10 && row + GameCanvas2.getOffsetsY()[k] + 1 > 0 && row + GameCanvas2.getOffsetsY()[k] + 1 < 10)
						{
							GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k] + 1][1] = 1;
							GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k] + 1][2] = 1;
						}
					}

					GameCanvas2.setAnimCount(board, 5);
					GameCanvas2.getCellSprites(board)[col][row + 1][0][0].remove();
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				}
				if(GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].moveSteps == 0)
				{
					for(int k = 0; k < 13; k++)
					{
						if(col + GameCanvas2.getOffsetsX()[k] + 1 > 0 && col + GameCanvas2.getOffsetsX()[k] + 1 < 10 && row + GameCanvas2.getOffsetsY()[k] + 1 > 0 && row + GameCanvas2.getOffsetsY()[k] + 1 < 10)
						{
							GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k] + 1][row + GameCanvas2.getOffsetsY()[k] + 1][1] = 1;
							GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k] + 1][row + GameCanvas2.getOffsetsY()[k] + 1][2] = 1;
						}
					}

					GameCanvas2.setAnimCount(board, 5);
					GameCanvas2.getCellSprites(board)[col + 1][row + 1][0][0].remove();
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				}
			}
			break;

		// Kind 84 strikes a non-blinking actors[0] in line ahead at any distance: 1 damage at
		// once, plus a kind 85 marker from its first child slot at that cell, which case 85
		// removes after 100 ms.
		case 84:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && !GameCanvas2.getActors(board)[0].idle && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)))
			{
				GameCanvas2.getActors(board)[0].hit(1);
				GameCanvas2.getActors(board)[groupIndex].init(85, GameCanvas2.getActors(board)[0].col, GameCanvas2.getActors(board)[0].row, 0);
				GameCanvas2.getActors(board)[groupIndex].nextActionTime = GameCanvas2.getFrameTime(board) + 100L;
				nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				return;
			}
			break;

		case 85:
			if(nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				remove();
				return;
			}
			break;

		// Kind 86 fires kind 87 when actors[0] is ahead and within two cells of its line, using
		// the first free of its two child slots. The shot's step is 8 minus the distance: facing 0
		// at row 2 with actors[0] at row 5, step is 5.
		case 86:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
				switch(heading)
				{
				case 0:
					if(row < GameCanvas2.getActors(board)[0].row && GameCanvas2.getActors(board)[0].col >= col - 2 && GameCanvas2.getActors(board)[0].col <= col + 2)
					{
						if(GameCanvas2.getActors(board)[groupIndex].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex].init(87, col, row, 0);
							GameCanvas2.getActors(board)[groupIndex].step = 8 - (GameCanvas2.getActors(board)[0].row - row);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						} else
						if(GameCanvas2.getActors(board)[groupIndex + 1].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex + 1].init(87, col, row, 0);
							GameCanvas2.getActors(board)[groupIndex + 1].step = 8 - (GameCanvas2.getActors(board)[0].row - row);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						}
					}
					break;

				case 1:
					if(row > GameCanvas2.getActors(board)[0].row && GameCanvas2.getActors(board)[0].col >= col - 2 && GameCanvas2.getActors(board)[0].col <= col + 2)
					{
						if(GameCanvas2.getActors(board)[groupIndex].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex].init(87, col, row, 1);
							GameCanvas2.getActors(board)[groupIndex].step = 8 - (row - GameCanvas2.getActors(board)[0].row);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						} else
						if(GameCanvas2.getActors(board)[groupIndex + 1].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex + 1].init(87, col, row, 1);
							GameCanvas2.getActors(board)[groupIndex + 1].step = 8 - (row - GameCanvas2.getActors(board)[0].row);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						}
					}
					break;

				case 2:
					if(col > GameCanvas2.getActors(board)[0].col && GameCanvas2.getActors(board)[0].row >= row - 2 && GameCanvas2.getActors(board)[0].row <= row + 2)
					{
						if(GameCanvas2.getActors(board)[groupIndex].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex].init(87, col, row, 2);
							GameCanvas2.getActors(board)[groupIndex].step = 8 - (col - GameCanvas2.getActors(board)[0].col);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						} else
						if(GameCanvas2.getActors(board)[groupIndex + 1].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex + 1].init(87, col, row, 2);
							GameCanvas2.getActors(board)[groupIndex + 1].step = 8 - (col - GameCanvas2.getActors(board)[0].col);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						}
					}
					break;

				case 3:
					if(col < GameCanvas2.getActors(board)[0].col && GameCanvas2.getActors(board)[0].row >= row - 2 && GameCanvas2.getActors(board)[0].row <= row + 2)
					{
						if(GameCanvas2.getActors(board)[groupIndex].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex].init(87, col, row, 3);
							GameCanvas2.getActors(board)[groupIndex].step = 8 - (GameCanvas2.getActors(board)[0].col - col);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						} else
						if(GameCanvas2.getActors(board)[groupIndex + 1].inactive)
						{
							GameCanvas2.getActors(board)[groupIndex + 1].init(87, col, row, 3);
							GameCanvas2.getActors(board)[groupIndex + 1].step = 8 - (GameCanvas2.getActors(board)[0].col - col);
							nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						}
					}
					break;

				default:
					break;
				}
			break;

		// Kind 87 becomes kind 88 once modeTimer has dropped to step or below and layer 0 of its
		// cell is empty. If it moves in mode 3, each move lowers modeTimer by one, so a smaller
		// step, which kind 86 sets for a larger distance, means a longer flight.
		case 87:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && modeTimer <= step && GameCanvas2.getCellSprites(board)[col][row][0][0] == null)
			{
				remove();
				init(88, col, row, 0);
				return;
			}
			break;

		// Kind 88 stays until the random nextMoveTime that init set.
		case 88:
			if(nextMoveTime <= GameCanvas2.getFrameTime(board))
			{
				remove();
				return;
			}
			break;

		// Kind 89: a blast removes the segments laid so far (child slots subPhase - 1 down to 0)
		// and then the piece itself.
		case 89:
			if(GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
			{
				for(subPhase--; subPhase >= 0; subPhase--)
					GameCanvas2.getActors(board)[groupIndex + subPhase].remove();

				remove();
				return;
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				// Frame 96 means an attack is running. Segments go into child slots in column
				// step, the player's column when the attack began, at rows 0 to phase - 1, 25 ms
				// apart and alternating kinds 90 and 91, and kind 92 follows at the player's row.
				// With the player at (4, 3): 91 at row 0 because 3 is odd, then 90 at row 1, 91 at
				// row 2 and 92 at row 3.
				if(frame == 96)
				{
					// lay the chain segments one by one, then clear them
					if(subPhase == 0)
					{
						if(phase % 2 == 0)
							GameCanvas2.getActors(board)[groupIndex + subPhase].init(90, step, subPhase, 0);
						else
							GameCanvas2.getActors(board)[groupIndex + subPhase].init(91, step, subPhase, 0);
						nextActionTime = GameCanvas2.getFrameTime(board) + 25L;
						subPhase++;
						return;
					}
					if(subPhase < phase)
					{
						if(GameCanvas2.getActors(board)[groupIndex + subPhase - 1].kind == 90)
							GameCanvas2.getActors(board)[groupIndex + subPhase].init(91, step, subPhase, 0);
						else
							GameCanvas2.getActors(board)[groupIndex + subPhase].init(90, step, subPhase, 0);
						nextActionTime = GameCanvas2.getFrameTime(board) + 25L;
						subPhase++;
						return;
					}
					if(subPhase == phase)
					{
						GameCanvas2.getActors(board)[groupIndex + subPhase].init(92, step, phase, 0);
						nextActionTime = GameCanvas2.getFrameTime(board) + 100L;
						subPhase++;
						return;
					}
					// Once all segments are laid, the next action removes slots phase down to 0,
					// and the piece returns to frame 0 and a new random wait.
					for(subPhase--; subPhase >= 0; subPhase--)
						GameCanvas2.getActors(board)[groupIndex + subPhase].remove();

					frame = 0;
					raised = true;
					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					break;
				}
				// When the wait is over the piece shows frame 96, records the player's cell and
				// starts laying 500 ms later.
				if(nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					frame = 96;
					raised = false;
					redraw();
					nextActionTime = GameCanvas2.getFrameTime(board) + 500L;
					step = GameCanvas2.getActors(board)[0].col;
					phase = GameCanvas2.getActors(board)[0].row;
					subPhase = 0;
					return;
				}
			}
			break;

		// Whenever cell (1, 1) has no layer-1 effect, all cells from (1, 1) to (9, 9) get the base
		// value 108 in layer 1.
		case 93:
			if(GameCanvas2.getEffects(board)[1][1][1] == 0)
			{
				for(int y = 1; y < 10; y++)
				{
					for(int x = 1; x < 10; x++)
						board.setEffect(1, x, y, 108, 0);

				}

			}
			// Each period it picks its heading (step 0) or the getSideOrder direction (step 1). It
			// writes effect 120 + 12 × direction on the three cells ahead that lie inside the
			// board, and pushes any resting piece of kind 0 or 1 there in that direction with 50
			// ms steps. Heading 2 with step 0 writes 144.
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && nextMoveTime <= GameCanvas2.getFrameTime(board))
			{
				step = RandomUtil.randomInt(0, 1);
				for(int k = 0; k < 3; k++)
					if(col + GameCanvas2.getDirX()[heading] * (k + 1) > 0 && col + GameCanvas2.getDirX()[heading] * (k + 1) < 10 && row + GameCanvas2.getDirY()[heading] * (k + 1) > 0 && row + GameCanvas2.getDirY()[heading] * (k + 1) < 10)
					{
						if(step == 0)
							board.setEffect(1, col + GameCanvas2.getDirX()[heading] * (k + 1), row + GameCanvas2.getDirY()[heading] * (k + 1), 120 + heading * 12, 0);
						else
							board.setEffect(1, col + GameCanvas2.getDirX()[heading] * (k + 1), row + GameCanvas2.getDirY()[heading] * (k + 1), 120 + GameCanvas2.getSideOrder()[heading] * 12, 0);
						if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * (k + 1)][row + GameCanvas2.getDirY()[heading] * (k + 1)][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * (k + 1)][row + GameCanvas2.getDirY()[heading] * (k + 1)][0][0].kind <= 1 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * (k + 1)][row + GameCanvas2.getDirY()[heading] * (k + 1)][0][0].moveSteps == 0)
						{
							GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * (k + 1)][row + GameCanvas2.getDirY()[heading] * (k + 1)][0][0].moveDelay = 50;
							if(step == 0)
								GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * (k + 1)][row + GameCanvas2.getDirY()[heading] * (k + 1)][0][0].move(heading);
							else
								GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * (k + 1)][row + GameCanvas2.getDirY()[heading] * (k + 1)][0][0].move(GameCanvas2.getSideOrder()[heading]);
						}
					}

				nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
				nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				return;
			}
			break;

		// Kind 95 has two attacks. When nextMoveTime is due it fills a 3 × 3 area just ahead with
		// kind 97; otherwise it fires a kind 96 shot from child slot 9 when actors[0] is in line
		// ahead and that slot is free.
		case 95:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					// Top-left corner of a 3 × 3 area just in front. Heading 0 covers rows row+1
					// to row+3, heading 1 rows row-3 to row-1, heading 2 columns col-3 to col-1,
					// and heading 3 columns col+1 to col+3, each three wide around the line. Child
					// slots 0-8 hold the area (dy × 3 + dx) and slot 9 holds the shot, so 10 child
					// slots are needed. Cells outside 1-9 are skipped.
					if(heading == 0)
					{
						step = col - 1;
						phase = row + 1;
					} else
					if(heading == 1)
					{
						step = col - 1;
						phase = row - 3;
					} else
					if(heading == 2)
					{
						step = col - 3;
						phase = row - 1;
					} else
					if(heading == 3)
					{
						step = col + 1;
						phase = row - 1;
					}
					// Example: facing 0 at (5, 4) gives step 4 and phase 5, so the area is columns
					// 4 to 6 and rows 5 to 7, and cell (6, 6) uses slot 1 × 3 + 2 = 5.
					for(int dy = 0; dy < 3; dy++)
					{
						for(int dx = 0; dx < 3; dx++)
							if(step + dx > 0 && step + dx < 10 && phase + dy > 0 && phase + dy < 10)
								GameCanvas2.getActors(board)[groupIndex + dy * 3 + dx].init(97, step + dx, phase + dy, 0);

					}

					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(GameCanvas2.getActors(board)[groupIndex + 9].inactive && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)))
				{
					GameCanvas2.getActors(board)[groupIndex + 9].init(96, col, row, heading);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
			}
			break;

		// Kind 97 marks its cell on the first tick. A cell without a layer-1 effect gets effect
		// 144 through setEffect; an existing effect gets 5 written into its slot 2, and the
		// board's effect timer is set to 5. At the first 100 ms deadline, frame 108 switches to
		// 120; at the next deadline the piece is removed.
		case 97:
			if(step == 0)
			{
				if(GameCanvas2.getEffects(board)[col][row][1] == 0)
				{
					board.setEffect(1, col, row, 144, 5);
				} else
				{
					GameCanvas2.getEffects(board)[col][row][2] = 5;
					GameCanvas2.setEffectTimer(board, 5);
				}
				nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
				step = 1;
			}
			if(nextFrameTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame == 108)
				{
					frame = 120;
					redraw();
					nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
					break;
				}
				remove();
				return;
			}
			break;

		case 98:
			// nextActionTime 0 means the slot has never acted; it moves the piece from step 0 to
			// step 1, so blasts count from then on.
			if(nextActionTime == 0L)
				step = 1;
			// Blasts on either of its two cells split the piece, and step counts the splits: at
			// step 1 it splits and the halves carry 2, the reformed piece splits again at 2 and
			// carries 3, and a blast at step 3 ends it. At the end it sets the board's event count
			// to 1 and arms itself, so remove adds 36 to the chain count and tile 5 shows the
			// chain count / 12, which is 3 if the chain count was 0.
			if(step != 0 && !idle && (GameCanvas2.getAnimFrames(board)[col][row][1] != 0 || GameCanvas2.getAnimFrames(board)[col + 1][row][1] != 0))
			{
				if(step == 3)
				{
					GameCanvas2.setEventCount(board, 1);
					armed = true;
					remove();
					return;
				}
				// split into two halves that walk apart
				remove();
				// init() resets step, so the next value is kept in nextStep and restored afterwards. One
				// half reuses this object, and the other takes child slot 2·step - 1: slot 1 on
				// the first split, slot 3 on the second. The right half (col + 1, heading 3) shows
				// frame 72, and phase records each half's heading.
				int nextStep = step + 1;
				if(RandomUtil.randomInt(2, 3) == 2)
				{
					GameCanvas2.getActors(board)[groupIndex - 1 + (step << 1)].init(100, col + 1, row, 3);
					GameCanvas2.getActors(board)[groupIndex - 1 + (step << 1)].frame = 72;
					GameCanvas2.getActors(board)[groupIndex - 1 + (step << 1)].phase = 3;
					init(100, col, row, 2);
					phase = 2;
				} else
				{
					GameCanvas2.getActors(board)[groupIndex - 1 + (step << 1)].init(100, col, row, 2);
					GameCanvas2.getActors(board)[groupIndex - 1 + (step << 1)].phase = 2;
					init(100, col + 1, row, 3);
					frame = 72;
					phase = 3;
				}
				// step is restored after init, and nextActionTime 0 lets this half act on the next
				// tick.
				step = nextStep;
				nextActionTime = 0L;
				return;
			}
			// While its shot slot is free, it fires kind 99 at actors[0] when that piece shares
			// either of its two columns (vertically from that column) or its row (horizontally
			// from the edge cell on that side).
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && GameCanvas2.getActors(board)[groupIndex].inactive)
			{
				if(col == GameCanvas2.getActors(board)[0].col)
				{
					if(row < GameCanvas2.getActors(board)[0].row)
						GameCanvas2.getActors(board)[groupIndex].init(99, col, row, 0);
					else
						GameCanvas2.getActors(board)[groupIndex].init(99, col, row, 1);
				} else
				if(col + 1 == GameCanvas2.getActors(board)[0].col)
				{
					if(row < GameCanvas2.getActors(board)[0].row)
						GameCanvas2.getActors(board)[groupIndex].init(99, col + 1, row, 0);
					else
						GameCanvas2.getActors(board)[groupIndex].init(99, col + 1, row, 1);
				} else
				if(row == GameCanvas2.getActors(board)[0].row)
				{
					if(col < GameCanvas2.getActors(board)[0].col)
						GameCanvas2.getActors(board)[groupIndex].init(99, col + 1, row, 3);
					else
						GameCanvas2.getActors(board)[groupIndex].init(99, col, row, 2);
				}
			}
			break;

		// A half acts unless it is charging with more than six moves left. It rejoins when row is
		// not 1, layer 0 of its cell is empty, and so is the next cell toward its partner's side
		// (col - 1 for phase 2, col + 1 for phase 3, not at the border). The first time it only
		// shows frame 84 and waits 200 ms. If the test still passes then, it becomes kind 98 again
		// over its own cell and that free neighbour, keeps its split count in step and blinks for
		// 1 s.
		case 100:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && (mode != 3 || modeTimer <= 6))
			{
				if(row != 1 && GameCanvas2.getCellSprites(board)[col][row][0][0] == null && (phase == 2 && col != 1 && GameCanvas2.getCellSprites(board)[col - 1][row][0][0] == null || phase == 3 && col != 9 && GameCanvas2.getCellSprites(board)[col + 1][row][0][0] == null))
				{
					if(frame == 84)
					{
						remove();
						int savedStep = step;
						if(phase == 2)
							init(98, col - 1, row, 0);
						else
							init(98, col, row, 0);
						step = savedStep;
						savedVisible = visible;
						blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
						blinkTimer = 0L;
						idle = true;
						return;
					}
					frame = 84;
					redraw();
					mode = 4;
					nextActionTime = GameCanvas2.getFrameTime(board) + 200L;
					return;
				}
				// Otherwise a half in mode 4, which is set above while it waits to rejoin, shows
				// frame 84 and goes back to random walking.
				if(mode == 4)
				{
					if(frame != 84)
					{
						frame = 84;
						redraw();
					}
					mode = 0;
					return;
				}
			}
			break;

		// Kind 101 takes two blasts: the first starts a blink, and the second removes its two
		// children and then itself.
		case 101:
			if(!idle && GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
			{
				step++;
				if(step == 2)
				{
					if(!GameCanvas2.getActors(board)[groupIndex].inactive)
						GameCanvas2.getActors(board)[groupIndex].remove();
					if(!GameCanvas2.getActors(board)[groupIndex + 1].inactive)
						GameCanvas2.getActors(board)[groupIndex + 1].remove();
					remove();
					return;
				}
				savedVisible = visible;
				blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
				blinkTimer = 0L;
				idle = true;
			}
			// While either child is active, the piece does nothing else, including the generic
			// part.
			if(!GameCanvas2.getActors(board)[groupIndex].inactive || !GameCanvas2.getActors(board)[groupIndex + 1].inactive)
				return;
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && nextMoveTime <= GameCanvas2.getFrameTime(board))
			{
				// The two children go one and two cells ahead; when there is no room, both use the
				// cell nearest the border that still fits. Their step is the start index in
				// getTurnOrder (kind 102) and getWallOrder (kind 103): 0, 4, 2 or 6 and 0, 8, 4 or
				// 12 for headings 0 to 3, where heading 0 keeps the 0 set by init.
				switch(heading)
				{
				case 0:
					if(row == 9)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row, 0);
					} else
					if(row == 8)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row + 1, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row + 1, 0);
					} else
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row + 1, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row + 2, 0);
					}
					break;

				case 1:
					if(row == 1)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row, 0);
					} else
					if(row == 2)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row - 1, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row - 1, 0);
					} else
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row - 1, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row - 2, 0);
					}
					GameCanvas2.getActors(board)[groupIndex].step = 4;
					GameCanvas2.getActors(board)[groupIndex + 1].step = 8;
					break;

				case 2:
					if(col == 1)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row, 0);
					} else
					if(col == 2)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col - 1, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col - 1, row, 0);
					} else
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col - 1, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col - 2, row, 0);
					}
					GameCanvas2.getActors(board)[groupIndex].step = 2;
					GameCanvas2.getActors(board)[groupIndex + 1].step = 4;
					break;

				case 3:
					if(col == 9)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col, row, 0);
					} else
					if(col == 8)
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col + 1, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col + 1, row, 0);
					} else
					{
						GameCanvas2.getActors(board)[groupIndex].init(102, col + 1, row, 0);
						GameCanvas2.getActors(board)[groupIndex + 1].init(103, col + 2, row, 0);
					}
					GameCanvas2.getActors(board)[groupIndex].step = 6;
					GameCanvas2.getActors(board)[groupIndex + 1].step = 12;
					break;

				default:
					break;
				}
				nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
				return;
			}
			break;

		// Kind 102 hurts a non-blinking actors[0] standing on its cell once per action. It then
		// steps along getTurnOrder from its start index, wrapping after 8 entries, and removes
		// itself after 8 moves, which phase counts.
		case 102:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(!GameCanvas2.getActors(board)[0].idle && GameCanvas2.getCellSprites(board)[col][row][0][0] == GameCanvas2.getActors(board)[0])
					GameCanvas2.getActors(board)[0].hit(1);
				if(phase == 8)
				{
					remove();
					return;
				}
				move(GameCanvas2.getTurnOrder()[step]);
				step++;
				if(step == 8)
					step = 0;
				phase++;
			}
			break;

		// Kind 103 does the same along getWallOrder, wrapping after 16 entries and lasting 16
		// moves.
		case 103:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(!GameCanvas2.getActors(board)[0].idle && GameCanvas2.getCellSprites(board)[col][row][0][0] == GameCanvas2.getActors(board)[0])
					GameCanvas2.getActors(board)[0].hit(1);
				if(phase == 16)
				{
					remove();
					return;
				}
				move(GameCanvas2.getWallOrder()[step]);
				step++;
				if(step == 16)
					step = 0;
				phase++;
			}
			break;

		// Kind 104 acts on its random timer unless it is sliding, waiting, or at the border on its
		// getSideOrder side. For the first free child slot, it pushes any block just behind it
		// (opposite its heading) sideways in the getSideOrder direction, then spawns a new block
		// in that cell if it is free. The block gets phase 1, so a player pushing it makes it
		// explode at once. The timer is renewed whether or not a block appeared.
		case 104:
			if(moveSteps != 0 || nextActionTime > GameCanvas2.getFrameTime(board) || nextMoveTime > GameCanvas2.getFrameTime(board) || col == GameCanvas2.getColLimits()[0][GameCanvas2.getSideOrder()[heading]] || row == GameCanvas2.getRowLimits()[0][GameCanvas2.getSideOrder()[heading]])
				break;
			for(int k = 0; k < spawnCount; k++)
				if(GameCanvas2.getActors(board)[groupIndex + k].inactive)
				{
					if(GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][0] != null && GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][0].kind == 1)
					{
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][0].moveDelay = 50;
						GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][0].move(GameCanvas2.getSideOrder()[heading]);
					}
					if(col != GameCanvas2.getColLimits()[shape][heading] && row != GameCanvas2.getRowLimits()[shape][heading] && GameCanvas2.getCellSprites(board)[col - GameCanvas2.getDirX()[heading]][row - GameCanvas2.getDirY()[heading]][0][0] == null)
					{
						GameCanvas2.getActors(board)[groupIndex + k].init(1, col - GameCanvas2.getDirX()[heading], row - GameCanvas2.getDirY()[heading], 0);
						GameCanvas2.getActors(board)[groupIndex + k].phase = 1;
						nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					}
					break;
				}

			nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
			break;

		// Kind 105 merges with a kind 105 right ahead. Health is added, then raised by half,
		// rounded down, so 2 and 2 give 4 and then 6; the other piece is removed and this one
		// moves into its cell.
		case 105:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].kind == 105)
			{
				health += GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].health;
				health += health >> 1;
				GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].remove();
				move(heading);
			}
			break;

		// Kind 106 acts on actors[0] when getSideOrder of that piece's heading equals this heading
		// and it stands in line ahead. It shows frame 96 + 12 × heading, sets actors[0] to frame
		// 96, and pushes that piece's step, toggle and action timers 5 s, 5.5 s and 5 s ahead;
		// case 0 ends this by resetting the frame. Otherwise, on its timer, it turns toward
		// actors[0] and fires kind 107 from its first child slot.
		case 106:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(GameCanvas2.getActors(board)[0].frame != 96 && heading == GameCanvas2.getSideOrder()[GameCanvas2.getActors(board)[0].heading] && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)))
				{
					frame = 96 + heading * 12;
					redraw();
					GameCanvas2.getActors(board)[0].frame = 96;
					GameCanvas2.getActors(board)[0].redraw();
					GameCanvas2.getActors(board)[0].nextFrameTime = GameCanvas2.getFrameTime(board) + 5000L;
					GameCanvas2.getActors(board)[0].nextBlinkTime = GameCanvas2.getFrameTime(board) + 5500L;
					GameCanvas2.getActors(board)[0].nextActionTime = GameCanvas2.getFrameTime(board) + 5000L;
					nextActionTime = GameCanvas2.getFrameTime(board) + 500L;
					return;
				}
				if(GameCanvas2.getActors(board)[groupIndex].inactive && nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					// Aiming rule, also used by kinds 108 and 124: if the columns differ and
					// either the rows match or a coin flip says so, it aims along the row;
					// otherwise it aims along the column.
					if(col != GameCanvas2.getActors(board)[0].col && (row == GameCanvas2.getActors(board)[0].row || RandomUtil.randomInt(0, 1) != 0))
					{
						if(col < GameCanvas2.getActors(board)[0].col)
							heading = 3;
						else
							heading = 2;
					} else
					if(row < GameCanvas2.getActors(board)[0].row)
						heading = 0;
					else
						heading = 1;
					frame = heading * 24 + frameOffset;
					redraw();
					GameCanvas2.getActors(board)[groupIndex].init(107, col, row, heading);
					// The shot frame is 156 for headings 0 and 1 and 144 for 2 and 3, since
					// heading >> 1 is 0 or 1.
					GameCanvas2.getActors(board)[groupIndex].frame = 144 + (1 - (heading >> 1)) * 12;
					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
			}
			break;

		// Kind 108 turns toward an actors[0] right beside it, like the generic hostile code. When
		// that piece is adjacent ahead and not blinking, it deals 1 damage, raises its own health
		// from 1 to 2 and shows a kind 110 from its second child slot; otherwise it fires kind 109
		// on its timer.
		case 108:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				int oldHeading = heading;
				if((heading == 0 || heading == 1) && row == GameCanvas2.getActors(board)[0].row)
				{
					if(col - 1 == GameCanvas2.getActors(board)[0].col)
						heading = 2;
					else
					if(col + 1 == GameCanvas2.getActors(board)[0].col)
						heading = 3;
				} else
				if((heading == 2 || heading == 3) && col == GameCanvas2.getActors(board)[0].col)
				{
					if(row + 1 == GameCanvas2.getActors(board)[0].row)
						heading = 0;
					else
					if(row - 1 == GameCanvas2.getActors(board)[0].row)
						heading = 1;
				}
				if(oldHeading != heading)
				{
					if(raised)
						frame = baseFrame + heading * 24 + frameOffset;
					else
						frame = baseFrame + heading * 12;
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					redraw();
				}
				if(!GameCanvas2.getActors(board)[0].idle && (heading == 0 && col == GameCanvas2.getActors(board)[0].col && row + 1 == GameCanvas2.getActors(board)[0].row || heading == 1 && col == GameCanvas2.getActors(board)[0].col && row - 1 == GameCanvas2.getActors(board)[0].row || heading == 2 && col - 1 == GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row || heading == 3 && col + 1 == GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row))
				{
					if(health == 1)
						health = 2;
					GameCanvas2.getActors(board)[0].hit(1);
					GameCanvas2.getActors(board)[groupIndex + 1].init(110, col, row, 0);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(GameCanvas2.getActors(board)[groupIndex].inactive && nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					if(col != GameCanvas2.getActors(board)[0].col && (row == GameCanvas2.getActors(board)[0].row || RandomUtil.randomInt(0, 1) != 0))
					{
						if(col < GameCanvas2.getActors(board)[0].col)
							heading = 3;
						else
							heading = 2;
					} else
					if(row < GameCanvas2.getActors(board)[0].row)
						heading = 0;
					else
						heading = 1;
					frame = heading * 24 + frameOffset;
					redraw();
					GameCanvas2.getActors(board)[groupIndex].init(109, col, row, heading);
					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
			}
			break;

		// Kind 110 blinks for 1 s and then removes itself.
		case 110:
			if(step == 0)
			{
				savedVisible = visible;
				blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
				blinkTimer = 0L;
				idle = true;
				step = 1;
			} else
			if(!idle)
			{
				remove();
				return;
			}
			break;

		case 112:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				// Any earlier burst in slots 1-5 is cleared at each action; the shot uses slot 0.
				// When actors[0] is on one of the five getDirTable cells for this heading (x from
				// row heading, y from row 3 - heading), kind 114 is placed on those of the five that
				// are off the border. The next action comes 100 ms later.
				for(int k = 1; k < 6; k++)
					if(!GameCanvas2.getActors(board)[groupIndex + k].inactive)
						GameCanvas2.getActors(board)[groupIndex + k].remove();

				// The shot, kind 113, goes out only while child slot 0 is free and actors[0] is in
				// line ahead.
				if(GameCanvas2.getActors(board)[groupIndex].inactive && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)))
				{
					GameCanvas2.getActors(board)[groupIndex].init(113, col, row, heading);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(!GameCanvas2.getActors(board)[0].idle)
				{
					for(int cell = 0; cell < 5; cell++)
					{
						if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirTable()[heading][cell]][row + GameCanvas2.getDirTable()[3 - heading][cell]][0][0] != GameCanvas2.getActors(board)[0])
							continue;
						for(int k = 0; k < 5; k++)
							if(col + GameCanvas2.getDirTable()[heading][k] != 0 && col + GameCanvas2.getDirTable()[heading][k] != 10 && row + GameCanvas2.getDirTable()[3 - heading][k] != 0 && row + GameCanvas2.getDirTable()[3 - heading][k] != 10)
								GameCanvas2.getActors(board)[groupIndex + k + 1].init(114, col + GameCanvas2.getDirTable()[heading][k], row + GameCanvas2.getDirTable()[3 - heading][k], 0);

						nextActionTime = GameCanvas2.getFrameTime(board) + 100L;
					}

				}
			}
			break;

		// Kind 113 clears a block from its cell at each action and leaves layer-1 effect 120 where
		// there is none.
		case 113:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(GameCanvas2.getCellSprites(board)[col][row][0][0] != null && GameCanvas2.getCellSprites(board)[col][row][0][0].kind == 1)
					GameCanvas2.getCellSprites(board)[col][row][0][0].remove();
				if(GameCanvas2.getEffects(board)[col][row][1] == 0)
					board.setEffect(1, col, row, 120, 0);
			}
			break;

		// Kind 115 at frame 96 is downed: not raised and not hostile, and only a later blast while
		// it is not blinking removes it. A first blast downs it and starts a blink.
		case 115:
			if(frame == 96)
			{
				if(!idle && GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
					remove();
				return;
			}
			if(!idle && GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
			{
				frame = 96;
				redraw();
				raised = false;
				hostile = false;
				savedVisible = visible;
				blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
				blinkTimer = 0L;
				idle = true;
				mode = 4;
			}
			// An upright kind 115 revives a downed kind 115 right ahead through a kind 116 from
			// its second child slot, or fires kind 117 from its first slot at actors[0] in line
			// ahead.
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(GameCanvas2.getActors(board)[groupIndex + 1].inactive && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].kind == 115 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].frame == 96)
				{
					GameCanvas2.getActors(board)[groupIndex + 1].init(116, col + GameCanvas2.getDirX()[heading], row + GameCanvas2.getDirY()[heading], 0);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(GameCanvas2.getActors(board)[groupIndex].inactive && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)))
				{
					GameCanvas2.getActors(board)[groupIndex].init(117, col, row, heading);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
			}
			break;

		// Kind 116 restores the piece in its cell on the first tick: the frame for its heading,
		// raised, hostile, mode 0, and its cooldown before acting. At the first 100 ms deadline,
		// frame 108 switches to 120; at the next deadline the piece is removed.
		case 116:
			if(step == 0)
			{
				GameCanvas2.getCellSprites(board)[col][row][0][0].frame = GameCanvas2.getCellSprites(board)[col][row][0][0].heading * 24 + GameCanvas2.getCellSprites(board)[col][row][0][0].frameOffset;
				GameCanvas2.getCellSprites(board)[col][row][0][0].raised = true;
				GameCanvas2.getCellSprites(board)[col][row][0][0].hostile = true;
				GameCanvas2.getCellSprites(board)[col][row][0][0].nextActionTime = GameCanvas2.getFrameTime(board) + (long)GameCanvas2.getCellSprites(board)[col][row][0][0].cooldown;
				GameCanvas2.getCellSprites(board)[col][row][0][0].mode = 0;
				nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
				step = 1;
			}
			if(nextFrameTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame == 108)
				{
					frame = 120;
					redraw();
					nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
					break;
				}
				remove();
				return;
			}
			break;

		// Kind 118 checks two columns, col and col + 1. On its timer a coin flip picks between a
		// beam of kind 119 from slot 0 toward actors[0] and a burst of up to six kind 119 shots
		// from slots 1 to 6, placed by the getShape2Shot tables. Burst shots get speed 3 × 4,
		// alerted and modeTimer 1, so in mode 3 they make one move and remove themselves on the
		// next action.
		case 118:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && nextMoveTime <= GameCanvas2.getFrameTime(board))
			{
				if(RandomUtil.randomInt(0, 1) == 0 && GameCanvas2.getActors(board)[groupIndex].inactive)
				{
					if(col != GameCanvas2.getActors(board)[0].col && col + 1 != GameCanvas2.getActors(board)[0].col && (row == GameCanvas2.getActors(board)[0].row || RandomUtil.randomInt(0, 1) != 0))
					{
						if(col < GameCanvas2.getActors(board)[0].col)
							GameCanvas2.getActors(board)[groupIndex].init(119, col + 1, row, 3);
						else
							GameCanvas2.getActors(board)[groupIndex].init(119, col, row, 2);
					} else
					if(col + 1 == GameCanvas2.getActors(board)[0].col)
					{
						if(row < GameCanvas2.getActors(board)[0].row)
							GameCanvas2.getActors(board)[groupIndex].init(119, col + 1, row, 0);
						else
							GameCanvas2.getActors(board)[groupIndex].init(119, col + 1, row, 1);
					} else
					if(row < GameCanvas2.getActors(board)[0].row)
						GameCanvas2.getActors(board)[groupIndex].init(119, col, row, 0);
					else
						GameCanvas2.getActors(board)[groupIndex].init(119, col, row, 1);
				} else
				{
					for(int k = 0; k < 6; k++)
						if(GameCanvas2.getActors(board)[groupIndex + k + 1].inactive && col + GameCanvas2.getShape2ShotX()[k] > 0 && col + GameCanvas2.getShape2ShotX()[k] < 10 && row + GameCanvas2.getShape2ShotY()[k] > 0 && row + GameCanvas2.getShape2ShotY()[k] < 10)
						{
							GameCanvas2.getActors(board)[groupIndex + k + 1].init(119, col + GameCanvas2.getShape2ShotX()[k], row + GameCanvas2.getShape2ShotY()[k], GameCanvas2.getShape2ShotDirs()[k]);
							GameCanvas2.getActors(board)[groupIndex + k + 1].speedStep = 3;
							GameCanvas2.getActors(board)[groupIndex + k + 1].stepSize = 4;
							GameCanvas2.getActors(board)[groupIndex + k + 1].alerted = true;
							GameCanvas2.getActors(board)[groupIndex + k + 1].modeTimer = 1;
						}

				}
				nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
				nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				return;
			}
			break;

		// Kind 119 hurts a non-blinking actors[0] on its cell at each action: 2 for burst shots
		// (alerted, step 0) and 3 otherwise.
		case 119:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && !GameCanvas2.getActors(board)[0].idle && GameCanvas2.getCellSprites(board)[col][row][0][0] == GameCanvas2.getActors(board)[0])
			{
				if(alerted && step == 0)
					GameCanvas2.getActors(board)[0].hit(2);
				else
					GameCanvas2.getActors(board)[0].hit(3);
			}
			// Frames cycle 48, 60, 72, 84 and back to 48, one every 100 ms.
			if(nextBlinkTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame == 84)
					frame = 48;
				else
					frame += 12;
				redraw();
				nextBlinkTime = GameCanvas2.getFrameTime(board) + 100L;
			}
			// A beam (not alerted) travels to the border for its heading. The first time it turns
			// to getSideOrder of its heading with modeTimer 9 and step 1; the second time it is
			// removed. After the turn it is also removed when it reaches a cell holding kind 118.
			if(!alerted && moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(col != GameCanvas2.getColLimits()[0][heading] && row != GameCanvas2.getRowLimits()[0][heading])
				{
					if(step == 1 && GameCanvas2.getCellSprites(board)[col][row][0][0] != null && GameCanvas2.getCellSprites(board)[col][row][0][0].kind == 118)
					{
						remove();
						return;
					}
					break;
				}
				if(step == 0)
				{
					heading = GameCanvas2.getSideOrder()[heading];
					modeTimer = 9;
					step = 1;
					break;
				}
				remove();
				return;
			}
			break;

		// Kind 120 lurks. While hidden (removed set) it has no health and is not hostile. When
		// actors[0] is within three cells ahead, for example facing 0 at row 2 with actors[0] at
		// row 5, it appears with its image lowered by 4 pixels and charges three moves at speed 2
		// × 6 as a hostile piece. Five seconds later, at rest, it hides again and restores the
		// image offset.
		case 120:
			if(mode == 4)
			{
				speedStep = 3;
				stepSize = 4;
				moveDelay = 100;
				mode = 0;
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(removed && (heading == 0 && col == GameCanvas2.getActors(board)[0].col && row < GameCanvas2.getActors(board)[0].row && row + 3 >= GameCanvas2.getActors(board)[0].row || heading == 1 && col == GameCanvas2.getActors(board)[0].col && row > GameCanvas2.getActors(board)[0].row && row - 3 <= GameCanvas2.getActors(board)[0].row || heading == 2 && col > GameCanvas2.getActors(board)[0].col && col - 3 <= GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row || heading == 3 && col < GameCanvas2.getActors(board)[0].col && col + 3 >= GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row))
				{
					// With visible false at that moment, the redraw queues the old area before py
					// and imageH change.
					visible = false;
					redraw();
					visible = true;
					py += 4;
					imageH -= 4;
					removed = false;
					health = 1;
					hostile = true;
					speedStep = 2;
					stepSize = 6;
					moveDelay = 50;
					mode = 3;
					modeTimer = 3;
					nextMoveTime = GameCanvas2.getFrameTime(board) + 5000L;
					break;
				}
				if(!removed && nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					py -= 4;
					imageH += 4;
					removed = true;
					health = 0;
					hostile = false;
				}
			}
			break;

		// Kind 121 re-runs this setup whenever mode is 4: upright, raised, paired, 1 hit point,
		// 100 ms steps, a 500 ms cooldown and random walking.
		case 121:
			if(mode == 4)
			{
				frame = heading * 24 + frameOffset;
				removed = false;
				raised = true;
				paired = true;
				health = 1;
				moveDelay = 100;
				cooldown = 500;
				hostile = true;
				mode = 0;
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				// Withdrawn (removed set), it deals 1 damage to a non-blinking actors[0] directly
				// ahead and comes back up on the next tick through mode 4.
				if(removed && !GameCanvas2.getActors(board)[0].idle && col + GameCanvas2.getDirX()[heading] == GameCanvas2.getActors(board)[0].col && row + GameCanvas2.getDirY()[heading] == GameCanvas2.getActors(board)[0].row)
				{
					GameCanvas2.getActors(board)[0].hit(1);
					nextActionTime = GameCanvas2.getFrameTime(board) + 500L;
					mode = 4;
					return;
				}
				// A block right ahead makes it withdraw: frame 96 + 12 × heading, no health, and a
				// three-move retreat in the getSideOrder direction.
				if(!removed && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + GameCanvas2.getDirY()[heading]][0][0].kind == 1)
				{
					frame = 96 + heading * 12;
					removed = true;
					raised = false;
					paired = false;
					health = 0;
					heading = GameCanvas2.getSideOrder()[heading];
					moveDelay = 50;
					cooldown = 0;
					hostile = false;
					mode = 3;
					modeTimer = 3;
					break;
				}
				if(nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					// On its timer it places kind 123 in the free child slots 0 to 7, one per
					// direction, skipping directions that would cross the border.
					for(int dir = 0; dir < 8; dir++)
						if(GameCanvas2.getActors(board)[groupIndex + dir].inactive && col != GameCanvas2.getColLimits()[0][dir] && row != GameCanvas2.getRowLimits()[0][dir])
							GameCanvas2.getActors(board)[groupIndex + dir].init(123, col + GameCanvas2.getDirX()[dir], row + GameCanvas2.getDirY()[dir], dir);

					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				// A block two or three cells ahead, inside the board, makes it build a wall of
				// kind 122 one cell ahead, across its line from offset -2 to 2; cells off the
				// board or already taken are skipped. Each segment takes the next inactive actor
				// from child slot 8 up to the end of the actor array, so slots beyond its own
				// group can be used, and the wall stops when none is free. Facing 0 at column 5,
				// it fills columns 3 to 7.
				if(col + (GameCanvas2.getDirX()[heading] << 1) > 0 && col + (GameCanvas2.getDirX()[heading] << 1) < 10 && row + (GameCanvas2.getDirY()[heading] << 1) > 0 && row + (GameCanvas2.getDirY()[heading] << 1) < 10 && GameCanvas2.getCellSprites(board)[col + (GameCanvas2.getDirX()[heading] << 1)][row + (GameCanvas2.getDirY()[heading] << 1)][0][0] != null && GameCanvas2.getCellSprites(board)[col + (GameCanvas2.getDirX()[heading] << 1)][row + (GameCanvas2.getDirY()[heading] << 1)][0][0].kind == 1 || col + GameCanvas2.getDirX()[heading] * 3 > 0 && col + GameCanvas2.getDirX()[heading] * 3 < 10 && row + GameCanvas2.getDirY()[heading] * 3 > 0 && row + GameCanvas2.getDirY()[heading] * 3 < 10 && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * 3][row + GameCanvas2.getDirY()[heading] * 3][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading] * 3][row + GameCanvas2.getDirY()[heading] * 3][0][0].kind == 1)
				{
					// raise a wall of five cells across the approaching block's path
					if(heading < 2)
					{
						int slot = groupIndex + 8;
						for(int offset = -2; offset < 3; offset++)
						{
							if(col + offset <= 0 || col + offset >= 10 || GameCanvas2.getCellSprites(board)[col + offset][row + GameCanvas2.getDirY()[heading]][0][0] != null)
								continue;
							for(; slot < GameCanvas2.getActorCount(board) && !GameCanvas2.getActors(board)[slot].inactive; slot++);
							if(slot == GameCanvas2.getActorCount(board))
								break;
							GameCanvas2.getActors(board)[slot].init(122, col + offset, row + GameCanvas2.getDirY()[heading], 0);
						}

						break;
					}
					int slot = groupIndex + 8;
					for(int offset = -2; offset < 3; offset++)
					{
						if(row + offset <= 0 || row + offset >= 10 || GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirX()[heading]][row + offset][0][0] != null)
							continue;
						for(; slot < GameCanvas2.getActorCount(board) && !GameCanvas2.getActors(board)[slot].inactive; slot++);
						if(slot == GameCanvas2.getActorCount(board))
							break;
						GameCanvas2.getActors(board)[slot].init(122, col + GameCanvas2.getDirX()[heading], row + offset, 0);
					}

				}
			}
			break;

		// Kind 123 removes a kind 122 wall piece that it finds in its cell.
		case 123:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && GameCanvas2.getCellSprites(board)[col][row][0][0] != null && GameCanvas2.getCellSprites(board)[col][row][0][0].kind == 122)
				GameCanvas2.getCellSprites(board)[col][row][0][0].remove();
			break;

		case 124:
			if(step == 0)
			{
				// one of the group is picked as the real one, the rest are decoys
				int chosen = RandomUtil.randomInt(0, 2);
				// chosen counts kind 124 actors in array order, so chosen 1 marks the second as
				// the real one (step 1) and every other one as a decoy (step -1). The first kind
				// 124 to update with step 0 makes this choice for all of them.
				int found = 0;
				for(int index = 0; index < GameCanvas2.getActorCount(board); index++)
					if(GameCanvas2.getActors(board)[index].kind == 124)
					{
						if(found == chosen)
							GameCanvas2.getActors(board)[index].step = 1;
						else
							GameCanvas2.getActors(board)[index].step = -1;
						found++;
					}

			} else
			if(step == 1 && GameCanvas2.getAnimFrames(board)[col][row][1] != 0)
			{
				// A blast on the real one removes every active kind 124; decoys (step -1) take
				// only normal damage.
				for(int index = 0; index < GameCanvas2.getActorCount(board); index++)
					if(GameCanvas2.getActors(board)[index].kind == 124 && !GameCanvas2.getActors(board)[index].inactive)
						GameCanvas2.getActors(board)[index].remove();

				return;
			}
			// The rest works like kind 112: burst slots 1 to 5 are cleared at each action, a kind
			// 125 shot leaves slot 0 on the timer after turning toward actors[0], and kind 126
			// fills the five getDirTable cells when actors[0] stands on one of them.
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				for(int k = 1; k < 6; k++)
					if(!GameCanvas2.getActors(board)[groupIndex + k].inactive)
						GameCanvas2.getActors(board)[groupIndex + k].remove();

				if(GameCanvas2.getActors(board)[groupIndex].inactive && nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					if(col != GameCanvas2.getActors(board)[0].col && (row == GameCanvas2.getActors(board)[0].row || RandomUtil.randomInt(0, 1) != 0))
					{
						if(col < GameCanvas2.getActors(board)[0].col)
							heading = 3;
						else
							heading = 2;
					} else
					if(row < GameCanvas2.getActors(board)[0].row)
						heading = 0;
					else
						heading = 1;
					frame = heading * 24 + frameOffset;
					redraw();
					GameCanvas2.getActors(board)[groupIndex].init(125, col, row, heading);
					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(!GameCanvas2.getActors(board)[0].idle)
				{
					for(int cell = 0; cell < 5; cell++)
					{
						if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getDirTable()[heading][cell]][row + GameCanvas2.getDirTable()[3 - heading][cell]][0][0] != GameCanvas2.getActors(board)[0])
							continue;
						for(int k = 0; k < 5; k++)
							if(col + GameCanvas2.getDirTable()[heading][k] != 0 && col + GameCanvas2.getDirTable()[heading][k] != 10 && row + GameCanvas2.getDirTable()[3 - heading][k] != 0 && row + GameCanvas2.getDirTable()[3 - heading][k] != 10)
								GameCanvas2.getActors(board)[groupIndex + k + 1].init(126, col + GameCanvas2.getDirTable()[heading][k], row + GameCanvas2.getDirTable()[3 - heading][k], 0);

						nextActionTime = GameCanvas2.getFrameTime(board) + 100L;
					}

				}
			}
			break;

		// Kind 127 opens a gap in the row below. The run of resting, ready blocks from col
		// leftward shifts one cell left and the run from col + 1 rightward shifts one cell right,
		// each in two 6-pixel steps, and a kind 128 goes into the freed cell (col, row + 1) with
		// modeTimer 3 to 7. It does nothing in columns 1 and 8 or in row 8.
		case 127:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && nextMoveTime <= GameCanvas2.getFrameTime(board) && col != 1 && col != 8 && row != 8)
			{
				for(int k = 0; k < spawnCount; k++)
				{
					if(!GameCanvas2.getActors(board)[groupIndex + k].inactive)
						continue;
					int left = col + 1;
					// left ends at the leftmost block of the left run, or stays at col + 1 when
					// (col, row + 1) is already empty. The cell left of it must be empty and not
					// the border.
					for(; left > 1 && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0].nextActionTime <= GameCanvas2.getFrameTime(board); left--);
					// A blocked side leaves the slot loop without rescheduling, so the attempt is
					// repeated on the next tick.
					if(left == 1 || GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0] != null)
						break;
					int right;
					for(right = col; right < 9 && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0].nextActionTime <= GameCanvas2.getFrameTime(board); right++);
					if(right == 9 || GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0] != null)
						break;
					// Example with blocks at columns 3, 4 and 5 below and col 4: the left run is 4
					// and 3, so 3 moves to 2 and then 4 to 3, far end first. The right run is 5,
					// which moves to 6, and the kind 128 lands in the emptied column 4.
					for(; left < col + 1; left++)
					{
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1] = GameCanvas2.getCellSprites(board)[left][row + 1][0][0];
						GameCanvas2.getCellSprites(board)[left][row + 1][0][0] = null;
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1].col--;
						GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0] = GameCanvas2.getCellSprites(board)[left][row + 1][0][1];
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1].heading = 2;
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1].moveSteps = 2;
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1].dxStep = -6;
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1].dyStep = 0;
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1].moveDelay = 50;
						GameCanvas2.getCellSprites(board)[left][row + 1][0][1].advance();
					}

					for(; right > col; right--)
					{
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1] = GameCanvas2.getCellSprites(board)[right][row + 1][0][0];
						GameCanvas2.getCellSprites(board)[right][row + 1][0][0] = null;
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1].col++;
						GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0] = GameCanvas2.getCellSprites(board)[right][row + 1][0][1];
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1].heading = 3;
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1].moveSteps = 2;
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1].dxStep = 6;
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1].dyStep = 0;
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1].moveDelay = 50;
						GameCanvas2.getCellSprites(board)[right][row + 1][0][1].advance();
					}

					GameCanvas2.getActors(board)[groupIndex + k].init(128, col, row + 1, 0);
					GameCanvas2.getActors(board)[groupIndex + k].modeTimer = RandomUtil.randomInt(3, 7);
					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}

			}
			break;

		// Kind 128 widens the same gap with the same two-sided shift while modeTimer is not 0 and
		// both sides have room.
		case 128:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && modeTimer != 0)
			{
				int left = col + 1;
				for(; left > 1 && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0].nextActionTime <= GameCanvas2.getFrameTime(board); left--);
				if(left != 1 && GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0] == null)
				{
					int right;
					for(right = col; right < 9 && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0] != null && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0].moveSteps == 0 && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0].nextActionTime <= GameCanvas2.getFrameTime(board); right++);
					if(right != 9 && GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0] == null)
					{
						for(; left < col + 1; left++)
						{
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1] = GameCanvas2.getCellSprites(board)[left][row + 1][0][0];
							GameCanvas2.getCellSprites(board)[left][row + 1][0][0] = null;
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1].col--;
							GameCanvas2.getCellSprites(board)[left - 1][row + 1][0][0] = GameCanvas2.getCellSprites(board)[left][row + 1][0][1];
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1].heading = 2;
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1].moveSteps = 2;
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1].dxStep = -6;
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1].dyStep = 0;
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1].moveDelay = 50;
							GameCanvas2.getCellSprites(board)[left][row + 1][0][1].advance();
						}

						for(; right > col; right--)
						{
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1] = GameCanvas2.getCellSprites(board)[right][row + 1][0][0];
							GameCanvas2.getCellSprites(board)[right][row + 1][0][0] = null;
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1].col++;
							GameCanvas2.getCellSprites(board)[right + 1][row + 1][0][0] = GameCanvas2.getCellSprites(board)[right][row + 1][0][1];
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1].heading = 3;
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1].moveSteps = 2;
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1].dxStep = 6;
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1].dyStep = 0;
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1].moveDelay = 50;
							GameCanvas2.getCellSprites(board)[right][row + 1][0][1].advance();
						}

					}
				}
			}
			break;

		case 129:
			// step 1: swap with the player, 2: swap with a block, 3: swap the player with a block
			if(step == 1)
			{
				// Swap with actors[0] once it rests. Child slot 0 briefly holds this piece's old
				// position and then becomes one of the two kind 130 flashes. This piece fills
				// layers 0 and 1, like shape 1, so both layers are written on each side.
				if(GameCanvas2.getActors(board)[0].moveSteps == 0)
				{
					GameCanvas2.getActors(board)[groupIndex].col = col;
					GameCanvas2.getActors(board)[groupIndex].row = row;
					GameCanvas2.getActors(board)[groupIndex].px = px;
					GameCanvas2.getActors(board)[groupIndex].py = py;
					col = GameCanvas2.getActors(board)[0].col;
					row = GameCanvas2.getActors(board)[0].row;
					px = GameCanvas2.getActors(board)[0].px;
					py = GameCanvas2.getActors(board)[0].py;
					GameCanvas2.getActors(board)[0].col = GameCanvas2.getActors(board)[groupIndex].col;
					GameCanvas2.getActors(board)[0].row = GameCanvas2.getActors(board)[groupIndex].row;
					GameCanvas2.getActors(board)[0].px = GameCanvas2.getActors(board)[groupIndex].px;
					GameCanvas2.getActors(board)[0].py = GameCanvas2.getActors(board)[groupIndex].py;
					GameCanvas2.getCellSprites(board)[col][row][0][0] = this;
					GameCanvas2.getCellSprites(board)[col][row - 1][1][0] = this;
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[0].col][GameCanvas2.getActors(board)[0].row][0][0] = GameCanvas2.getActors(board)[0];
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[0].col][GameCanvas2.getActors(board)[0].row - 1][1][0] = GameCanvas2.getActors(board)[0];
					GameCanvas2.getActors(board)[groupIndex].init(130, col, row, 0);
					GameCanvas2.getActors(board)[groupIndex + 1].init(130, GameCanvas2.getActors(board)[0].col, GameCanvas2.getActors(board)[0].row, 0);
					step = 0;
				}
				return;
			}
			// Swap with block actors[phase]. init draws shape 0 pieces 5 pixels lower than shape
			// 1, hence the -5 and +5, and the block's new cell gets no layer-1 entry.
			if(step == 2)
			{
				if(GameCanvas2.getActors(board)[phase].moveSteps == 0)
				{
					GameCanvas2.getActors(board)[groupIndex].col = col;
					GameCanvas2.getActors(board)[groupIndex].row = row;
					GameCanvas2.getActors(board)[groupIndex].px = px;
					GameCanvas2.getActors(board)[groupIndex].py = py;
					col = GameCanvas2.getActors(board)[phase].col;
					row = GameCanvas2.getActors(board)[phase].row;
					px = GameCanvas2.getActors(board)[phase].px;
					py = GameCanvas2.getActors(board)[phase].py - 5;
					GameCanvas2.getActors(board)[phase].col = GameCanvas2.getActors(board)[groupIndex].col;
					GameCanvas2.getActors(board)[phase].row = GameCanvas2.getActors(board)[groupIndex].row;
					GameCanvas2.getActors(board)[phase].px = GameCanvas2.getActors(board)[groupIndex].px;
					GameCanvas2.getActors(board)[phase].py = GameCanvas2.getActors(board)[groupIndex].py + 5;
					GameCanvas2.getCellSprites(board)[col][row][0][0] = this;
					GameCanvas2.getCellSprites(board)[col][row - 1][1][0] = this;
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[phase].col][GameCanvas2.getActors(board)[phase].row][0][0] = GameCanvas2.getActors(board)[phase];
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[phase].col][GameCanvas2.getActors(board)[phase].row - 1][1][0] = null;
					GameCanvas2.getActors(board)[groupIndex].init(130, col, row, 0);
					GameCanvas2.getActors(board)[groupIndex + 1].init(130, GameCanvas2.getActors(board)[phase].col, GameCanvas2.getActors(board)[phase].row, 0);
					step = 0;
				}
				break;
			}
			// Swap actors[0] with block actors[phase] once both rest, with the same 5-pixel
			// adjustment; this piece stays where it is.
			if(step == 3)
			{
				if(GameCanvas2.getActors(board)[0].moveSteps == 0 && GameCanvas2.getActors(board)[phase].moveSteps == 0)
				{
					GameCanvas2.getActors(board)[groupIndex].col = GameCanvas2.getActors(board)[0].col;
					GameCanvas2.getActors(board)[groupIndex].row = GameCanvas2.getActors(board)[0].row;
					GameCanvas2.getActors(board)[groupIndex].px = GameCanvas2.getActors(board)[0].px;
					GameCanvas2.getActors(board)[groupIndex].py = GameCanvas2.getActors(board)[0].py;
					GameCanvas2.getActors(board)[0].col = GameCanvas2.getActors(board)[phase].col;
					GameCanvas2.getActors(board)[0].row = GameCanvas2.getActors(board)[phase].row;
					GameCanvas2.getActors(board)[0].px = GameCanvas2.getActors(board)[phase].px;
					GameCanvas2.getActors(board)[0].py = GameCanvas2.getActors(board)[phase].py - 5;
					GameCanvas2.getActors(board)[phase].col = GameCanvas2.getActors(board)[groupIndex].col;
					GameCanvas2.getActors(board)[phase].row = GameCanvas2.getActors(board)[groupIndex].row;
					GameCanvas2.getActors(board)[phase].px = GameCanvas2.getActors(board)[groupIndex].px;
					GameCanvas2.getActors(board)[phase].py = GameCanvas2.getActors(board)[groupIndex].py + 5;
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[0].col][GameCanvas2.getActors(board)[0].row][0][0] = GameCanvas2.getActors(board)[0];
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[0].col][GameCanvas2.getActors(board)[0].row - 1][1][0] = GameCanvas2.getActors(board)[0];
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[phase].col][GameCanvas2.getActors(board)[phase].row][0][0] = GameCanvas2.getActors(board)[phase];
					GameCanvas2.getCellSprites(board)[GameCanvas2.getActors(board)[phase].col][GameCanvas2.getActors(board)[phase].row - 1][1][0] = null;
					GameCanvas2.getActors(board)[groupIndex].init(130, GameCanvas2.getActors(board)[0].col, GameCanvas2.getActors(board)[0].row, 0);
					GameCanvas2.getActors(board)[groupIndex + 1].init(130, GameCanvas2.getActors(board)[phase].col, GameCanvas2.getActors(board)[phase].row, 0);
					step = 0;
				}
				break;
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && nextMoveTime <= GameCanvas2.getFrameTime(board) && GameCanvas2.getActors(board)[groupIndex].inactive && GameCanvas2.getActors(board)[groupIndex + 1].inactive)
			{
				// Steps 2 and 3 need an active block with a frame below 180. phase becomes the
				// actor index of the n-th such block, with n chosen from 1 to the count. With no
				// such block, the piece falls back to step 1.
				step = RandomUtil.randomInt(1, 3);
				if(step != 1)
				{
					// Example: with four qualifying blocks and phase drawn as 3, phase becomes the
					// actor index of the third one in array order.
					int blockCount = 0;
					for(int index = 0; index < GameCanvas2.getActorCount(board); index++)
						if(GameCanvas2.getActors(board)[index].kind == 1 && !GameCanvas2.getActors(board)[index].inactive && GameCanvas2.getActors(board)[index].frame < 180)
							blockCount++;

					if(blockCount == 0)
					{
						step = 1;
					} else
					{
						phase = RandomUtil.randomInt(1, blockCount);
						int seen = 0;
						for(int index = 0; index < GameCanvas2.getActorCount(board); index++)
							if(GameCanvas2.getActors(board)[index].kind == 1 && !GameCanvas2.getActors(board)[index].inactive && GameCanvas2.getActors(board)[index].frame < 180)
							{
								seen++;
								if(seen == phase)
								{
									phase = index;
									break;
								}
							}

					}
				}
				nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
				nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				return;
			}
			break;

		// Kind 130 flash: when nextFrameTime is 0, the first step is scheduled 100 ms ahead. The
		// frame then rises by 12 every 100 ms until it reaches 120, and at the next deadline the
		// flash is removed.
		case 130:
			if(nextFrameTime == 0L)
				nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
			if(nextFrameTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame != 120)
				{
					frame += 12;
					redraw();
					nextFrameTime = GameCanvas2.getFrameTime(board) + 100L;
					break;
				}
				remove();
				return;
			}
			break;

		// Kind 131 fires kind 132 from the first free of its three child slots at actors[0] in
		// line ahead, and waits out its cooldown even when all three slots are busy.
		case 131:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)))
			{
				for(int k = 0; k < 3; k++)
					if(GameCanvas2.getActors(board)[groupIndex + k].inactive)
					{
						GameCanvas2.getActors(board)[groupIndex + k].init(132, col, row, heading);
						break;
					}

				nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				return;
			}
			break;

		// Kind 133 spins while step is set. Every 100 ms it fires kind 134 from slot phase, if
		// that slot is free, and then turns. Step 1 turns 0 → 2 → 1 → 3 → 0 and step 2 turns 0 → 3
		// → 1 → 2 → 0, so four turns visit all four headings; after the fourth it stops and draws
		// a new wait.
		case 133:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				if(step != 0)
				{
					// spin through four directions, firing in each
					if(GameCanvas2.getActors(board)[groupIndex + phase].inactive)
					{
						GameCanvas2.getActors(board)[groupIndex + phase].init(134, col, row, heading);
						// Shot frame 96 for headings 0 and 1, 108 for 2 and 3.
						GameCanvas2.getActors(board)[groupIndex + phase].frame = 96 + (heading >> 1) * 12;
					}
					if(step == 1)
					{
						if(heading == 0)
							heading = 2;
						else
						if(heading == 1)
							heading = 3;
						else
						if(heading == 2)
							heading = 1;
						else
							heading = 0;
					} else
					if(heading == 0)
						heading = 3;
					else
					if(heading == 1)
						heading = 2;
					else
					if(heading == 2)
						heading = 0;
					else
						heading = 1;
					frame = heading * 24 + frameOffset;
					redraw();
					phase++;
					if(phase == 4)
					{
						step = 0;
						phase = 0;
						nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					}
					nextActionTime = GameCanvas2.getFrameTime(board) + 100L;
					return;
				}
				// Between spins it fires a single shot from slot 0 at actors[0] in line; when its
				// timer is due it picks spin order 1 or 2.
				if(GameCanvas2.getActors(board)[groupIndex].inactive && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)))
				{
					GameCanvas2.getActors(board)[groupIndex].init(134, col, row, heading);
					GameCanvas2.getActors(board)[groupIndex].frame = 96 + (heading >> 1) * 12;
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(nextMoveTime <= GameCanvas2.getFrameTime(board))
					step = RandomUtil.randomInt(1, 2);
			}
			break;

		// A kind 134 shot over a block at frame 120 starts that block's countdown, as the player's
		// push does in move.
		case 134:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && GameCanvas2.getCellSprites(board)[col][row][0][0] != null && GameCanvas2.getCellSprites(board)[col][row][0][0].kind == 1 && GameCanvas2.getCellSprites(board)[col][row][0][0].frame == 120)
			{
				GameCanvas2.getCellSprites(board)[col][row][0][0].frame = 240;
				GameCanvas2.getCellSprites(board)[col][row][0][0].redraw();
				GameCanvas2.getCellSprites(board)[col][row][0][0].nextMoveTime = GameCanvas2.getFrameTime(board) + 100L;
			}
			break;

		// Kind 136 counts down. When nextFrameTime is 0 the first step is scheduled 1.5 s ahead,
		// and each step raises the frame by 12 until 156. The step after that resets it to 96,
		// deals 3 damage to actors[0], and updates the board's frame time and game-over flag: from
		// 96 that is one hit every 9 s, five steps to 156 and a sixth to the hit. It is removed
		// once tile 5 reaches 3.
		case 136:
			if(nextFrameTime == 0L)
				nextFrameTime = GameCanvas2.getFrameTime(board) + 1500L;
			if(GameCanvas2.getTileMap(board)[5] == 3)
			{
				remove();
				return;
			}
			if(nextFrameTime <= GameCanvas2.getFrameTime(board))
			{
				if(frame != 156)
				{
					frame += 12;
					redraw();
					nextFrameTime = GameCanvas2.getFrameTime(board) + 1500L;
					break;
				}
				frame = 96;
				GameCanvas2.getActors(board)[0].hit(3);
				GameCanvas2.setNextFrameTime(board, GameCanvas2.getFrameTime(board) + 100L);
				GameCanvas2.setGameOverShown(board, false);
			}
			break;

		// Kind 137 checks three base cells. A blast with slot 2 at 0 on any of them, while its
		// frame is below 72 and it is not blinking, has one of two effects. If all nine child
		// slots 0 to 8 are free, it switches to frame 72 with a 100 ms toggle and stops walking;
		// otherwise it takes a hit counted in step, and the third hit removes it.
		case 137:
			if(frame < 72 && !idle && (GameCanvas2.getAnimFrames(board)[col][row][1] != 0 && GameCanvas2.getAnimFrames(board)[col][row][2] == 0 || GameCanvas2.getAnimFrames(board)[col + 1][row][1] != 0 && GameCanvas2.getAnimFrames(board)[col + 1][row][2] == 0 || GameCanvas2.getAnimFrames(board)[col + 2][row][1] != 0 && GameCanvas2.getAnimFrames(board)[col + 2][row][2] == 0))
			{
				int k;
				for(k = 0; k < 9 && GameCanvas2.getActors(board)[groupIndex + k].inactive; k++);
				if(k == 9)
				{
					frame = 72;
					redraw();
					baseFrame = 72;
					frameOffset = 0;
					tickDelay = 100;
					nextBlinkTime = GameCanvas2.getFrameTime(board) + 100L;
					mode = 4;
				} else
				{
					step++;
					if(step == 3)
					{
						remove();
						return;
					}
					savedVisible = visible;
					blinkEnd = GameCanvas2.getFrameTime(board) + 1000L;
					blinkTimer = 0L;
					idle = true;
				}
			} else
			if(frame >= 72 && (GameCanvas2.getAnimFrames(board)[col][row][1] == 0 || GameCanvas2.getAnimFrames(board)[col][row][2] == 1) && (GameCanvas2.getAnimFrames(board)[col + 1][row][1] == 0 || GameCanvas2.getAnimFrames(board)[col + 1][row][2] == 1) && (GameCanvas2.getAnimFrames(board)[col + 2][row][1] == 0 || GameCanvas2.getAnimFrames(board)[col + 2][row][2] == 1))
			{
				// Once no base cell carries such a blast, it returns to frame 0, the 500 ms toggle
				// and random walking.
				frame = 0;
				redraw();
				baseFrame = 0;
				frameOffset = 0;
				tickDelay = 500;
				nextBlinkTime = GameCanvas2.getFrameTime(board) + 500L;
				mode = 0;
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				// On its timer it drops kind 138 from slot 0 at row 1 in the column of actors[0].
				// Otherwise, while actors[0] is within columns col - 3 to col + 5 and three rows
				// either way, it fires up to eight kind 139 shots from slots 1 to 8, placed by the
				// getShape3Shot tables.
				if(GameCanvas2.getActors(board)[groupIndex].inactive && nextMoveTime <= GameCanvas2.getFrameTime(board))
				{
					GameCanvas2.getActors(board)[groupIndex].init(138, GameCanvas2.getActors(board)[0].col, 1, 0);
					nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
				if(GameCanvas2.getActors(board)[0].col >= col - 3 && GameCanvas2.getActors(board)[0].col <= col + 5 && GameCanvas2.getActors(board)[0].row >= row - 3 && GameCanvas2.getActors(board)[0].row <= row + 3)
				{
					for(int k = 0; k < 8; k++)
						if(GameCanvas2.getActors(board)[groupIndex + k + 1].inactive && col + GameCanvas2.getShape3ShotX()[k] > 0 && col + GameCanvas2.getShape3ShotX()[k] < 10 && row + GameCanvas2.getShape3ShotY()[k] > 0 && row + GameCanvas2.getShape3ShotY()[k] < 10)
							GameCanvas2.getActors(board)[groupIndex + k + 1].init(139, col + GameCanvas2.getShape3ShotX()[k], row + GameCanvas2.getShape3ShotY()[k], GameCanvas2.getShape3ShotDirs()[k]);
				}
			}
			break;

		// A modeTimer of 10 is handled as the first tick: it becomes the row of actors[0] minus 1,
		// and the cell in that row and this column gets layer-1 effect 168. If the piece moves in
		// mode 3 from row 1 with heading 0, one row per move, modeTimer reaches 0 on that row: for
		// row 6 it is 5, and five moves bring it from row 1 to row 6.
		case 138:
			if(modeTimer == 10)
			{
				modeTimer = GameCanvas2.getActors(board)[0].row - 1;
				board.setEffect(1, col, GameCanvas2.getActors(board)[0].row, 168, 0);
			}
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
			{
				// At modeTimer 1 it clears removed; at 0 it clears the effect at its cell and
				// explodes.
				if(modeTimer == 1)
				{
					removed = false;
					break;
				}
				if(modeTimer == 0)
				{
					board.setEffect(0, col, row, 0, 0);
					for(int k = 0; k < 13; k++)
						if(col + GameCanvas2.getOffsetsX()[k] > 0 && col + GameCanvas2.getOffsetsX()[k] < 10 && row + GameCanvas2.getOffsetsY()[k] > 0 && row + GameCanvas2.getOffsetsY()[k] < 10)
						{
							// Each block inside the 13-offset area is removed and blasts its own
							// 13-offset area with slot 2 at 0, which hurts every piece with
							// health. Other cells get slots 1 and 2 set, which hurt only the
							// player.
							if(GameCanvas2.getCellSprites(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][0][0] != null && GameCanvas2.getCellSprites(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][0][0].kind == 1)
							{
								for(int j = 0; j < 13; j++)
									if(col + GameCanvas2.getOffsetsX()[k] + GameCanvas2.getOffsetsX()[j] > 0 && col + GameCanvas2.getOffsetsX()[k] + GameCanvas2.getOffsetsX()[j] < 10 && row + GameCanvas2.getOffsetsY()[k] + GameCanvas2.getOffsetsY()[j] > 0 && row + GameCanvas2.getOffsetsY()[k] + GameCanvas2.getOffsetsY()[j] < 10)
									{
										GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k] + GameCanvas2.getOffsetsX()[j]][row + GameCanvas2.getOffsetsY()[k] + GameCanvas2.getOffsetsY()[j]][1] = 1;
										GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k] + GameCanvas2.getOffsetsX()[j]][row + GameCanvas2.getOffsetsY()[k] + GameCanvas2.getOffsetsY()[j]][2] = 0;
									}

								GameCanvas2.getCellSprites(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][0][0].remove();
							} else
							{
								GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][1] = 1;
								GameCanvas2.getAnimFrames(board)[col + GameCanvas2.getOffsetsX()[k]][row + GameCanvas2.getOffsetsY()[k]][2] = 1;
							}
						}

					GameCanvas2.setAnimCount(board, 5);
					remove();
					return;
				}
			}
			break;

		// Kind 139 hurts a non-blinking actors[0] standing on its cell, once per action.
		case 139:
			if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board) && !GameCanvas2.getActors(board)[0].idle && GameCanvas2.getCellSprites(board)[col][row][0][0] == GameCanvas2.getActors(board)[0])
				GameCanvas2.getActors(board)[0].hit(1);
			break;

		default:
			break;
		}
		if(moveSteps == 0 && nextActionTime <= GameCanvas2.getFrameTime(board))
		{
			// spawn children when the player is in line of sight or the timer expires
			if(spawnCount != 0 && (spawnMode == 0 && ((shape == 0 || shape == 1) && (col == GameCanvas2.getActors(board)[0].col && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)) || shape == 2 && ((col == GameCanvas2.getActors(board)[0].col || col + 1 == GameCanvas2.getActors(board)[0].col) && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col)) || shape == 3 && ((col == GameCanvas2.getActors(board)[0].col || col + 1 == GameCanvas2.getActors(board)[0].col || col + 2 == GameCanvas2.getActors(board)[0].col) && (heading == 0 && row < GameCanvas2.getActors(board)[0].row || heading == 1 && row > GameCanvas2.getActors(board)[0].row) || row == GameCanvas2.getActors(board)[0].row && (heading == 2 && col > GameCanvas2.getActors(board)[0].col || heading == 3 && col < GameCanvas2.getActors(board)[0].col))) || spawnMode == 1 && nextMoveTime <= GameCanvas2.getFrameTime(board)))
			{
				// spawnCount 1 places one child of kind dropType in the piece's own cell, facing
				// its heading. Larger counts place child k in neighbour k facing direction k, so 4
				// fills the four orthogonal neighbours and 8 adds the diagonals. Directions that
				// would cross the border are skipped and busy slots are left alone. For vertical
				// headings the line test counts every base column of a wide piece; for horizontal
				// ones it uses only the base row.
				if(spawnCount == 1)
				{
					if(GameCanvas2.getActors(board)[groupIndex].inactive && col != GameCanvas2.getColLimits()[0][heading] && row != GameCanvas2.getRowLimits()[0][heading])
						GameCanvas2.getActors(board)[groupIndex].init(dropType, col, row, heading);
				} else
				{
					for(int k = 0; k < spawnCount; k++)
						if(GameCanvas2.getActors(board)[groupIndex + k].inactive && col != GameCanvas2.getColLimits()[0][k] && row != GameCanvas2.getRowLimits()[0][k])
							GameCanvas2.getActors(board)[groupIndex + k].init(dropType, col + GameCanvas2.getDirX()[k], row + GameCanvas2.getDirY()[k], k);

				}
				nextMoveTime = GameCanvas2.getFrameTime(board) + (long)RandomUtil.randomInt(minDelay, maxDelay);
				nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
				return;
			}
			// Hostile pieces that are solid and paired first turn toward an actors[0] right beside
			// them. They then deal damage when that piece is adjacent ahead, or, for stacked
			// pieces, on the same cell: 3 from pieces of shape 2 or 3 or to an actors[0] at frame
			// 96, otherwise 1.
			if(hostile)
			{
				if(!stacked && paired)
				{
					int oldHeading = heading;
					if((heading == 0 || heading == 1) && row == GameCanvas2.getActors(board)[0].row)
					{
						if(col - 1 == GameCanvas2.getActors(board)[0].col)
							heading = 2;
						else
						if(col + 1 == GameCanvas2.getActors(board)[0].col)
							heading = 3;
					} else
					if((heading == 2 || heading == 3) && col == GameCanvas2.getActors(board)[0].col)
					{
						if(row + 1 == GameCanvas2.getActors(board)[0].row)
							heading = 0;
						else
						if(row - 1 == GameCanvas2.getActors(board)[0].row)
							heading = 1;
					}
					if(oldHeading != heading)
					{
						if(raised)
							frame = baseFrame + heading * 24 + frameOffset;
						else
							frame = baseFrame + heading * 12;
						nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
						redraw();
					}
				}
				if(!GameCanvas2.getActors(board)[0].idle && (stacked && col == GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row || !stacked && (heading == 0 && col == GameCanvas2.getActors(board)[0].col && row + 1 == GameCanvas2.getActors(board)[0].row || heading == 1 && col == GameCanvas2.getActors(board)[0].col && row - 1 == GameCanvas2.getActors(board)[0].row || heading == 2 && col - 1 == GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row || heading == 3 && col + 1 == GameCanvas2.getActors(board)[0].col && row == GameCanvas2.getActors(board)[0].row)))
				{
					if(shape < 2 && GameCanvas2.getActors(board)[0].frame != 96)
						GameCanvas2.getActors(board)[0].hit(1);
					else
						GameCanvas2.getActors(board)[0].hit(3);
					nextActionTime = GameCanvas2.getFrameTime(board) + (long)cooldown;
					return;
				}
			}
			// Mode 0: one move in a random direction from 0 to 3 per action.
			if(mode == 0)
			{
				move(RandomUtil.randomInt(0, 3));
				return;
			}
			// Mode 1 chases: a coin flip picks the axis, and the piece steps toward actors[0]
			// along it; if it is already aligned on that axis, it does not move this time.
			if(mode == 1)
			{
				if(RandomUtil.randomInt(0, 1) == 0)
				{
					if(row < GameCanvas2.getActors(board)[0].row)
					{
						move(0);
						return;
					}
					if(row > GameCanvas2.getActors(board)[0].row)
					{
						move(1);
						return;
					}
				} else
				{
					if(col > GameCanvas2.getActors(board)[0].col)
					{
						move(2);
						return;
					}
					if(col < GameCanvas2.getActors(board)[0].col)
					{
						move(3);
						return;
					}
				}
			} else
			if(mode == 2)
			{
				// Mode 2 does the reverse and steps away from actors[0].
				if(RandomUtil.randomInt(0, 1) == 0)
				{
					if(row > GameCanvas2.getActors(board)[0].row)
					{
						move(0);
						return;
					}
					if(row < GameCanvas2.getActors(board)[0].row)
					{
						move(1);
						return;
					}
				} else
				{
					if(col < GameCanvas2.getActors(board)[0].col)
					{
						move(2);
						return;
					}
					if(col > GameCanvas2.getActors(board)[0].col)
					{
						move(3);
						return;
					}
				}
			} else
			if(mode == 3)
			{
				// Mode 3 moves along heading while modeTimer lasts. At -1 an alerted piece is
				// removed, and any other piece stops in mode 4.
				modeTimer--;
				if(modeTimer == -1)
				{
					if(alerted)
					{
						remove();
						return;
					}
					mode = 4;
					return;
				}
				move(heading);
			}
		}
	}
}
