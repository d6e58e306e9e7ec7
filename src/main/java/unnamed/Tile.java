/*
 * A board block of random type 1 to tileTypes that moves one cell at a time, driven by moveTimer,
 * and tells the board when it arrives: releaseTile after a side move, requeueTile after dropping
 * one cell. fall starts the clearing animation instead, stepping animFrame every 33 ms and asking
 * the board to remove the tile once animFrame passes 14.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Tile extends Sprite implements Advanceable {
  public int type;
  public Stopwatch moveTimer;
  private int targetPos;
  private int moveState;
  private int shown;
  private int animFrame;
  private static Random random = new Random();
  /**
   * Shared by all tiles and refreshed from the board by each constructor.
   */
  private static int cellSize;

  public Tile(int x, int y) {
    cellSize = Config.board.cellSize;
    // e.g. nextInt giving -13 yields 13 % 6 + 1 = 2 with six types.
    this.type = Math.abs(random.nextInt()) % Config.tileTypes + 1;
    this.x = x;
    this.y = y;
    this.moveState = 0;
    this.shown = 1;
    this.animFrame = -1;
    this.visible = true;
    // one cell of movement lasts about tileMoveTime ms, e.g. 250 / (16 / 1) = 15 ms per pixel
    this.moveTimer = new Stopwatch(this, Config.tileMoveTime / (cellSize / Config.moveStep));
  }

  public final void paintContent(Graphics g, int x, int y) {
		// A hidden tile draws its masked image; otherwise frames 0 to 4 lay a highlight over the
		// block and later frames draw the highlight alone.
		if (this.shown == 0) {
			g.drawImage(Assets.maskedImages[this.type], x, y, 0);
			return;
    }
    if (this.animFrame == -1) g.drawImage(Assets.blockImages[this.type], x, y, 0);
    if (this.animFrame >= 0 && this.animFrame < 5) {
			g.drawImage(Assets.blockImages[this.type], x, y, 0);
			g.drawImage(Assets.highlightImages[this.animFrame], x, y, 0);
    }
    if (this.animFrame >= 5) g.drawImage(Assets.highlightImages[this.animFrame], x, y, 0);
  }

  public final void advance() {
    // State 0 matches no case, so a tick while idle does nothing.
    switch (this.moveState) {
      case 1:
        this.x -= Config.moveStep;
        if (this.x <= this.targetPos) {
          this.x = this.targetPos;
          this.moveState = 0;
          Config.board.releaseTile(this);
          this.moveTimer.pause(Config.time);
        }
        break;
      case 2:
        this.x += Config.moveStep;
        if (this.x >= this.targetPos) {
          this.x = this.targetPos;
          this.moveState = 0;
          Config.board.releaseTile(this);
          this.moveTimer.pause(Config.time);
        }
        break;
      case 3:
        this.y += Config.moveStep;
        if (this.y >= this.targetPos) {
          this.y = this.targetPos;
          this.moveState = 0;
          Config.board.requeueTile(this);
          this.moveTimer.pause(Config.time);
        }
        break;
      case 4:
        this.animFrame++;
        if (this.animFrame > 14) Config.board.removeTile(this);
    }
  }

  public final void hide() {
    this.shown = 0;
  }

  public final void show() {
    this.shown = 1;
  }

  public final void moveLeft() {
    if (this.moveState == 0) {
      this.moveState = 1;
      this.targetPos = this.x - cellSize;
      this.moveTimer.resume(Config.time);
    }
  }

  public final void moveRight() {
    if (this.moveState == 0) {
      this.moveState = 2;
      this.targetPos = this.x + cellSize;
      this.moveTimer.resume(Config.time);
    }
  }

  public final void moveDown() {
    if (this.moveState == 0) {
      this.moveState = 3;
      this.targetPos = this.y + cellSize;
      this.moveTimer.resume(Config.time);
    }
  }

  public final void fall() {
    this.moveState = 4;
    // The 33 ms interval applies only if moveTimer is paused here, because reset ignores a running
    // timer.
    this.moveTimer.reset(33L);
    this.animFrame = 0;
    this.moveTimer.resume(Config.time);
  }
}
