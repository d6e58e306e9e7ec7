/*
 * Starts the MIDlet and follows the opening screens: the splash with its logo image, the ad
 * screen, and then the menu after a key press.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
  @Test
  public void splashShowsTheLogoThenTheAdScreenThenTheMenu() throws Exception {
    Phone.start("0");
    SplashScreen splash = Phone.shown(SplashScreen.class, 5000);
    assertNotNull(Phone.get(Phone.get(splash, "logo"), "image"));
    Phone.shown(AdCanvas.class, 5000);
    // The splash must have stayed up at least 2000 ms before the ad screen showed.
    assertTrue(System.currentTimeMillis() - (Long) Phone.get(splash, "startTime") >= 2000);
    Phone.adScreen(0);
    // Any key on the ad screen moves on; DOWN is used here.
    Phone.press(Phone.DOWN);
    Phone.shown(MenuScreen.class, 3000);
  }
}
