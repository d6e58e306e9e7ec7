/*
 * Checks that left and right move the menu's selection, wrapping round its four entries, and that
 * fire on entry 3 opens the ad screen with no next screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MenuTest {
  @Test
  public void leftAndRightScrollThroughTheEntriesAndFirePicks() throws Exception {
    MenuScreen menu = Phone.menu();
    int[] keys = {Phone.LEFT, Phone.LEFT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT};
    // Left counts up and right counts down, so the last right wraps from 0 to 3.
    int[] entries = {1, 2, 1, 0, 3};
    for (int i = 0; i < keys.length; i++) {
      Phone.press(keys[i]);
      int entry = entries[i];
      Phone.waitUntil("entry " + entry, 5000, () -> (Integer) Phone.get(menu, "selected") == entry);
      // Each press waits for the entry to scroll in, since the menu takes keys only then.
      Phone.settled(menu);
    }
    Phone.press(Phone.FIRE);
    assertNull(Phone.get(Phone.shown(AdCanvas.class, 3000), "nextScreen"));
    assertEquals(false, menu.isShown());
  }
}
