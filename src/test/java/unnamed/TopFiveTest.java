/*
 * Adds a score, opens Top 5 from the menu and checks the names shown, then FIRE returns to the
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TopFiveTest {
  @Test
  public void theTableShowsItsNamesAndScoresAndFireGoesBackToTheMenu() throws Exception {
    MenuScreen menu = Phone.menu();
    HighScoreTable.getInstance().addScore("XYZ", 300);
    Phone.press(Phone.LEFT);
    // One LEFT press from the menu's start should select entry 1, Top 5.
    Phone.waitUntil("Top 5", 5000, () -> (Integer) Phone.get(menu, "selected") == 1);
    Phone.settled(menu);
    Phone.press(Phone.FIRE);
    HighScoreScreen screen = Phone.shown(HighScoreScreen.class, 3000);
    // The new score leads, and the other four slots hold the AAA fillers of a fresh table.
    assertArrayEquals(new String[] {"XYZ", "AAA", "AAA", "AAA", "AAA"}, Phone.get(screen, "names"));
    Phone.press(Phone.FIRE);
    Phone.shown(MenuScreen.class, 3000);
  }
}
