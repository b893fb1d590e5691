import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
