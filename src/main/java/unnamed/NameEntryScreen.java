/*
 * Collects a three-letter name after a new record, using three LetterPicker sprites drawn in the
 * layer. LEFT and RIGHT move the cursor with wraparound, UP and DOWN cycle the chosen letter, and
 * FIRE stores the three letters with the score in HighScoreTable and shows HighScoreScreen. The
 * run loop redraws the screen until running becomes false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import pl.dorvetro.game.Main;

public final class NameEntryScreen extends BaseCanvas {

	private SpriteLayer layer;
	private boolean running;
	private int score;
	private String scoreText;
	private LetterPicker[] letters;
	/**
	 * The index 0 to 2 of the picker marked selected. Each move clears the old picker's mark
	 * before setting the new one, so only one is marked at a time.
	 */
	private int cursor;

	public NameEntryScreen(int score) {
		super(false);
		setFullScreenMode(true);
		layer = new SpriteLayer(new Offset());
		layer.add(Assets.background);
		this.score = score;
		// the score as the text drawn under the pickers
		scoreText = "" + score;
		running = true;
		letters = new LetterPicker[3];
		for (int i = 0; i < 3; i++) {
			// The row of pickers is centred: with width 240 and charWidth 8, the pickers sit at x
			// 108, 116 and 124.
			letters[i] = new LetterPicker(Config.screenWidth / 2 - 3
					* Config.charWidth / 2 + i * Config.charWidth,
					Config.screenHeight / 2 - Config.lineHeight);
			layer.add(letters[i]);
		}
		cursor = 0;
		letters[cursor].selected = true;
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

		if (gameAction == LEFT) {
			letters[cursor].selected = false;
			cursor--;
			if (cursor == -1) {
				cursor = 2;
			}
			letters[cursor].selected = true;
		}
		if (gameAction == RIGHT) {
			letters[cursor].selected = false;
			cursor++;
			if (cursor == 3) {
				cursor = 0;
			}
			letters[cursor].selected = true;
		}
		if (gameAction == UP) {
			letters[cursor].next();
		}
		if (gameAction == DOWN) {
			letters[cursor].previous();
		}
		if (gameAction == FIRE) {
			HighScoreTable.getInstance().addScore(
					letters[0].current() + letters[1].current() + letters[2].current(), score);
			Main.getInstance().setCurrentScreen(new HighScoreScreen());
			running = false;
		}
	}

	public final void run() {
		Graphics g = getGraphics();
		Config.time = System.currentTimeMillis();
		while (running) {
			Config.time = System.currentTimeMillis();
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			layer.paint(g);
			Config.textRenderer.drawText(g, 0, 0, "New record !", 0);
			Config.textRenderer.drawText(g, 0, Config.screenHeight
					- Config.lineHeight, "Enter name !", 0);
			// Centres the score: "1500" with charWidth 8 on width 240 starts at 120-16 = 104.
			Config.textRenderer.drawText(g, Config.screenWidth / 2
					- scoreText.length() * Config.charWidth / 2, Config.screenHeight
					/ 2 + 3 * Config.lineHeight, scoreText, 0);
			g.setColor(0, 0, 0);
			g.drawLine(0, Config.lineHeight, Config.screenWidth,
					Config.lineHeight);
			g.drawLine(0, Config.screenHeight - Config.lineHeight,
					Config.screenWidth, Config.screenHeight
							- Config.lineHeight);
			flushGraphics();
			Thread.yield();
		}
	}

	public final void hideNotify() {
		running = false;
	}

	public final void showNotify() {
		running = true;
	}

}
