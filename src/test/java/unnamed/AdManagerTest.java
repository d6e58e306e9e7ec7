/*
 * Tests AdManager's turns and impression counts, its placeholder and error ads, and how a loading
 * picture's expiry dismisses an ad. The manager is built with a last argument of 1, and the 1.1 s
 * sleeps outlast each turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdManagerTest {
  /**
   * JUnit makes a new instance for each test, so every test starts with its own manager.
   */
  private final AdManager manager = new AdManager(null, 9, 0, 1);

  @BeforeClass
  public static void phone() throws Exception {
    // Starting offline makes the phone's display ready for paint, with no ads from a service.
    Phone.offline();
  }

  @Test
  public void adsTakeTurnsAndCountTheirImpressions() throws Exception {
    Phone.set(manager, "loading", true);
    manager.addAd(new Ad(101, "", "one"));
    manager.addAd(new Ad(102, "", "two"));
    assertEquals(101, manager.nextAd().clickId);
    assertEquals(101, manager.nextAd().clickId);
    Thread.sleep(1100);
    assertEquals(102, manager.nextAd().clickId);
    Thread.sleep(1100);
    assertEquals(101, manager.nextAd().clickId);
    // Impressions count turns, not calls: 101 was returned twice in its first turn and again in
    // the third, giving 2, and 102 had one turn.
    assertEquals("101-2,102-1", manager.getImpressionsString());
  }

  @Test
  public void withoutAdsThePlaceholderShowsUntilAnErrorWhoseFirstMessageStays() throws Exception {
    Phone.set(manager, "loading", true);
    // A load started just now has not run out its time, so with no ads nextAd gives the
    // placeholder, click id 0.
    Phone.set(manager, "loadStartTime", System.currentTimeMillis());
    assertEquals(0, manager.nextAd().clickId);
    manager.setErrorMessage("Connection error");
    manager.setErrorMessage("Developer id 9 is not registered");
    assertEquals(-1, manager.nextAd().clickId);
    // After an error nextAd gives the fallback ad, click id -1, and a second error does not
    // replace the first message.
    assertEquals("Connection error", manager.errorMessage);
  }

  @Test
  public void aLoadingPictureIsDismissedWhenItExpiresUnlessItsTurnHasEnded() throws Exception {
    // The socket listens but never answers, so both pictures stay loading.
    ServerSocket silent = new ServerSocket(0);
    String picture = "http://localhost:" + silent.getLocalPort() + "/picture.gif";
    Phone.set(manager, "loading", true);
    Ad late = new Ad(7, picture, "late");
    Ad shown = new Ad(8, picture, "shown");
    manager.addAd(late);
    manager.addAd(shown);
    Canvas canvas = (Canvas) Phone.current();
    Graphics g = Image.createImage(100, 50).getGraphics();
    // The first paint of the current ad, late, starts its picture loading and puts it in state 2.
    manager.nextAd().paint(canvas, g, 0, 0, true);
    assertEquals(2, late.getState());
    assertEquals(late, manager.nextAd());
    // expire is called directly instead of waiting 10 s; late's manager, set while it loads,
    // dismisses it, shows the fallback and undoes its impression.
    late.expire();
    assertEquals(3, late.getState());
    assertEquals(-1, manager.nextAd().clickId);
    assertEquals("", manager.getImpressionsString());

    shown.paint(canvas, g, 0, 0, true);
    shown.manager = manager;
    shown.markShown();
    // markShown drops the expiry, so expire finds none and shown stays in state 2.
    shown.expire();
    assertEquals(2, shown.getState());
    silent.close();
  }
}
