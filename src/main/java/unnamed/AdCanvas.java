package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import pl.dorvetro.game.Main;

public final class AdCanvas extends BaseCanvas {
    private BaseCanvas nextScreen; // the screen to show after the ad

    private Font font; // the generic font to use for text
    private boolean running;
    private AdManager adManager;
    private Ad currentAd; // the current ad to display
    private int state; // 0 if an ad is shown, 1 if ad download failed

    public AdCanvas(BaseCanvas nextScreen) {
        super(false);
        this.setFullScreenMode(true);
        Thread.yield();

        this.nextScreen = nextScreen;
        running = false;
        adManager = Main.getInstance().getAdManager();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM);
        // Starts at -1 so keyPressed ignores keys until run() has drawn either a prompt (0) or the
        // error text (1).
        state = -1;
    }

    /**
     * In state 0, fire opens the sponsor through handleClick and any other key switches to
     * nextScreen. In state 1 only fire does anything.
     */
    public final void keyPressed(int k) {
        int action = this.getGameAction(k);
        if (state == 0) {
            if (action == FIRE) {
                adManager.handleClick(currentAd);
            } else {
                Main.getInstance().setCurrentScreen(nextScreen);
                running = false;
            }
        }
        if (state == 1 && action == FIRE) {
            running = false;
            Main.getInstance().setCurrentScreen(null);
            // TODO dispose canvas and MIDlet?
        }
    }

    /**
     * The loop runs only while running is true, which showNotify sets, so entering run() before
     * the canvas is shown returns at once.
     */
    public final void run() {
        Graphics g = this.getGraphics();
        g.setFont(font);
        while (running) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            currentAd = adManager.nextAd();

            // error was set and it is different from "No ads.."
            if (!adManager.errorMessage.equals("")
                    && !adManager.errorMessage.startsWith("No ads")) {
                drawWrappedText(
                        g,
                        "An error occurred. Please allow the Internet connection. "
                        + "Press fire or 5 to exit now.", this.getHeight()
                        / 2 - font.getHeight(), 0xFF8080, 0);
                state = 1;
            } else {
                // The loading placeholder's text starts with "Please wait". While it is shown, no
                // prompt is drawn and state keeps its previous value, so keys stay ignored. The
                // fallback ad does get the prompt.
                if (!currentAd.getText().startsWith("Please wait")) {
                    if (nextScreen == null) {
                        drawWrappedText(g,
                                "Press fire or 5 to visit sponsor or any other key to quit.",
                                0, 0xFFFFFF, 0xFFFFFF);
                    } else {
                        drawWrappedText(
                                g,
                                "Press fire or 5 to visit sponsor or any other key to play the game.",
                                0, 0xFFFFFF, 0xFFFFFF);
                    }
                    state = 0;
                }
                g.setColor(0, 0, 0);
                currentAd.width = this.getWidth();
                currentAd.setAlign(0);
                currentAd.setBackground(0xB7F589);
                currentAd.paint(this, g, 0,
                        this.getHeight() / 2 - font.getHeight(), true);
            }
            this.flushGraphics();
            Thread.yield();
        }
    }

    /**
     * top is the top edge of the first line. Text wraps at the last space that fits, or one
     * character at a time if there is none. Each line gets a bgc band, and the whole block gets a
     * brc outline.
     */
    private void drawWrappedText(Graphics g, String t, int top, int bgc, int brc) {
        int lineNumber = 0;
        // while there is text to draw
        while (!t.equals("")) {
            // the line to draw
            String line = t;
            // while it's too long
            while (font.stringWidth(line) > getWidth()) {
                // cut off until space
                int space = line.lastIndexOf(' ');
                if (space < 0) {
                    line = line.substring(0, line.length() - 1);
                } else {
                    line = line.substring(0, space);
                }
            }
            // cut the line off the text, don't start with space
            t = t.substring(line.length(), t.length());
            if (t.startsWith(" ")) {
                t = t.substring(1, t.length());
            }
            // background for the text
            g.setColor(bgc);
            g.fillRect(0, top + lineNumber * font.getHeight(), getWidth(),
                    font.getHeight());
            // draw the text
            g.setColor(0x000000);
            g.drawString(line, 0, top + lineNumber * font.getHeight(), Graphics.LEFT
                    | Graphics.TOP);
            // increase line
            lineNumber++;
        }
        g.setColor(brc);
        // The outline height is the line count times the font height, e.g. 3 lines of 16 px give
        // 48.
        g.drawRect(0, top, getWidth(), lineNumber * font.getHeight());
    }

    public final void showNotify() {
        running = true;
    }

    public final void hideNotify() {
        running = false;
    }

}
