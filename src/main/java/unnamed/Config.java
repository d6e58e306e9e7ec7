/*
 * Static settings and shared state used by screens, sprites and timers; most fields are defaults,
 * and some change at run time, such as riseTime, which is lowered on each level-up.
 */
package unnamed;

// holds game parameters
public final class Config {
  /**
   * stepSize and timeLimit pace the scrolling texts; each screen that shows them sets its own
   */
  public static int stepSize = 1;
  public static int timeLimit = 1500;
  public static long time;
  public static int tileMoveTime = 250;
  public static int cursorMoveTime = 250;
  public static int moveStep = 1;
  public static int speed = 1;
  public static int riseTime = 5000;
  public static int comboDelay = 2000;
  public static int comboSteps = 4;
  public static int bonusSmall = 50;
  public static int bonusMedium = 200;
  public static int bonusLarge = 500;
  /**
   * Must be set before any Tile or Selector is built, because their constructors read its
   * cellSize.
   */
  public static BoardScreen board;
  public static BitmapFont textRenderer;
  public static int tileStyle = 0;
  public static int columns = 6;
  public static int rows = 10;
  public static int tileTypes = 6;
  public static int startRows = 3;
  public static int screenHeight;
  public static int shakeLength = 10;
  public static int charWidth = 16;
  public static int lineHeight = 10;
  public static int screenWidth;
}
