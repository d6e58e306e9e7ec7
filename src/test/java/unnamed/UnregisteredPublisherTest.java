/*
 * Starts with "7" and expects the ad manager's error screen, with a message saying publisher id 0
 * is not registered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.dorvetro.game.Main;

public class UnregisteredPublisherTest {
  @Test
  public void aServiceThatDoesNotKnowThePublisherIdGivesTheErrorScreen() throws Exception {
    Phone.start("7");
    Phone.adScreen(1);
    assertEquals("Developer id 0 is not registered", Main.getInstance().getAdManager().errorMessage);
  }
}
