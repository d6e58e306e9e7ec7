/*
 * Walks from the menu through the help to the difficulty screen, checks that its choice wraps both
 * ways, and that fire on choice 2 sets the rise time and bonuses before the board shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DifficultyTest {
  @Test
  public void upAndDownWrapAndFireSetsTheSpeedAndBonusesAndStartsTheBoard() throws Exception {
    Phone.menu();
    Phone.press(Phone.FIRE);
    Phone.shown(InstructionsScreen.class, 3000);
    Phone.press(Phone.FIRE);
    DifficultyScreen screen = Phone.shown(DifficultyScreen.class, 3000);
    Phone.press(Phone.UP, Phone.UP);
    assertEquals(3, (int) (Integer) Phone.get(screen, "selected"));
    Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
    // Three downs from 3 wrap through 0 and 1 to 2, so there are four choices.
    assertEquals(2, (int) (Integer) Phone.get(screen, "selected"));
    Phone.press(Phone.FIRE);
    Phone.shown(BoardScreen.class, 3000);
    // Choice 2 gives a 4000 ms rise and bonuses of 800, 2400 and 7200, each three times the one
    // before.
    assertEquals(4000, Config.riseTime);
    assertEquals(800, Config.bonusSmall);
    assertEquals(2400, Config.bonusMedium);
    assertEquals(7200, Config.bonusLarge);
  }
}
