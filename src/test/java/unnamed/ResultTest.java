/*
 * Lets a game run with no further input until it ends, then checks the end of round. The shake has
 * run its full length and left the backdrop where it started, the result and score labels have
 * scrolled in, and FIRE goes to name entry or the menu, depending on the score.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultTest {
  @Test
  public void theBoardShakesTheResultAndScoreComeInAndFireGoesOn() throws Exception {
    Phone.menu();
    BoardScreen board = Phone.board(Phone.DOWN, Phone.DOWN);
    ScrollingBoard backdrop = Phone.get(board, "backdrop");
    // The backdrop's x is kept so that, after all shakeLength frames have run, the test can check
    // it returned to the same place.
    int x = backdrop.x;
    // No keys are pressed, so the board must fill by itself; the wait is long to allow for that.
    Phone.waitUntil("the game's end", 60000, () -> (Integer) Phone.get(board, "gameState") == 1);
    Phone.waitUntil("the score", 10000, () -> Phone.get(board, "scoreLabel") != null
        && ((ScrollingText) Phone.get(board, "scoreLabel")).isSettled());
    assertEquals(true, ((ScrollingText) Phone.get(board, "resultLabel")).isSettled());
    assertEquals(Config.shakeLength, (int) (Integer) Phone.get(board, "shakeFrames"));
    assertEquals(x, backdrop.x);
    int score = ((ScoreBoard) Phone.get(board, "scoreCounter")).score;
    // The score label must show the final score as plain decimal text.
    assertEquals("" + score, Phone.get(Phone.get(board, "scoreLabel"), "text"));
    Phone.press(Phone.FIRE);
    // Name entry follows only when the score earns a place in the table; otherwise FIRE leads back
    // to the menu.
    Class<? extends BaseCanvas> next = HighScoreTable.getInstance().isHighScore(score)
        ? NameEntryScreen.class : MenuScreen.class;
    Phone.shown(next, 3000);
  }
}
