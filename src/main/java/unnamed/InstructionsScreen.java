/*
 * Shows a text wrapped to the screen width, under an "Instructions" title and a rule, and scrolls
 * it line by line with UP and DOWN. FIRE goes on to the difficulty screen or back to the menu,
 * depending on the flag given to the constructor. The text is wrapped once, in the constructor,
 * with nextLine.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import pl.dorvetro.game.Main;

public final class InstructionsScreen extends BaseCanvas {
  private int visibleLines;
  private String[] wrapText;
  private int scrollTop;
  private boolean running;
  private boolean toDifficulty;

  public InstructionsScreen(String text, boolean toDifficulty) {
    super(false);
    this.scrollTop = 0;
    this.setFullScreenMode(true);
    this.running = true;
    this.toDifficulty = toDifficulty;
    int width = Config.screenWidth / Config.charWidth;
    // Two text lines are taken by the title and the rule below it, e.g. 160 / 10 - 2 = 14 lines.
    this.visibleLines = Config.screenHeight / Config.lineHeight - 2;
    String data = text;
    int i = 0;
    // The first pass only counts the pieces so the array can be sized; an empty text gives none.
    while (!data.equals("")) {
      data = data.substring(nextLine(data, width).length(), data.length());
      i++;
    }
    this.wrapText = new String[i];
    for (i = 0; i < this.wrapText.length; i++) {
      this.wrapText[i] = nextLine(text, width);
      text = text.substring(this.wrapText[i].length(), text.length());
      if (this.wrapText[i].endsWith(" "))
        this.wrapText[i] = this.wrapText[i].substring(0, this.wrapText[i].length() - 1);
    }

  }

  /**
   * returns the next piece of at most width chars, ending after its last space; e.g. "ab cd" with
   * width 4 gives "ab ". A rest that fits is returned whole, a word longer than width is cut
   * hard, and a cut just before a space returns width+1 chars including that space
   */
  private static String nextLine(String s, int width) {
    String line = null;
    if (width < s.length()) line = s.substring(0, width);
    else line = s;
    if (line.equals(s) || !s.substring(line.length()).startsWith(" ") && line.indexOf(" ") == -1)
      return line;
    else if (s.substring(line.length()).startsWith(" "))
      return line + " ";
    // Reached only when the piece holds a space and the rest does not start with one, so trimming
    // back to the last space always ends.
    while (!line.endsWith(" "))
      line = line.substring(0, line.length() - 1);
    return line;
  }

  public final void keyPressed(int keyCode) {
    int action = getGameAction(keyCode);
		if (action == Canvas.UP) {
	  		if (this.scrollTop > 0) this.scrollTop--;
    }
		if (action == Canvas.DOWN) {
      // Keeps scrollTop between 0 and the line count minus visibleLines, e.g. 20 lines with 14
      // visible scroll at most 6 times; a text that fits cannot scroll.
      if (this.scrollTop < Math.max(this.wrapText.length - this.visibleLines, 0)) this.scrollTop++;
    }
		if (action == Canvas.FIRE) {
	  		if (this.toDifficulty) Main.getInstance().setCurrentScreen(new DifficultyScreen());
	  		else Main.getInstance().setCurrentScreen(new MenuScreen());
	  		this.running = false;
    }
  }

  public final void run() {
    Graphics g = getGraphics();
    while (this.running) {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
      Assets.background.draw(g, 0, 0);
      Config.textRenderer.drawText(g, 0, 0, "Instructions", 0);
      g.setColor(0, 0, 0);
      g.drawLine(0, Config.lineHeight, Config.screenWidth, Config.lineHeight);
      int top = this.scrollTop;
      for (int i = top; i < Math.min(top + this.visibleLines, this.wrapText.length); i++) {
        // Lines start at row 2, below the title row and the rule.
        Config.textRenderer.drawText(g, 0, (i - top + 2) * Config.lineHeight, this.wrapText[i], 0);
      }
      flushGraphics();
      Thread.yield();
    }
  }

  public final void hideNotify() {
    this.running = false;
  }

  public final void showNotify() {
    this.running = true;
  }
}
