package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real MIDlet in this JVM as MicroEmulator's Headless runs it, against the ad service
 * stand-in from stubs/, and presses the phone's keys.
 */
final class Phone {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, KEY_1 = 49, KEY_3 = 51;
  /** the lines that the stand-in printed, one for each request it was sent */
  static final List<String> adService = new Vector<String>();
  /** the messages that the host showed */
  static final List<String> messages = new Vector<String>();

  /**
   * starts the stand-in with the arguments after its port (publisher id, ads file), or none for
   * null, and then the MIDlet
   */
  static void start(String... standIn) throws Exception {
    int port;
    if (standIn == null) {
      // a closed local port: no connection
      ServerSocket socket = new ServerSocket(0);
      port = socket.getLocalPort();
      socket.close();
    } else {
      List<String> command = new ArrayList<String>(Arrays.asList(
          System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "0"));
      command.addAll(Arrays.asList(standIn));
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
      BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
      port = Integer.parseInt(out.readLine().replaceAll(".* on port (\\d+) .*", "$1"));
      Thread reader = new Thread(() -> {
        try {
          for (String line = out.readLine(); line != null; line = out.readLine()) adService.add(line);
        } catch (Exception e) {}
      });
      reader.setDaemon(true);
      reader.start();
    }
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + port);
    Message.addListener((level, title, text, thrown) -> messages.add(text));
    Headless.main(new String[] {"--appclassloader", "system", "pl.dorvetro.game.Main"});
  }

  static Displayable current() {
    MIDletAccess midlet = MIDletBridge.getMIDletAccess();
    return midlet == null || midlet.getDisplayAccess() == null ? null
        : midlet.getDisplayAccess().getCurrent();
  }

  static void press(int... keys) throws InterruptedException {
    for (int key : keys) {
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
      Thread.sleep(100);
    }
  }

  static void waitUntil(String what, long millis, BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting: " + what);
      Thread.sleep(20);
    }
  }

  /** waits until a screen of the class is shown and returns it */
  static <T> T shown(Class<T> screen, long millis) throws Exception {
    waitUntil(screen.getSimpleName() + " shown", millis, () -> screen.isInstance(current()));
    return screen.cast(current());
  }

  /** waits for the ad screen to take keys, in state 0 (an ad) or 1 (an error) */
  static AdCanvas adScreen(int state) throws Exception {
    AdCanvas ads = shown(AdCanvas.class, 8000);
    waitUntil("ad screen state " + state, 15000, () -> state == (Integer) get(ads, "state"));
    return ads;
  }

  /** starts the game with no ad service, up to its error screen: the phone's display is ready */
  static void offline() throws Exception {
    start((String[]) null);
    adScreen(1);
  }

  /** starts the game against the stand-in and goes on from the ad screen to the menu */
  static MenuScreen menu() throws Exception {
    start("0");
    adScreen(0);
    press(DOWN);
    return settled(shown(MenuScreen.class, 3000));
  }

  /** waits until the menu's entry has scrolled in and takes keys */
  static MenuScreen settled(MenuScreen menu) throws Exception {
    waitUntil("menu entry settled", 5000, () -> get(menu, "ani") != null
        && ((ScrollingText) get(menu, "ani")).isSettled());
    return menu;
  }

  /** from the menu of the first start, New game through the help and the difficulty's presses */
  static BoardScreen board(int... difficultyKeys) throws Exception {
    press(FIRE);
    shown(InstructionsScreen.class, 3000);
    press(FIRE);
    shown(DifficultyScreen.class, 3000);
    press(difficultyKeys);
    press(FIRE);
    return shown(BoardScreen.class, 3000);
  }

  /** reads a field of the game's, private ones too */
  @SuppressWarnings("unchecked")
  static <T> T get(Object owner, String name) {
    try {
      return (T) field(owner, name).get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static void set(Object owner, String name, Object value) throws Exception {
    field(owner, name).set(owner, value);
  }

  private static Field field(Object owner, String name) throws NoSuchFieldException {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  /** calls a method of the game's, private ones too, that takes ints or Strings */
  static Object call(Object owner, String name, Object... args) throws Exception {
    for (Method method : owner.getClass().getDeclaredMethods()) {
      if (method.getName().equals(name) && method.getParameterCount() == args.length) {
        method.setAccessible(true);
        return method.invoke(owner, args);
      }
    }
    throw new NoSuchMethodException(name);
  }
}
