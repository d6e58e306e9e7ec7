/*
 * Checks the help screen shown on the first New game: its scrolling, its step on to the difficulty
 * screen, and how it wraps text into lines.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class InstructionsTest {
  @BeforeClass
  public static void menu() throws Exception {
    Phone.menu();
  }

  @Test
  public void theFirstNewGameShowsTheHelpWhichScrollsAndGoesOnToTheDifficulty() throws Exception {
    Phone.press(Phone.FIRE);
    InstructionsScreen help = Phone.shown(InstructionsScreen.class, 3000);
    String[] lines = Phone.get(help, "wrapText");
    int visible = Phone.get(help, "visibleLines");
    for (int i = 0; i < lines.length; i++) Phone.press(Phone.DOWN);
    // Pressing down once for each line scrolls only until the last line is at the bottom, so
    // scrollTop stops at the line count less the visible lines.
    assertEquals(lines.length - visible, (int) (Integer) Phone.get(help, "scrollTop"));
    Phone.press(Phone.UP);
    // One up from the bottom moves the top back by a single line.
    assertEquals(lines.length - visible - 1, (int) (Integer) Phone.get(help, "scrollTop"));
    Phone.press(Phone.FIRE);
    Phone.shown(DifficultyScreen.class, 3000);
  }

  @Test
  public void linesBreakAfterTheirLastSpaceAndCutWordsLongerThanTheScreen() throws Exception {
    // width is how many characters fit on a line, and word fills one exactly.
    int width = Config.screenWidth / Config.charWidth;
    String word = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(0, width);
    String text = word + " ab cd " + word + "xyz ef ";
    String[] lines = Phone.get(new InstructionsScreen(text, false), "wrapText");
    // Lines break at their last space and drop it; word followed by xyz is longer than a line, so
    // it is cut after width characters, and xyz starts the next line with ef; the trailing space
    // leaves no empty line.
    assertArrayEquals(new String[] {word, "ab cd", word, "xyz ef"}, lines);
    lines = Phone.get(new InstructionsScreen(word + " ab cd", false), "wrapText");
    assertArrayEquals(new String[] {word, "ab cd"}, lines);
  }
}
