/*
 * Shows the logo until FIRE is pressed or 2 seconds pass. Either way it then replaces itself with
 * a MenuScreen wrapped in AdCanvas and ends its loop. It also stores the screen size in Config.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import pl.dorvetro.game.Main;

/**
 * Screen with splash screen (logo)
 */
public final class SplashScreen extends BaseCanvas {

	private boolean running;

	private ImageSprite logo;

	private long startTime;

	public SplashScreen() {
		super(false);
		setFullScreenMode(true);

		Thread.yield();

		Config.screenWidth = getWidth();
		Config.screenHeight = getHeight();

		running = true;
		logo = new ImageSprite("logo.png");
		// The timeout is measured from construction, not from when run starts.
		startTime = System.currentTimeMillis();
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		if (gameAction == FIRE) {
			Main.getInstance().setCurrentScreen(new AdCanvas(new MenuScreen()));
			running = false;
		}
	}

	public final void run() {
		Graphics g = getGraphics();
		while (running) {
			// The frame is still drawn once more after the switch, and the loop ends on the next
			// check.
			if (System.currentTimeMillis() - startTime > 2000L) {
				Main.getInstance().setCurrentScreen(new AdCanvas(new MenuScreen()));
				running = false;
			}
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			logo.draw(g, 0, 0);
			flushGraphics();
			Thread.yield();
		}
	}

	public final void showNotify() {
		running = true;
	}

	public final void hideNotify() {
		running = false;
	}

}
