/*
 * Ends a game with score 1234, enters a name on the name entry screen and checks the high score
 * table that follows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameEntryTest {
  @Test
  public void lettersArePickedAndChangedAndFireStoresTheNameWithTheScore() throws Exception {
    Phone.menu();
    BoardScreen board = Phone.board();
    ((ScoreBoard) Phone.get(board, "scoreCounter")).score = 1234;
    // Key 3 then key 1 ends the game; the score qualifies, so name entry follows.
    Phone.press(Phone.KEY_3, Phone.KEY_1);
    NameEntryScreen entry = Phone.shown(NameEntryScreen.class, 3000);
    // Up and down change the selected letter and left and right move between three pickers: letter
    // 0 goes up to B, letter 1 down from A to 0, and left from letter 0 wraps to letter 2, raised
    // twice to C.
    Phone.press(Phone.UP, Phone.RIGHT, Phone.DOWN, Phone.LEFT, Phone.LEFT, Phone.UP, Phone.UP);
    LetterPicker[] letters = Phone.get(entry, "letters");
    assertEquals(false, letters[0].selected);
    assertEquals(false, letters[1].selected);
    assertEquals(true, letters[2].selected);
    Phone.press(Phone.FIRE);
    Phone.shown(HighScoreScreen.class, 3000);
    HighScoreTable table = HighScoreTable.getInstance();
    assertArrayEquals(new String[] {"B0C", "AAA", "AAA", "AAA", "AAA"}, table.names);
    // The other places still hold AAA with 0.
    assertArrayEquals(new int[] {1234, 0, 0, 0, 0}, table.scores);
  }
}
