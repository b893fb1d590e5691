import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cases on boards made as the menu makes them but never shown, so nothing runs but the calls made
 * here and the game's clock stands still.
 */
public class PieceRulesTest extends MidletHarness {
  @BeforeClass
  public static void start() throws Exception {
    launchToMenu();
  }

  /** Moves a piece one cell and takes the rest of its steps, as update() would. */
  static void slide( Piece piece, int dir ) {
    piece.move( dir );
    while( piece.moveSteps != 0 ) { piece.advance(); }
  }

  /**
   * Gives the board a template for kind, in the layout that loadLevel reads from /Boards: health 0,
   * no cooldown, spawn mode 2 (no spawning of its own) and mode 4 (no walking).
   */
  static void template( GameCanvas2 board, int kind, boolean stacked, int spawnCount, int delay ) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream( bytes );
    out.write( new byte[] { 0, 0, (byte) ( stacked ? 1 : 0 ), 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, (byte) spawnCount, 2 } );
    out.writeShort( delay );
    out.writeShort( delay );
    out.write( new byte[] { 0, 4, 0, 0, 3, 0, 0 } );
    GameCanvas2.getPieces( board )[ kind ] = new Piece( board, new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ) );
  }

  static int active( GameCanvas2 board, int kind ) {
    int count = 0;
    for( Piece piece : actors( board, kind ) ) {
      if( !piece.inactive ) { ++count; }
    }
    return count;
  }

  @Test
  public void aBurstAtTheDragonKeepsOffTheBorderCells() throws Exception {
    // Kinds 112 and 124 put a burst on the five cells ahead when the dragon stands on one of them.
    for( int kind : new int[] { 112, 124 } ) {
      GameCanvas2 board = new GameCanvas2();
      template( board, kind, false, 6, 1000 );
      template( board, kind + 2, true, 0, 0 );
      dragon( board ).idle = false;
      // Facing down from (4,9), the cells ahead are (5,9), the dragon's, and (3,9), with three on
      // the border row 10 between them.
      addPiece( board, kind, 4, 9 ).update();
      assertEquals( 2, active( board, kind + 2 ) );
      assertNull( GameCanvas2.getCellOverlays( board )[ 4 ][ 10 ][ 0 ][ 0 ] );
    }
  }

  @Test
  public void blastingTheRealKind124LeavesTheCellsOfDecoysRemovedBefore() throws Exception {
    GameCanvas2 board = new GameCanvas2();
    template( board, 124, false, 6, 1000 );
    Piece first = addPiece( board, 124, 2, 2 );
    addPiece( board, 124, 4, 2 );
    addPiece( board, 124, 6, 2 );
    first.update();
    // The first update picked one of the three as the real one; the two decoys go first.
    Piece real = null;
    Piece decoy = null;
    for( Piece piece : actors( board, 124 ) ) {
      if( piece.step == 1 ) {
        real = piece;
      } else {
        piece.remove();
        decoy = piece;
      }
    }
    Piece block = addPiece( board, 1, decoy.col, decoy.row );
    GameCanvas2.getAnimFrames( board )[ real.col ][ real.row ][ 1 ] = 1;
    real.update();
    assertTrue( real.inactive );
    assertSame( block, pieceAt( board, decoy.col, decoy.row ) );
  }

  @Test
  public void kind129SwapsWithNoBlockThatIsGone() throws Exception {
    GameCanvas2 board = new GameCanvas2();
    template( board, 129, false, 2, 0 );
    for( Piece block : actors( board, 1 ) ) { block.remove(); }
    Piece swapper = addPiece( board, 129, 2, 8 );
    // With no block left, each choice falls back to swapping with the dragon (step 1).
    for( int choice = 0; choice < 20; ++choice ) {
      swapper.step = 0;
      swapper.update();
      assertEquals( 1, swapper.step );
    }
  }

  @Test
  public void kind115RevivesTheOneAheadWithoutTakingItsShot() throws Exception {
    GameCanvas2 board = new GameCanvas2();
    template( board, 115, false, 2, 0 );
    template( board, 116, true, 0, 0 );
    template( board, 117, true, 0, 0 );
    Piece shooter = addPiece( board, 115, 5, 2 );
    Piece ahead = addPiece( board, 115, 5, 3 );
    // In line with the dragon at (5,9), it fires a kind 117 shot.
    shooter.update();
    Piece shot = actors( board, 117 ).get( 0 );
    // A blast knocks out the one ahead (frame 96), which the shooter then revives through 116.
    GameCanvas2.getAnimFrames( board )[ 5 ][ 3 ][ 1 ] = 1;
    ahead.update();
    GameCanvas2.getAnimFrames( board )[ 5 ][ 3 ][ 1 ] = 0;
    assertEquals( 96, ahead.frame );
    shooter.update();
    assertEquals( 1, active( board, 116 ) );
    assertEquals( 117, shot.kind );
    assertFalse( shot.inactive );
  }

  @Test
  public void theDragonLightsARestingBlockRatherThanPushingIt() throws Exception {
    GameCanvas2 board = new GameCanvas2();
    Piece block = pieceAt( board, 5, 7 );
    slide( dragon( board ), 1 );
    dragon( board ).move( 1 );
    assertEquals( 240, block.frame );
    assertSame( block, pieceAt( board, 5, 7 ) );
    assertEquals( 8, dragon( board ).row );
  }

  @Test
  public void anEnemyPushesARunOfRestingBlocksAndIsStoppedByAnythingElse() throws Exception {
    GameCanvas2 board = new GameCanvas2();
    Piece left = pieceAt( board, 3, 4 );
    addPiece( board, 1, 3, 6 );
    slide( left, 0 );
    assertEquals( 5, left.row );
    assertEquals( 1, pieceAt( board, 3, 6 ).kind );
    assertEquals( 1, pieceAt( board, 3, 7 ).kind );

    Piece right = pieceAt( board, 7, 4 );
    Piece block = pieceAt( board, 7, 5 );
    addPiece( board, 2, 7, 6 );
    slide( right, 0 );
    assertEquals( 4, right.row );
    assertSame( block, pieceAt( board, 7, 5 ) );
  }

  @Test
  public void hitsMoveTheLifeBarAndAKillingBlowRemovesTheDragonForALife() throws Exception {
    GameCanvas2 board = new GameCanvas2();
    Piece dragon = dragon( board );
    int level = DragonBomb.level;
    dragon.hit( 1 );
    assertEquals( 4, dragon.health );
    assertEquals( 16, GameCanvas2.getLifeDrain( board ) );
    assertEquals( 4, field( board, "lifeFill" ) );

    dragon.hit( 9 );
    assertEquals( 0, dragon.health );
    assertEquals( 0, GameCanvas2.getLifeDrain( board ) );
    assertEquals( 20, field( board, "lifeFill" ) );
    assertTrue( dragon.inactive );
    assertEquals( level - 1, DragonBomb.level );
  }

  @Test
  public void theProgressTileCountsArmedRemovalsAndGivesALifeOnlyAtFullHealth() throws Exception {
    GameCanvas2 board = new GameCanvas2();
    addPiece( board, 2, 5, 2 );
    List<Piece> enemies = actors( board, 2 );
    int level = DragonBomb.level;
    for( int removed = 1; removed <= 3; ++removed ) {
      enemies.get( removed - 1 ).remove();
      assertEquals( removed, GameCanvas2.getTileMap( board )[ 5 ] );
    }
    assertEquals( level + 1, DragonBomb.level );

    board = new GameCanvas2();
    dragon( board ).hit( 1 );
    for( Piece enemy : actors( board, 2 ) ) { enemy.remove(); }
    assertEquals( 3, GameCanvas2.getTileMap( board )[ 5 ] );
    assertEquals( level + 1, DragonBomb.level );
  }
}
