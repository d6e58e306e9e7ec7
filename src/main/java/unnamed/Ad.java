package unnamed;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One ad: its click id, the address of its picture ("" for none) and its text. The picture is
 * loaded on the first paint; state 0 has none yet, 2 is loading, 1 shows it and 3 gave it up.
 */
public final class Ad implements Runnable {
  public int clickId;
  public int width;
  // set by AdManager while the picture is loading, so that expire can dismiss the ad
  public AdManager manager;
  private String image;
  private String text;
  private int align;
  private int background;
  private int state;
  private Canvas canvas;
  private Timer timer;
  private RepaintTask expiry;
  private GifDecoder picture;
  private int frame = -1;
  private long frameEnd;
  private boolean loadEnded;

  public Ad(int clickId, String image, String text) {
    this.clickId = clickId;
    this.image = image;
    this.text = text;
  }

  public final String getText() {
    return text;
  }

  /**
   * a horizontal anchor of Graphics: 0 or LEFT, HCENTER or RIGHT
   */
  public final void setAlign(int align) {
    this.align = align;
  }

  public final void setBackground(int color) {
    background = color;
  }

  public final int getState() {
    return state;
  }

  /**
   * Draws the picture, once it has come, and under it the text wrapped to width in the current
   * font and colour. The first call for an ad with a picture starts loading it.
   */
  public final void paint(Canvas c, Graphics g, int x, int y, boolean filled) {
    canvas = c;
    if (state == 0 && !image.equals("")) {
      state = 2;
      timer = new Timer();
      // AdManager gives its own load the same 10 s
      expiry = new RepaintTask(2, this);
      timer.schedule(expiry, 10000);
      new Thread(this).start();
    }
    // a picture that failed before the manager was handed expires once it is
    if (loadEnded) expire();
    int anchor = align == 0 ? Graphics.LEFT : align;
    int left = x + (align == Graphics.HCENTER ? width / 2 : align == Graphics.RIGHT ? width : 0);
    int pictureHeight = 0;
    // the picture may come while this paint runs, so it reads the state once
    boolean shown = state == 1;
    if (shown) {
      // each frame stays for its delay, and a RepaintTask shows the next one when it is due
      long now = System.currentTimeMillis();
      if (frame < 0 || (picture.frameCount > 1 && now >= frameEnd)) {
        frame = (frame + 1) % picture.frameCount;
        frameEnd = now + picture.getDelay(frame);
        timer.schedule(new RepaintTask(1, canvas), picture.getDelay(frame));
      }
      pictureHeight = picture.getFrame(frame).getHeight();
    }
    Font font = g.getFont();
    Vector lines = new Vector();
    String rest = text;
    while (rest.length() > 0) {
      // cut at the last space that fits, or one character at a time if there is none
      int end = rest.length();
      while (end > 1 && font.substringWidth(rest, 0, end) > width) {
        int space = rest.lastIndexOf(' ', end - 1);
        end = space > 0 ? space : end - 1;
      }
      lines.addElement(rest.substring(0, end));
      rest = rest.substring(end).trim();
    }
    int color = g.getColor();
    if (filled) {
      g.setColor(background);
      g.fillRect(x, y, width, pictureHeight + lines.size() * font.getHeight());
      g.setColor(color);
    }
    if (shown) {
      g.drawImage(picture.getFrame(frame), left, y, anchor | Graphics.TOP);
    }
    for (int i = 0; i < lines.size(); i++) {
      g.drawString((String) lines.elementAt(i), left, y + pictureHeight + i * font.getHeight(),
          anchor | Graphics.TOP);
    }
  }

  /**
   * loads the picture with a GET and decodes it; one that can't be read or decoded expires the ad
   */
  public final void run() {
    HttpConnection connection = null;
    GifDecoder decoder = new GifDecoder();
    int status = -1;
    try {
      connection = (HttpConnection) Connector.open(image);
      connection.setRequestMethod(HttpConnection.GET);
      status = decoder.decode(new DataInputStream(connection.openInputStream()));
    }
    catch (Exception e) {}
    try { if (connection != null) connection.close(); } catch (Exception e2) {}
    synchronized (this) {
      if (status == 0 && decoder.frameCount > 0 && state == 2) {
        picture = decoder;
        if (expiry != null) expiry.cancel();
        state = 1;
      }
      loadEnded = true;
    }
    expire();
  }

  /**
   * the ad's turn ended while the picture was loading: it is no longer dismissed when time runs out
   */
  public final synchronized void markShown() {
    if (expiry != null) expiry.cancel();
    expiry = null;
  }

  /**
   * the picture has not come, in time or at all: while its turn lasts, the manager shows the
   * fallback ad instead and undoes the impression; an ad not yet handed its manager waits for it,
   * or for the expiry
   */
  public final synchronized void expire() {
    if (state == 2 && expiry != null && manager != null) {
      state = 3;
      manager.dismissAd(canvas);
    }
  }
}
