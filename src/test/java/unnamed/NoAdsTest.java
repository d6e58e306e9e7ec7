package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * Runs the service with an empty ads file and checks that the loading placeholder gives way to the
 * fallback ad after about ten seconds, and that fire on it has the host show a message ending in
 * the ad's address.
 */
public class NoAdsTest {
  @Test
  public void aServiceWithNoAdsLeavesTheFallbackAdAfterTenSeconds() throws Exception {
    File ads = File.createTempFile("ads", ".txt");
    ads.deleteOnExit();
    Phone.start("0", ads.getPath());
    AdCanvas screen = Phone.shown(AdCanvas.class, 8000);
    Phone.waitUntil("the loading placeholder", 3000, () -> Phone.get(screen, "currentAd") != null
        && ((Ad) Phone.get(screen, "currentAd")).clickId == 0);
    long loading = System.currentTimeMillis();
    Phone.adScreen(0);
    // The placeholder lasts more than 8 s from when it was first seen.
    assertEquals(true, System.currentTimeMillis() - loading > 8000);
    assertEquals("Free software", ((Ad) Phone.get(screen, "currentAd")).getText());
    Phone.press(Phone.FIRE);
    Phone.waitUntil("the host's message", 3000, () -> !Phone.messages.isEmpty());
    // The host's message ends with the address that the fallback ad opens.
    assertEquals(true, Phone.messages.get(0).endsWith(": http://wap.getjar.com"));
  }
}
