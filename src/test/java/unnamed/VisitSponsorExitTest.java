/*
 * Replaces the emulator host with a proxy whose platformRequest reports that the MIDlet must close
 * before the link opens. FIRE on the ad screen must then end the MIDlet thread as Quit does, with
 * the score table saved first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import pl.dorvetro.game.Main;

public class VisitSponsorExitTest {
  @Test
  public void aHostThatMustCloseTheGameToOpenTheLinkEndsItTheWayQuitDoes() throws Exception {
    Phone.start("0");
    Phone.adScreen(0);
    MicroEmulator host = MIDletBridge.getMicroEmulator();
    // the host drops its memory stores once the MIDlet is destroyed, so the table is read then
    int[] saved = {0};
    MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
        MicroEmulator.class.getClassLoader(), new Class<?>[] {MicroEmulator.class},
        (proxy, method, args) -> {
          // Under MIDP, a true result from platformRequest tells the MIDlet it must exit for the
          // request to go ahead.
          if (method.getName().equals("platformRequest")) return true;
          if (method.getName().equals("notifyDestroyed"))
            saved[0] = RecordStore.openRecordStore("toplist", false).getNumRecords();
          // Every other call, and notifyDestroyed after its count is read, goes on to the real
          // host.
          return method.invoke(host, args);
        }));
    Thread thread = Phone.get(Main.getInstance(), "thread");
    Phone.press(Phone.FIRE);
    thread.join(3000);
    assertEquals(false, thread.isAlive());
    // Five records at destroy time show the table was written before the MIDlet told the host it
    // was done.
    assertEquals(5, saved[0]);
  }
}
