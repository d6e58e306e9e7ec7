/*
 * Shows the five best entries from the shared high score table, with the names as static text and
 * the scores as ScrollingText sprites whose animators are updated each frame. The screen is
 * redrawn until FIRE switches to the menu. Animations are resumed when the loop starts and paused
 * on hideNotify, so time spent hidden does not advance them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import pl.dorvetro.game.Main;

public final class HighScoreScreen extends BaseCanvas {
  private SpriteLayer layer;
  private AnimationGroup animations;
  private boolean running;
  private String[] names;
  private int rowGap;

  public HighScoreScreen() {
    super(false);
    this.setFullScreenMode(true);
    Config.stepSize = Config.screenWidth / 60;
    Config.timeLimit = 1500;
    this.animations = new AnimationGroup();
    this.layer = new SpriteLayer(new Offset());
    layer.add(Assets.background);
    this.names = HighScoreTable.getInstance().names;
    int[] scores = HighScoreTable.getInstance().scores;
    // The title plus five name and score pairs take 11 text lines; what remains is split into five
    // gaps, e.g. (160 - 110) / 5 = 10 on a 160 px screen with 10 px lines.
    this.rowGap = (Config.screenHeight - 11 * Config.lineHeight) / 5;
    for (int i = 0; i < 5; i++) {
      // Row i shows entry 4 - i, so index 0 is drawn at the top as rank 1; each score sits one
      // line plus one pixel below its name.
      ScrollingText text = new ScrollingText("" + scores[4 - i], Config.screenHeight -
				(i + 1) * (2 * Config.lineHeight) - i * this.rowGap + Config.lineHeight + 1,
				1, 0, 1, 0xff000000, 0xff000000);
      text.hideBackground();
      layer.add(text);
      this.animations.add(text.animator);
    }
    this.running = true;
  }

  public final void keyPressed(int keyCode) {
    int action = this.getGameAction(keyCode);
		if (action == Canvas.FIRE) {
        Main.getInstance().setCurrentScreen(new MenuScreen());
        this.running = false;
    }
  }

  public final void run() {
    Graphics g = getGraphics();
    Config.time = System.currentTimeMillis();
    if (this.running) this.animations.resume(Config.time);
    while (this.running) {
      Config.time = System.currentTimeMillis();
      this.animations.update(Config.time);
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
      this.layer.paint(g);
      Config.textRenderer.drawText(g, 0, 0, "TOP 5 :.", 0);
      g.setColor(0, 0, 0);
      g.drawLine(0, Config.lineHeight, Config.screenWidth, Config.lineHeight);
      for (int i = 0; i < 5; i++)
				Config.textRenderer.drawText(g, 0, Config.screenHeight - (i + 1) * (2 * Config.lineHeight) - i * this.rowGap,
					"" + (5 - i) + " " + this.names[4 - i], 0);
      flushGraphics();
      Thread.yield();
    }
  }

  public final void hideNotify() {
    this.running = false;
    this.animations.pause(Config.time);
  }

  public final void showNotify() {
    this.running = true;
  }
}
