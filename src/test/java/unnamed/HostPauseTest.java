/*
 * Checks that the host pausing the MIDlet pauses a running board, and that after the host starts
 * it again the board waits paused until key 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HostPauseTest {
  @Test
  public void theHostsPauseHidesTheBoardAndItComesBackPaused() throws Exception {
    Phone.menu();
    BoardScreen board = Phone.board();
    MIDletBridge.getMIDletAccess().pauseApp();
    // While the host has paused it the board is in state 2; startApp leaves it in state 5, and key
    // 1 returns it to play, state 0.
    assertEquals(2, (int) (Integer) Phone.get(board, "gameState"));
    MIDletBridge.getMIDletAccess().startApp();
    assertEquals(5, (int) (Integer) Phone.get(board, "gameState"));
    Phone.press(Phone.KEY_1);
    assertEquals(0, (int) (Integer) Phone.get(board, "gameState"));
  }
}
