/*
 * Starts with no reachable service, then checks the connection error, that down does not end the
 * game's thread and that fire does.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.dorvetro.game.Main;

public class NoConnectionTest {
  @Test
  public void withoutTheServiceTheErrorShowsAndFireQuits() throws Exception {
    Phone.offline();
    assertEquals("Connection error", Main.getInstance().getAdManager().errorMessage);
    Thread thread = Phone.get(Main.getInstance(), "thread");
    Phone.press(Phone.DOWN);
    assertEquals(true, thread.isAlive());
    Phone.press(Phone.FIRE);
    thread.join(3000);
    assertEquals(false, thread.isAlive());
  }
}
