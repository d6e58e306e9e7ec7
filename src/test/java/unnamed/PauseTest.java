/*
 * Checks that key 1 pauses the board, freezing the rising backdrop, then resumes it, and that key
 * 3 asks whether to end: key 3 again cancels and key 1 ends the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {
  @Test
  public void key1PausesAndResumesAndKey3AsksToEndTheGame() throws Exception {
    Phone.menu();
    BoardScreen board = Phone.board();
    ScrollingBoard backdrop = Phone.get(board, "backdrop");
    Phone.press(Phone.KEY_1);
    assertEquals(5, (int) (Integer) Phone.get(board, "gameState"));
    int y = backdrop.y;
    Thread.sleep(1500);
    // The backdrop's y does not change over 1.5 s while the board is paused.
    assertEquals(y, backdrop.y);
    Phone.press(Phone.KEY_1);
    Phone.waitUntil("the board to rise again", 15000, () -> backdrop.y > y);
    assertEquals(0, (int) (Integer) Phone.get(board, "gameState"));

    Phone.press(Phone.KEY_3);
    assertEquals(true, Phone.get(board, "confirmingExit"));
    Phone.press(Phone.KEY_3);
    // A second key 3 answers no, and play goes on in state 0.
    assertEquals(0, (int) (Integer) Phone.get(board, "gameState"));
    Phone.press(Phone.KEY_3, Phone.KEY_1);
    int score = ((ScoreBoard) Phone.get(board, "scoreCounter")).score;
    // A score good enough for the table leads to name entry, any other back to the menu.
    Class<? extends BaseCanvas> next = HighScoreTable.getInstance().isHighScore(score)
        ? NameEntryScreen.class : MenuScreen.class;
    Phone.shown(next, 3000);
  }
}
