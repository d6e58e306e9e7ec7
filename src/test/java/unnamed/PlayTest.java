/*
 * Plays one scripted round of the game through the emulated phone, reading and writing the board's
 * private fields. It waits for a still board, moves the cursor, then while paused lays out tiles
 * so that one swap makes a single run of three. It checks the score for that run, then speeds up
 * rising rows until the board fills and the game ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
  @Test
  public void aSwapMakesARunThatClearsAndScoresRowsRiseAndAFullTopRowEndsTheGame() throws Exception {
    Phone.menu();
    BoardScreen board = Phone.board(Phone.UP);
    Tile[][] tiles = Phone.get(board, "tiles");
    boolean[][] locked = Phone.get(board, "tileLocked");
    // Editing tiles while some are locked or rows are still pending could race with a clear or a
    // rise, so the test waits for neither to be left.
    Phone.waitUntil("a quiet board", 10000, () -> {
      for (boolean[] column : locked) for (boolean cell : column) if (cell) return false;
      return ((java.util.Vector) Phone.get(board, "pendingRows")).isEmpty();
    });
    Selector cursor = Phone.get(board, "cursor");
    // The 400 ms gaps give each key press time to move the cursor before the next one; after these
    // three presses the test expects column 2.
    for (int key : new int[] {Phone.LEFT, Phone.DOWN, Phone.DOWN}) {
      Phone.press(key);
      Thread.sleep(400);
    }
    assertEquals(2, cursor.column);

    // paused, the board gets blocks of kinds 1 to 4 with no run, and in the cursor's row 5 5 6 5
    Phone.press(Phone.KEY_1);
    int row = cursor.row;
    for (int col = 0; col < Config.columns; col++) {
      // Tiles are created where missing so that every column has tiles in rows 0 through row + 1.
      for (int r = 0; r <= row + 1; r++) {
        if (tiles[col][r] == null) Phone.call(board, "createTile", col, r);
        // Even rows alternate kinds 1 and 2 and odd rows alternate 4 and 3: col 0 r 0 gives 1, col
        // 1 r 0 gives 2, col 0 r 1 gives 4, col 1 r 1 gives 3. No kind repeats next to itself
        // across or down, so no run exists before the swap.
        tiles[col][r].type = 1 + (col + r) % 2 + 2 * (r % 2);
      }
    }
    // The swap should give 5 5 5 6 in columns 0 to 3, and the run ends at column 3 because the
    // other columns of this row hold kinds 1 to 4.
    tiles[0][row].type = tiles[1][row].type = tiles[3][row].type = 5;
    tiles[2][row].type = 6;
    Tile moving = tiles[3][row];
    ScoreBoard score = Phone.get(board, "scoreCounter");
    int before = score.score;
    // The multiplier is read before the swap because the expected score below is computed from it.
    int multiplier = Phone.get(score, "multiplier");
    Phone.press(Phone.KEY_1, Phone.FIRE);

    // The run counts as cleared once the tile that started in column 3 is gone from every column.
    Phone.waitUntil("the run to clear", 3000, () -> {
      for (Tile[] column : tiles) if (java.util.Arrays.asList(column).contains(moving)) return false;
      return true;
    });
    // One run of three adds bonusSmall times the multiplier, and the 6 is left in column 3.
    assertEquals(before + Config.bonusSmall * multiplier, score.score);
    assertEquals(6, tiles[3][cursor.row].type);

    int rowsBefore = cursor.row;
    ScrollingBoard backdrop = Phone.get(board, "backdrop");
    Phone.press(Phone.KEY_1);
    // Rows are made to rise every 210 ms. The backdrop is updated once while the game is paused,
    // and then the game is unpaused, so the board fills within the 20 s wait.
    Config.riseTime = 210;
    backdrop.update();
    Phone.press(Phone.KEY_1);
    // A gameState of 1 is taken as the end of the game.
    Phone.waitUntil("the game's end", 20000, () -> (Integer) Phone.get(board, "gameState") == 1);
    // Rising rows carry the cursor up, so its row index must grow.
    assertTrue(cursor.row > rowsBefore);
    boolean topFilled = false;
    // A tile in any column of the top row, Config.rows - 1, shows that the board filled before the
    // game ended.
    for (int col = 0; col < Config.columns; col++) topFilled |= tiles[col][Config.rows - 1] != null;
    assertTrue(topFilled);
  }
}
