/*
 * On the ad screen, FIRE opens the ad link through the host. The link carries the stored user id,
 * the click id and the impressions, and afterwards the stored impressions are empty and the ad
 * screen is still shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class VisitSponsorTest {
  @Test
  public void fireOpensTheAdsLinkWithItsClickIdAndImpressionsAndClearsThem() throws Exception {
    Phone.start("0");
    AdCanvas screen = Phone.adScreen(0);
    // Record 1 of this store holds the user id that the link must carry.
    RecordStore store = RecordStore.openRecordStore("MAD_0_0", false);
    String userId = new String(store.getRecord(1));
    Phone.press(Phone.FIRE);
    Phone.waitUntil("the host's message", 3000, () -> !Phone.messages.isEmpty());
    // The link sent to the host must carry the stored user id, clickID 101 and the impressions
    // 101-1.
    assertTrue(Phone.messages.get(0), Phone.messages.get(0).matches(".*: http://localhost:\\d+/click\\?userID="
        + userId + "&version=1.1&clickID=101&imps=101-1"));
    // After the click the impressions record is emptied, so the same impressions are not sent
    // again.
    assertEquals(0, store.getRecordSize(2));
    // The default host does not need the MIDlet to close, so the ad screen stays current.
    assertEquals(screen, Phone.current());
  }
}
