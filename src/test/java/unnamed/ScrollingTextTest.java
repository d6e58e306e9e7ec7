/*
 * Drives ScrollingText frame by frame under fixed screen settings. A text with one blink scrolls
 * in, stays until reset and then leaves, while a text with none passes straight through.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScrollingTextTest {
  /**
   * Fixed width, character size, step and time limit keep the frame counts the same whatever the
   * screen.
   */
  @BeforeClass
  public static void screen() {
    Config.screenWidth = 176;
    Config.charWidth = 8;
    Config.stepSize = 7;
    Config.timeLimit = 500;
  }

  /**
   * 1000 advances are taken as more than enough for any motion under these settings to finish.
   */
  private static void advanceUntilStill(ScrollingText text) {
    for (int i = 0; i < 1000; i++) text.advance();
  }

  @Test
  public void oneBlinkScrollsInAndStaysUntilResetSendsItOut() {
    // Both directions, 0 and 1, must behave alike.
    for (int direction = 0; direction <= 1; direction++) {
      ScrollingText text = new ScrollingText("Menu", 0, 0, direction, 1, 0, 0);
      text.advance();
      assertFalse(text.isSettled());
      advanceUntilStill(text);
      assertTrue(text.isSettled());
      text.reset();
      advanceUntilStill(text);
      assertTrue(text.isDone());
    }
  }

  @Test
  public void noBlinkScrollsInAndOutAndIsGone() {
    // With no blink the text never rests on screen, so after the run it is done but was never
    // settled.
    ScrollingText text = new ScrollingText("COMBO x2", 0, 0, 0, 0, 0, 0);
    advanceUntilStill(text);
    assertFalse(text.isSettled());
    assertTrue(text.isDone());
  }
}
