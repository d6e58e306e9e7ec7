/*
 * Lets the player pick one of four difficulty levels with UP and DOWN. On FIRE it writes the rise
 * time and bonus values into Config, picks a random tile style and switches to BoardScreen. The
 * run loop redraws the background, the labels and a marker while running is true. The key handler
 * and hideNotify clear that flag to end the loop.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import pl.dorvetro.game.Main;

public final class DifficultyScreen extends BaseCanvas {

	private AnimationGroup animations;
	private SpriteLayer layer;
	private boolean running;
	/**
	 * Index 0 to 3 of the chosen level, starting at 1 (Normal), wrapping at both ends.
	 */
	private int selected;
	private Random random;

	public DifficultyScreen() {
		super(false);
		setFullScreenMode(true);
		animations = new AnimationGroup();
		layer = new SpriteLayer(new Offset());
		layer.add(Assets.background);
		running = true;
		selected = 1;
		random = new Random();
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

		switch (gameAction) {
		case UP:
			selected--;
			if (selected < 0) {
				selected = 3;
			}
			break;
		case DOWN:
			selected++;
			if (selected > 3) {
				selected = 0;
			}
			break;
		case FIRE:
			switch (selected) {
			// Each harder level sets a lower Config.riseTime and higher bonuses. ScrollingBoard
			// divides Config.riseTime by the cell size for its Stopwatch.
			case 0:
				Config.riseTime = 10000;
				Config.bonusSmall = 200;
				Config.bonusMedium = 600;
				Config.bonusLarge = 1800;
				break;
			case 1:
				Config.riseTime = 7000;
				Config.bonusSmall = 500;
				Config.bonusMedium = 1500;
				Config.bonusLarge = 6000;
				break;
			case 2:
				Config.riseTime = 4000;
				Config.bonusSmall = 800;
				Config.bonusMedium = 2400;
				Config.bonusLarge = 7200;
				break;
			case 3:
				Config.riseTime = 1500;
				Config.bonusSmall = 1100;
				Config.bonusMedium = 3300;
				Config.bonusLarge = 9900;
				break;
			}
			// one of the three tile styles, at random
			Config.tileStyle = Math.abs(random.nextInt()) % 3;
			Main.getInstance().setCurrentScreen(new BoardScreen());
			running = false;
		}
	}

	public final void run() {
		long startTime = System.currentTimeMillis();
		Graphics g = getGraphics();

		/* Initialize scrollers */
		if (running) {
			animations.restart(startTime);
		}

		while (running) {
			long time = System.currentTimeMillis();

			/* Update animations */
			animations.update(time);

			/* Draw screen */
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			layer.paint(g);
			g.setColor(0, 0, 0);
			Config.textRenderer.drawText(g, 0, 0, "Difficulity", 0);
			Config.textRenderer.drawText(g, Config.charWidth * 2,
					Config.screenHeight / 2 - 7 * Config.lineHeight / 2,
					"Lazy", 0);
			Config.textRenderer.drawText(g, Config.charWidth * 2,
					Config.screenHeight / 2 - 3 * Config.lineHeight / 2,
					"Normal", 0);
			Config.textRenderer.drawText(g, Config.charWidth * 2,
					Config.screenHeight / 2 + Config.lineHeight / 2, "Creazy",
					0);
			Config.textRenderer.drawText(g, Config.charWidth * 2,
					Config.screenHeight / 2 + 5 * Config.lineHeight / 2,
					"Insane", 0);
			// Option rows start 3.5 lines above the middle and are spaced two lines apart. With
			// screen height 200, lineHeight 10 and selected 2, the marker y is 100-35+40 = 105,
			// the same as the Creazy label at 100+5.
			Config.textRenderer.drawText(g, 0, Config.screenHeight / 2 - 7
					* Config.lineHeight / 2 + selected * 2 * Config.lineHeight,
					">", 0);
			// The underline sits one line below the marker's top, spanning the full width.
			g.drawLine(0, Config.screenHeight / 2 - 7 * Config.lineHeight / 2
					+ selected * 2 * Config.lineHeight + Config.lineHeight,
					Config.screenWidth, Config.screenHeight / 2 - 7
							* Config.lineHeight / 2 + selected * 2
							* Config.lineHeight + Config.lineHeight);
			// This line separates the title row from the options.
			g.drawLine(0, Config.lineHeight, Config.screenWidth,
					Config.lineHeight);
			flushGraphics();

			/* Kill some time */
			Thread.yield();
		}
	}

	/**
	 * Stops the loop and pauses the animations. showNotify only sets the flag back and does not
	 * itself call run.
	 */
	public final void hideNotify() {
		running = false;
		animations.pause(System.currentTimeMillis());
	}

	public final void showNotify() {
		running = true;
	}
}
