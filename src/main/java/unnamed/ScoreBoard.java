/*
 * Keeps and draws the score and runs the combo rules: each cleared group adds points scaled by a
 * multiplier that grows with every hit, feeds the timer bar and may raise the level. While a
 * streak is open the board track is paused and comboTimer calls advance every comboDelay ms,
 * taking one from the streak. When the streak reaches zero the multiplier resets and the track
 * resumes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScoreBoard extends Sprite implements Advanceable {
  public int score;
  private int streak;
  private int multiplier;
  private ScrollingBoard board;
  private TimerBar timerBar;
  private int messageY;
  private int hits;
  private int level;
  public Stopwatch comboTimer;

  public ScoreBoard(ScrollingBoard board, TimerBar bar) {
    this.score = 0;
    this.streak = 0;
    this.multiplier = 1;
    this.comboTimer = new Stopwatch(this, Config.comboDelay);
    this.board = board;
    this.timerBar = bar;
    this.hits = 0;
    this.level = 2;
    this.messageY = Config.screenHeight - Assets.fontImage.getHeight();
    this.visible = true;
    this.relative = 0;
  }

  public final void paintContent(Graphics g, int x, int y) {
    String string = "" + this.score;
		// Right-aligned by string length, e.g. a score of 1200 with 16 px characters starts 64 px
		// from the right edge.
		Config.textRenderer.drawText(g, Config.screenWidth - string.length() * Config.charWidth, 0,
			string, 0);
  }

  public final void onHit(int group) {
    int points = 0;
    // Group sizes 3, 4 and 5 score their bonus; any other size scores 0.
    switch (group) {
      case 3:
        points = Config.bonusSmall;
        break;
      case 4:
        points = Config.bonusMedium;
        break;
      case 5:
        points = Config.bonusLarge;
        break;
    }
    this.score += points * this.multiplier;
    this.streak++;
    this.multiplier++;
    this.timerBar.tick();
    if (this.multiplier > 2) {
      Config.board.clearPopup();
      // The multiplier was already raised, so multiplier - 1 is the one just used: the second hit
      // in a streak shows COMBO x2.
      Config.board.setPopup(new ScrollingText("COMBO x" + (this.multiplier - 1),
				this.messageY, 0, 0, 0, BoardScreen.highlightColor,
				BoardScreen.highlightColor));
    }
    this.hits++;
    // levels go up at 4, 9, 16 hits; Config.riseTime drops by 100, then 200, and so on
    if (this.hits == this.level * this.level) {
      this.level++;
      Config.riseTime -= 100 * (this.level - 2);
      this.board.update();
      Config.board.clearPopup();
      Config.board.setPopup(new ScrollingText("SPEED UP", this.messageY, 0, 0,
        0, BoardScreen.highlightColor, BoardScreen.highlightColor));
    }
    if (this.streak == 1) {
      this.board.track.pause(Config.time);
      this.comboTimer.resume(Config.time);
    }
  }

  public final void advance() {
    if (this.streak > 0) this.streak--;
    if (this.streak == 0) {
      this.multiplier = 1;
      this.board.track.resume(Config.time);
      this.comboTimer.pause(Config.time);
    }
  }
}
