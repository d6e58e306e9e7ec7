/*
 * Checks that an ad whose picture never arrives gives way to the fallback ad, ends in state 3 and
 * leaves no impression to report.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

import pl.dorvetro.game.Main;

public class AdExpiryTest {
  @Test
  public void anAdWhosePictureDoesNotComeGivesWayToTheFallbackAndLosesItsImpression() throws Exception {
    File ads = File.createTempFile("ads", ".txt");
    ads.deleteOnExit();
    // One ad line for the service: click id 103, a picture address and the text, separated by
    // double underscores.
    Files.write(ads.toPath(), Collections.singletonList("103__http://pictures.example/missing.gif__Gone"));
    Phone.start("0", ads.getPath());
    AdCanvas screen = Phone.adScreen(0);
    // Ad.paint arms a 10 s expiry when the picture starts loading, so the 20 s wait covers it;
    // click id -1 is the fallback ad.
    Phone.waitUntil("the fallback ad", 20000, () -> ((Ad) Phone.get(screen, "currentAd")).clickId == -1);
    Ad ad = (Ad) ((Vector) Phone.get(Main.getInstance().getAdManager(), "ads")).elementAt(0);
    assertEquals(3, ad.getState());
    // Dismissing the ad undid its one impression, so the report string is empty.
    assertEquals("", Main.getInstance().getAdManager().getImpressionsString());
  }
}
