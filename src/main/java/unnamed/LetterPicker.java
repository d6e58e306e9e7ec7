/*
 * A sprite that lets the player pick one of 62 characters, letters then digits, stepping forward
 * or back with wrap-around; when selected it draws the character between "+" and "-", raised by
 * one font height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LetterPicker extends Sprite {
  private int index;
  private String letters;
  public boolean selected;

  public LetterPicker(int x, int y) {
    this.index = 0;
    this.letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
    this.x = x;
    this.y = y;
    this.visible = true;
    this.relative = 0;
    this.selected = false;
  }

  public final void paintContent(Graphics g, int x, int y) {
    if (this.selected) {
			Config.textRenderer.drawText(g, x, y - Assets.fontImage.getHeight(), "+" + this.letters.substring(this.index,
				this.index + 1) + "-", 1);
    }
		else
			Config.textRenderer.drawText(g, x, y, this.letters.substring(this.index, this.index + 1),
				1);
  }

  public final String current() {
    return this.letters.substring(this.index, this.index + 1);
  }

  public final void next() {
    this.index++;
    // Wraps past the last character to the first; previous wraps from 0 to 61.
    if (this.index == this.letters.length()) this.index = 0;
  }

  public final void previous() {
    this.index--;
    if (this.index == -1) this.index = this.letters.length() - 1;
  }
}
