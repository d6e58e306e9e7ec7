/*
 * Picks Quit in the menu and expects the ad screen, with no screen to follow it. Any key then ends
 * the MIDlet thread, and the high-score table is saved to the "toplist" store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import pl.dorvetro.game.Main;

public class QuitTest {
  @Test
  public void quitShowsTheAdScreenAndAnyKeyEndsTheMidletWhichSavesTheScores() throws Exception {
    MenuScreen menu = Phone.menu();
    Phone.press(Phone.RIGHT);
    // One RIGHT press from the menu's start should select entry 3, Quit.
    Phone.waitUntil("Quit", 5000, () -> (Integer) Phone.get(menu, "selected") == 3);
    Phone.settled(menu);
    Phone.press(Phone.FIRE);
    AdCanvas ads = Phone.adScreen(0);
    // A null nextScreen means that leaving the ad screen ends the game rather than opening another
    // screen.
    assertNull(Phone.get(ads, "nextScreen"));
    Thread thread = Phone.get(Main.getInstance(), "thread");
    Phone.press(Phone.LEFT);
    thread.join(3000);
    assertEquals(false, thread.isAlive());
    // Five records in "toplist" show that the table was written when the MIDlet ended.
    assertEquals(5, RecordStore.openRecordStore("toplist", false).getNumRecords());
  }
}
