/*
 * Tests the board's rules on a BoardScreen built without being shown: runs of equal tiles lock and
 * score bonuses by length, locked cells and gaps change swaps, rows rise until the top row is
 * full, and hits in a row raise a multiplier and the level. Each test sets tile kinds directly and
 * calls private methods through Phone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BoardRulesTest {
  private BoardScreen board;
  private Tile[][] tiles;
  private boolean[][] locked;
  private ScoreBoard score;

  @BeforeClass
  public static void phone() throws Exception {
    // Starting offline makes the phone's display ready, so a screen can be built.
    Phone.offline();
  }

  /** a new board, not shown, whose rows 0 to 3 hold kinds 1 to 4 in no run */
  @Before
  public void board() throws Exception {
    board = new BoardScreen();
    tiles = Phone.get(board, "tiles");
    locked = Phone.get(board, "tileLocked");
    score = Phone.get(board, "scoreCounter");
    for (int col = 0; col < Config.columns; col++) {
      // Kind is 1 + (col + row) % 2 + 2 * (row % 2): rows 0 and 2 alternate 1, 2 and rows 1 and 3
      // alternate 4, 3, so no three equal tiles meet in a row or a column.
      for (int row = 0; row <= 3; row++) tiles[col][row].type = 1 + (col + row) % 2 + 2 * (row % 2);
    }
    assertNotNull(Phone.get(board, "boardBackground"));
  }

  private void check(int col, int row) throws Exception {
    Phone.call(board, "checkMatch", col, row);
  }

  @Test
  public void aVerticalRunReachesTwoUpAndThreeDownAboveTheHiddenRow() throws Exception {
    Phone.call(board, "createTile", 0, 4);
    Phone.call(board, "createTile", 0, 5);
    for (int row = 0; row <= 5; row++) tiles[0][row].type = 5;
    check(0, 3);
    // Checking from row 3 locks rows 1 to 5, but row 0 stays unlocked though its tile matches; a
    // run of five scores the large bonus.
    for (int row = 1; row <= 5; row++) assertTrue("row " + row, locked[0][row]);
    assertFalse(locked[0][0]);
    assertEquals(Config.bonusLarge, score.score);
  }

  @Test
  public void aHorizontalRunOfFourScoresTheMediumBonus() throws Exception {
    for (int col = 1; col <= 4; col++) tiles[col][1].type = 6;
    check(2, 1);
    // Four equal tiles lock just columns 1 to 4 of row 1 and score the medium bonus.
    for (int col = 0; col < Config.columns; col++) assertEquals(col >= 1 && col <= 4, locked[col][1]);
    assertEquals(Config.bonusMedium, score.score);
  }

  @Test
  public void aVerticalRunWinsAndTheRowIsNotChecked() throws Exception {
    for (int row = 1; row <= 3; row++) tiles[2][row].type = 5;
    for (int col = 0; col <= 4; col++) tiles[col][2].type = 5;
    check(2, 2);
    for (int col = 0; col <= 4; col++) assertEquals(col == 2, locked[col][2]);
    // Column 2 holds kind 5 in rows 1 to 3 and row 2 holds it in columns 0 to 4; the vertical run
    // of three is taken, so only cell (2,2) of that row locks and the small bonus is scored, not
    // the large one.
    assertEquals(Config.bonusSmall, score.score);
  }

  @Test
  public void lockedCellsBreakRunsAndRefuseSwapsAndATileOverAGapFallsOnEitherSide() throws Exception {
    for (int col = 0; col <= 2; col++) tiles[col][1].type = 5;
    locked[1][1] = true;
    // The locked middle cell breaks the run of three in row 1, so nothing locks and nothing
    // scores.
    check(0, 1);
    assertFalse(locked[0][1]);
    assertEquals(0, score.score);
    Tile left = tiles[0][1];
    // This swap would move the locked cell at column 1, so it is refused and the tile stays put.
    Phone.call(board, "swapTiles", 0, 1);
    assertSame(left, tiles[0][1]);

    Tile over = tiles[4][3];
    tiles[4][2] = null;
    // With the cell under (4,3) empty, its tile is not matched.
    check(4, 3);
    assertFalse(locked[4][3]);
    // The swap drops the tile over the gap into it instead of moving it sideways, and the cell it
    // lands in is locked.
    Phone.call(board, "swapTiles", 4, 3);
    assertSame(over, tiles[4][2]);
    assertTrue(locked[4][2]);

    Tile stays = tiles[1][3];
    over = tiles[2][3];
    tiles[2][2] = null;
    // Here the gap is under the right side of the swap: the tile over it drops to (2,2), the left
    // tile moves into (2,3) and (1,3) is left empty.
    Phone.call(board, "swapTiles", 1, 3);
    assertSame(over, tiles[2][2]);
    assertSame(stays, tiles[2][3]);
    assertNull(tiles[1][3]);
  }

  @Test
  public void rowsRiseUnderTheCursorUntilTheTopRowIsFilled() throws Exception {
    Selector cursor = Phone.get(board, "cursor");
    Tile bottom = tiles[0][1];
    board.pushRows();
    assertSame(bottom, tiles[0][2]);
    assertNotNull(tiles[0][0]);
    // pushRows moves every tile up one row, fills row 0 with new tiles and raises the cursor with
    // them, here to row 4.
    assertEquals(4, cursor.row);
    Phone.call(board, "createTile", 5, Config.rows - 1);
    Tile top = tiles[5][Config.rows - 1];
    board.pushRows();
    assertEquals(1, (int) (Integer) Phone.get(board, "gameState"));
    assertSame(bottom, tiles[0][2]);
    // With a tile in the top row, the next push sets gameState to 1 and moves no tile.
    assertSame(top, tiles[5][Config.rows - 1]);
  }

  @Test
  public void hitsInARowMultiplyShowCombosAndEveryLevelSpeedsUp() throws Exception {
    ScrollingBoard backdrop = Phone.get(board, "backdrop");
    backdrop.track.resume(Config.time);
    // Config is static, so the rise time is compared with its value at the start of this test.
    int riseTime = Config.riseTime;
    score.onHit(3);
    assertNull(Phone.get(board, "popup"));
    assertEquals(0, backdrop.track.phase);
    score.onHit(3);
    assertEquals("COMBO x2", Phone.get(Phone.get(board, "popup"), "text"));
    // The first hit shows no popup; the second in a row shows COMBO x2 and is doubled, so the
    // total is 1 + 2 small bonuses.
    assertEquals(3 * Config.bonusSmall, score.score);
    score.onHit(6);
    assertEquals(3 * Config.bonusSmall, score.score);
    score.onHit(4);
    assertEquals("SPEED UP", Phone.get(Phone.get(board, "popup"), "text"));
    // This hit raises the level, shows SPEED UP and takes 100 ms off the rise time.
    assertEquals(riseTime - 100, Config.riseTime);
    for (int tick = 0; tick < 4; tick++) score.advance();
    assertEquals(1, (int) (Integer) Phone.get(score, "multiplier"));
    // Four advances bring the multiplier back to 1, and the level moved the backdrop's track to
    // phase 1.
    assertEquals(1, backdrop.track.phase);
  }
}
