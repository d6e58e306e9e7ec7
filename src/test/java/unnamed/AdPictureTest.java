/*
 * Checks that the first ad's picture loads from the service and that its two frames take turns on
 * the ad screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdPictureTest {
  @Test
  public void thePictureLoadsAndItsFramesTakeTurns() throws Exception {
    Phone.start("0");
    AdCanvas screen = Phone.adScreen(0);
    Ad ad = Phone.get(screen, "currentAd");
    assertEquals(101, ad.clickId);
    // State 1 means the picture has been decoded and is drawn.
    Phone.waitUntil("the picture", 5000, () -> ad.getState() == 1);
    GifDecoder picture = Phone.get(ad, "picture");
    assertEquals(2, picture.frameCount);
    Phone.waitUntil("the second frame", 2000, () -> (Integer) Phone.get(ad, "frame") == 1);
    // Each frame stays for its delay before a repaint moves on, wrapping from frame 1 back to 0.
    Phone.waitUntil("the first frame again", 2000, () -> (Integer) Phone.get(ad, "frame") == 0);
  }
}
