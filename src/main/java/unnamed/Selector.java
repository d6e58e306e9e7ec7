/*
 * A cursor two cells wide that moves one cell at a time, sliding speed pixels per stopwatch tick
 * until it reaches its target. moveState holds the slide in progress (1 left, 2 right, 3 up, 4
 * down, 0 idle), and the move methods ignore input until it is back at 0. row counts upward:
 * moveUp raises row while y gets smaller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Selector extends Sprite implements Advanceable {
  public int column;
  public int row;
  private int cellSize;
  private int target;
  private int moveState;
  public Stopwatch stopwatch;

  public Selector(int x, int y, int column, int row) {
    this.cellSize = Config.board.cellSize;
    this.x = x;
    this.y = y;
    this.column = column;
    this.row = row;
    // the interval makes a one-cell slide last about cursorMoveTime ms, e.g. 250 / (16 / 1) = 15 ms
    // per pixel, 16 steps; cellSize below speed divides by zero
    this.stopwatch = new Stopwatch(this, Config.cursorMoveTime / (this.cellSize / Config.speed));

    this.moveState = 0;
    this.visible = true;
  }

  public final void paintContent(Graphics g, int x, int y) {
		g.setColor(255, 255, 255);
		g.drawRect(x, y, this.cellSize * 2 - 1, this.cellSize - 1);
		g.drawRect(x + 1, y + 1, this.cellSize * 2 - 3, this.cellSize - 3);
  }

  public final void shiftRow() {
    this.row++;
  }

  public final void advance() {
    switch (this.moveState) {
      case 0:
        // Once idle, the next tick pauses the stopwatch, so it stops one interval after the slide
        // ends.
        this.stopwatch.pause(Config.time);
        return;
      case 1:
        this.x -= Config.speed;
        if (this.x <= this.target) {
          // Clamping stops overshoot when cellSize is not a multiple of speed, e.g. 16 px at speed
          // 3 uses a 250 / 5 = 50 ms interval, reaches 18 px after six steps and is set back to
          // the target.
          this.x = this.target;
          this.moveState = 0;
        }
        break;
      case 2:
        this.x += Config.speed;
        if (this.x >= this.target) {
          this.x = this.target;
          this.moveState = 0;
        }
        break;
      case 3:
        this.y -= Config.speed;
        if (this.y <= this.target) {
          this.y = this.target;
          this.moveState = 0;
        }
        break;
      case 4:
        this.y += Config.speed;
        if (this.y >= this.target) {
          this.y = this.target;
          this.moveState = 0;
        }
        break;
    }
  }

  public final void moveLeft() {
    if (this.moveState == 0 && this.column > 0) {
      this.moveState = 1;
      this.target = this.x - this.cellSize;
      this.column--;
      this.stopwatch.resume(Config.time);
    }
  }

  public final void moveRight() {
    // The cursor covers column and column + 1, so it stops at columns - 2; moveDown likewise stops
    // at row 1.
    if (this.moveState == 0 && this.column < Config.columns - 2) {
      this.moveState = 2;
      this.target = this.x + this.cellSize;
      this.column++;
      this.stopwatch.resume(Config.time);
    }
  }

  public final void moveUp() {
    if (this.moveState == 0 && this.row < Config.rows - 1) {
      this.moveState = 3;
      this.target = this.y - this.cellSize;
      this.row++;
      this.stopwatch.resume(Config.time);
    }
  }

  public final void moveDown() {
    if (this.moveState == 0 && this.row > 1) {
      this.moveState = 4;
      this.target = this.y + this.cellSize;
      this.row--;
      this.stopwatch.resume(Config.time);
    }
  }
}
