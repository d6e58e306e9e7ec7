/*
 * Shows the main menu, storing the screen size and a step size in Config. The first menu created
 * also loads the shared font and background. The current option appears as a ScrollingText near
 * the bottom. LEFT or RIGHT starts that text moving and records nextStep; once the text is done,
 * the run loop swaps in the next or previous option. FIRE opens the screen for the selected option
 * and ends the loop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.dorvetro.game.Main;

/**
 * Screen with main menu, that is shown after the splash screen
 */
public final class MenuScreen extends BaseCanvas {

	private AnimationGroup animations;

	private SpriteLayer layer;

	/**
	 * The scroller for the current option. It stays null until run first creates it, and keys are
	 * ignored until then.
	 */
	private ScrollingText ani;

	private String[] menu;

	private int selected;

	private boolean running;

	/**
	 * Set to 0 for no pending change, 1 to select the next option (LEFT), or 2 to select the
	 * previous one (RIGHT).
	 */
	private int nextStep;

	private boolean loadedAssets;

	public MenuScreen() {
		super(false);
		setFullScreenMode(true);

		Thread.yield();

		Config.screenWidth = getWidth();
		Config.screenHeight = getHeight();

		animations = new AnimationGroup();
		layer = new SpriteLayer(new Offset());
		menu = new String[4];
		menu[0] = "<New game>";
		menu[1] = "<Top 5>";
		menu[2] = "<Help>";
		menu[3] = "<Quit>";
		selected = 0;
		running = true;
		nextStep = 0;
		loadedAssets = false;
		// Integer division: width 240 gives a step of 9.
		Config.stepSize = Config.screenWidth / 25;
		Config.timeLimit = 500;
		// Assets are loaded only by the first menu created. loadedAssets records that this instance
		// did it, and FIRE on New game checks it.
		if (Assets.fontImage == null) {
			loadedAssets = true;
			try {
				Assets.fontImage = Image
						.createImage("/pl/dorvetro/resource/font.png");
				Config.lineHeight = Assets.fontImage.getHeight();
				// The font strip is divided into 72 equal cells, one for each character of the
				// 72-character string passed to BitmapFont below.
				Config.charWidth = Assets.fontImage.getWidth() / 72;
				Assets.background = new ImageSprite("bg.png");
			} catch (Exception e) {
			}
		}
		// Built once and kept in Config, so every later screen draws text with this renderer.
		if (Config.textRenderer == null) {
			Config.textRenderer = new BitmapFont(Assets.fontImage,
					Config.charWidth,
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789<>:?!.,_+-");
		}
		ImageSprite title = new ImageSprite("title.png");
		// Inserted at index 0 so the title is painted first, beneath the scrolling text.
		layer.insert(title, 0);
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

		if (running) {
			// Keys act only once the scroller has settled, so a new scroll never starts in the
			// middle of one.
			if (ani != null && ani.isSettled()) {
				if (gameAction == LEFT) {
					ani.direction = 0;
					ani.reset();
					nextStep = 1;
				}
				if (gameAction == RIGHT) {
					ani.direction = 1;
					ani.reset();
					nextStep = 2;
				}
				if (gameAction == FIRE) {
					switch (selected) {
					case 0:
						// The first New game shows the instructions with an extra closing sentence
						// and the flag true. Later ones go to DifficultyScreen, wrapped in
						// AdCanvas unless this menu instance loaded the assets.
						if (HighScoreTable.getInstance().takeFirstRun()) {
							Main
									.getInstance()
									.setCurrentScreen(
											new InstructionsScreen(
													"To move the cursor use 2, 6, 8 and 4 or D_pad. To switch blocks press 5 or fire. To pause press 1. 3 ends current game. "
															+ " When you create a segment with three or more blocks of the same type you get points. "
															+ "The longer it is the more points you get. Your goal is to have the highest score. You get additional points for combos. Be careful, the speed is increasing all the time... "
															+ "You will find this help later in the menu. ",
													true));
						} else {
							if (loadedAssets)
								Main.getInstance().setCurrentScreen(
										new DifficultyScreen());
							else
								Main.getInstance().setCurrentScreen(
										new AdCanvas(new DifficultyScreen()));
						}
						running = false;
						break;
					case 1:
						Main.getInstance().setCurrentScreen(
								new HighScoreScreen());
						running = false;
						break;
					case 2:
						Main
								.getInstance()
								.setCurrentScreen(
										new InstructionsScreen(
												"To move the cursor use 2, 6, 8 and 4 or D_pad. To switch blocks press 5 or fire. To pause press 1. 3 ends current game. "
														+ " When you create a segment with three or more blocks of the same type you get points. "
														+ "The longer it is the more points you get. Your goal is to have the highest score. You get additional points for combos. Be careful, the speed is increasing all the time... ",
												false));
						running = false;
						break;
					case 3:
						Main.getInstance().setCurrentScreen(
								new AdCanvas(null));
						running = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Accepts the new size only when both dimensions grow or stay the same; a smaller report is
	 * ignored.
	 */
	public final void sizeChanged(int w, int h) {
		if (w >= Config.screenWidth && h >= Config.screenHeight) {
			Config.screenWidth = w;
			Config.screenHeight = h;
		}
	}

	private void selectNext() {
		selected++;
		if (selected == 4) {
			selected = 0;
		}
		changeSelection(0);
	}

	private void selectPrevious() {
		selected--;
		if (selected == -1) {
			selected = 3;
		}
		changeSelection(1);
	}

	/**
	 * The old scroller is removed from both the layer and the group before the new one is added,
	 * so the group stops updating the old animator.
	 */
	private void changeSelection(int direction) {
		layer.remove(ani);
		animations.remove(ani.animator);
		ani = new ScrollingText(menu[selected],
				Config.screenHeight - Config.lineHeight * 2,
				0, direction, 1,
				0xff000000, 0xff000000);
		layer.add(ani);
		animations.add(ani.animator);
	}

	public final void run() {
		Config.time = System.currentTimeMillis();
		Graphics g = getGraphics();
		if (running) {
			// Set appropriate background
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			flushGraphics();
			// Initialize menu
			if (ani == null) {
				ani = new ScrollingText(menu[0], Config.screenHeight
						- Config.lineHeight * 2, 0,
						0, 1,
						0xff000000, 0xff000000);
				layer.add(ani);
				animations.add(ani.animator);
			}
			// Resume takes effect only when the group's phase is 0, for example after hideNotify
			// paused it.
			animations.resume(Config.time);
		}
		while (running) {
			Config.time = System.currentTimeMillis();
			/* Update animations */
			animations.update(Config.time);

			/* Update text scroller */
			ani.setY(Config.screenHeight - Config.lineHeight * 2);

			// The option changes only after the outgoing text has finished moving.
			if (ani.isDone()) {
				if (nextStep == 1) {
					selectNext();
				}
				if (nextStep == 2) {
					selectPrevious();
				}
			}

			/* Draw screen */
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			layer.paint(g);

			flushGraphics();
			/* Kill some time */
			Thread.yield();
		}
	}

	/**
	 * Pauses the animations at the last frame time. showNotify only sets the flag back.
	 */
	public final void hideNotify() {
		animations.pause(Config.time);
		running = false;
	}

	public final void showNotify() {
		running = true;
	}

}
