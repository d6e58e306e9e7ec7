/*
 * Follows the ad screen against the service: its first request, the user id and impressions kept
 * in record store MAD_0_0, the turns of ads 101 and 102, and a later manager's request that
 * reports the stored impressions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import pl.dorvetro.game.Main;

public class AdScreenTest {
  @Test
  public void storesTheUserIdRotatesTheAdsAndReportsTheirImpressions() throws Exception {
    Phone.start("0");
    AdCanvas screen = Phone.adScreen(0);
    Phone.waitUntil("the request", 2000, () -> !Phone.adService.isEmpty());
    // The first request carries an empty user id and no impressions.
    assertEquals("publisherID=0 userID= impressions=", Phone.adService.get(0));
    RecordStore store = RecordStore.openRecordStore("MAD_0_0", false);
    String userId = new String(store.getRecord(1));
    // Record 1 holds the user id, eight characters long; record 2 holds the impression string,
    // updated on each turn.
    assertEquals(8, userId.length());
    assertEquals(101, ((Ad) Phone.get(screen, "currentAd")).clickId);
    assertEquals("101-1", new String(store.getRecord(2)));
    Phone.waitUntil("the second ad", 6000, () -> ((Ad) Phone.get(screen, "currentAd")).clickId == 102);
    assertEquals("101-1,102-1", new String(store.getRecord(2)));
    Phone.waitUntil("the first ad again", 6000, () -> ((Ad) Phone.get(screen, "currentAd")).clickId == 101);

    // the next start's manager reads the user id and the impressions and sends them
    new AdManager(Main.getInstance(), 0, 0, 5).nextAd();
    Phone.waitUntil("the next load", 5000, () -> Phone.adService.size() == 2);
    assertEquals("publisherID=0 userID=" + userId + " impressions=101-2,102-1", Phone.adService.get(1));
    // Once the impressions have been sent, record 2 is left empty.
    assertEquals(0, store.getRecordSize(2));
  }
}
