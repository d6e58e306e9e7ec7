/*
 * Runs the game as a MIDlet: one worker thread shows the current screen and calls its blocking
 * run(). A screen picks its successor through setCurrentScreen and then leaves its own loop. Once
 * the current screen is null, high scores are saved and the platform is told the app is done.
 * Platform pause and resume calls are forwarded to the current screen.
 */
package pl.dorvetro.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;
import unnamed.BaseCanvas;
import unnamed.HighScoreTable;
import unnamed.SplashScreen;

public class Main extends MIDlet implements Runnable {
  private static Main instance;
  private BaseCanvas currentScreen;
  private static Thread thread;
  private AdManager adManager;

  public Main() {
    instance = this;
    thread = new Thread(this);
    // ad service ids go here
    adManager = new AdManager(this,0,0,5);
  }
  public AdManager getAdManager() {
    return adManager;
  }
  public static Main getInstance() {
    return instance;
  }

  public void setCurrentScreen(BaseCanvas c) {
    currentScreen = c;
  }

  public void run() {
    currentScreen = new SplashScreen();
    BaseCanvas shown = null;
    while (currentScreen != null) {
      // handed to the display once: setting the current screen again hides it
      if (shown != currentScreen) Display.getDisplay(this).setCurrent(shown = currentScreen);
      currentScreen.run();
      // While a screen is paused its run() returns at once, so this loop keeps calling it,
      // yielding each pass, until showNotify lets it run again.
      Thread.yield();
    }
    this.destroyApp(false);
    this.notifyDestroyed();
  }

  public void startApp() {
    if (!thread.isAlive()) thread.start();
    if (currentScreen != null) currentScreen.showNotify();
  }

  public void pauseApp() {
    if (currentScreen != null) currentScreen.hideNotify();
  }

  public void destroyApp(boolean unconditional) {
    HighScoreTable.getInstance().save();
  }
}
