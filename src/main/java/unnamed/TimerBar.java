/*
 * Draws the remaining combo time as a bar under the score line: each hit adds comboDelay ms
 * through tick, and its 50 ms stopwatch takes 50 ms back on each advance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimerBar extends Sprite implements Advanceable {
  private int elapsed;
  private int barHeight;
  public Stopwatch stopwatch = new Stopwatch(this, 50);

  public TimerBar() {
    this.visible = true;
    this.relative = 0;
    this.elapsed = 0;
    this.y = Assets.fontImage.getHeight();
    // The height is the gap between the font line and the board, e.g. 208 - 10 * 16 - 12 = 36;
    // zero or less draws a one-pixel line instead, and 1 to 3 a bar with no border.
    this.barHeight = Config.screenHeight - Config.rows * Config.board.cellSize - this.y;
  }

  public final void paintContent(Graphics g, int x, int y) {
    // The full width stands for comboSteps delays, e.g. 2000 * 4 / 176 = 45 ms per pixel.
    int msPerPixel = Config.comboDelay * Config.comboSteps / Config.screenWidth;
    if (this.barHeight > 0) {
			g.setColor(BoardScreen.highlightColor);
			g.fillRect(x, y, Config.screenWidth, this.barHeight);
			if (this.barHeight <= 3) {
			  g.setColor(BoardScreen.accentColor);
			  g.fillRect(x, y, this.elapsed / msPerPixel, this.barHeight);
			}
			else {
				g.setColor(BoardScreen.accentColor);
				g.fillRect(x, y + 1, Config.screenWidth, this.barHeight - 2);
				if (this.elapsed != 0) {
					g.setColor(255, 255, 255);
					g.fillRect(x, y + 1, this.elapsed / msPerPixel, this.barHeight - 2);
        }
	  	}
    }
		else {
	    g.setColor(BoardScreen.highlightColor);
			g.drawLine(0, Assets.fontImage.getHeight(), Config.screenWidth,
				Assets.fontImage.getHeight());
	    g.setColor(BoardScreen.accentColor);
			g.drawLine(0, Assets.fontImage.getHeight(), this.elapsed / msPerPixel,
				Assets.fontImage.getHeight());
    }
  }

  public final void tick() {
    this.elapsed += Config.comboDelay;
  }

  public final void advance() {
    // drains 50 per 50 ms step; it lands exactly on 0 only while comboDelay is a multiple of 50
    if (this.elapsed != 0) this.elapsed -= 50;
  }
}
