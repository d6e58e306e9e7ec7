/*
 * A timer task that either repaints a canvas (kind 1) or expires an ad (kind 2); each constructor
 * fills only the field its kind uses, and any other kind does nothing.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public final class RepaintTask extends TimerTask {
  public int kind;
  public Canvas canvas;
  public Ad ad;

  public RepaintTask(int kind, Canvas canvas) {
    this.kind = kind;
    this.canvas = canvas;
  }

  public RepaintTask(int kind, Ad ad) {
    this.kind = kind;
    this.ad = ad;
  }

  public final void run() {
    switch (this.kind) {
      case 1:
				this.canvas.repaint();
				break;
			case 2:
				this.ad.expire();
				break;
    }
  }
}
