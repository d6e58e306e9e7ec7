package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Letters slide one by one toward targetX. A letter starts moving once the one before it has
 * opened a gap, so the text trickles in or out.
 */
public final class ScrollingText extends Sprite implements Advanceable {
    public Stopwatch animator;
    private int state; // 0: scrolls out again, 1: settles, 2: settled, 3: disappeared

    public int direction; // 0: enters from the right, 1: enters from the left
    private int alignment; // 0: centered, 1: right
    private String text; // the text to scroll
    private int[] letterX; // individual x-positions of the letters
    private int[] targetX; // the x-coordinates the letters should stay at
    private boolean[] started; // false: no motion initiated
    private int gap; // number of pixels between letters
    private int color; // color of the line above the text
    private int shadowColor; // color of the line underneath
    private boolean showBackground;

    /** creates a new scrolling text */
    public ScrollingText(String text, int y, int alignment, int direction,
                         int initialState, int color, int shadowColor) {
        this.text = text;
        // 0 scrolls in and back out, 1 scrolls in and stays, and 2 or 3 freeze advance() at once.
        state = initialState;
        x = 0;
        this.y = y;
        this.direction = direction;
        this.alignment = alignment;
        this.color = color;
        this.shadowColor = shadowColor;
        showBackground = true;
        // delay per scrolling step
        final int delay = Config.timeLimit * 2 / ((Config.screenWidth + text
                .length() * Config.charWidth) / Config.stepSize);
        animator = new Stopwatch(this, delay);
        animator.resume(Config.time);
        visible = true;
        relative = 0;
        // A waiting letter starts once its neighbour is this far away, i.e. 10 free pixels between
        // letters.
        gap = 10 + Config.charWidth;
        letterX = new int[this.text.length()];
        targetX = new int[this.text.length()];
        started = new boolean[this.text.length()];
        // initialize positions for each letter
        if (this.direction == 0) {
            // letters right of the screen, the first letter starts moving
            for (int i = 0; i < this.text.length(); i++) {
                letterX[i] = Config.screenWidth + i * Config.charWidth;
            }
            // Text must not be empty for direction 0 or 1, or this index is out of range.
            started[0] = true;
        }
        if (this.direction == 1) {
            // letters left of the screen, the last letter starts moving
            for (int i = 0; i < this.text.length(); i++) {
                letterX[i] = -this.text.length() * Config.charWidth
                        + Config.charWidth * i;
            }
            started[this.text.length() - 1] = true;
        }
        // centered text
        if (this.alignment == 0) {
            for (int i = 0; i < this.text.length(); i++) {
                // Example: width 176 and 5 letters of 8 px give the targets 68, 76, 84, 92, 100.
                targetX[i] = Config.screenWidth / 2
                        - this.text.length() * Config.charWidth / 2 + i
                        * Config.charWidth;
            }
        }
        // right-aligned text
        if (this.alignment == 1) {
            for (int i = 0; i < this.text.length(); i++) {
                // The last letter ends flush with the right edge. Any alignment other than 0 or 1
                // leaves every target at 0.
                targetX[i] = Config.screenWidth
                        - (this.text.length() - i) * Config.charWidth;
            }
        }
    }

    public final void setY(int y) {
        this.y = y;
    }

    /** determines a new action if scroller has stopped motion */
    private void nextPhase() {
        // In state 0 the first arrival sends the letters off-screen. The second arrival finds the
        // off-screen targets and marks the text disappeared.
        if (state == 0) {
            // is scroller off-screen?
            if ((targetX[0] == -text.length() * Config.charWidth && direction == 0)
                    || (targetX[0] == Config.screenWidth && direction == 1)) {
                // state of disappeared
                state = 3;
                return;
            }
            // letters leave to the left, the first letter starts moving
            if (direction == 0) {
                for (int i = 0; i < text.length(); i++) {
                    started[i] = false;
                    targetX[i] = -text.length() * Config.charWidth + Config.charWidth
                            * i;
                }
                started[0] = true;
            }
            // letters leave to the right, the last letter starts moving
            if (direction == 1) {
                for (int i = 0; i < text.length(); i++) {
                    started[i] = false;
                    targetX[i] = Config.screenWidth + i * Config.charWidth;
                }
                started[text.length() - 1] = true;
            }
        }
        if (state == 1) {
            // switch to state of permanently visible
            state = 2;
        }
    }

    /** prevents the scroller from painting a white background */
    public final void hideBackground() {
        showBackground = false;
    }

    /** returns whether the text has settled */
    public final boolean isSettled() {
        if (state == 2) {
            return true;
        } else {
            return false;
        }
    }

    /** returns whether the scroller has disappeared */
    public final boolean isDone() {
        if (state == 3) {
            return true;
        } else {
            return false;
        }
    }

    /** resets the scroller to initial state */
    public final void reset() {
        // Only the state changes. Positions and targets stay, so resetting after disappearing ends
        // the next phase at once.
        state = 0;
    }

    /** advances the scroller and determines what action will be taken */
    public final void advance() {
        // States 2 and 3 are final. Nothing moves.
        if (state == 2 || state == 3) {
            return;
        }
        // leftwards scroller
        if (direction == 0) {
            for (int i = 0; i < text.length(); i++) {
                // move if chosen already
                if (started[i] && (letterX[i] != targetX[i])) {
                    // The position is clamped to the target so the equality tests below can
                    // succeed. Without the clamp, an overshoot would never end the phase.
                    letterX[i] -= Config.stepSize;
                    if (letterX[i] <= targetX[i]) {
                        letterX[i] = targetX[i];
                    }
                }
                // choose next to move
                if (!started[i]
                        && i != 0
                        && letterX[i] - letterX[i - 1] >= gap) {
                    started[i] = true;
                }
                // if last one stopped, go to the next phase
                if (i == text.length() - 1) {
                    // The last letter starts last and every letter covers the same distance, so
                    // its arrival means all have arrived.
                    if ((letterX[i] == targetX[i])) {
                        nextPhase();
                    }
                }
            }
        }
        // rightwards scroller
        if (direction == 1) {
            // Runs backwards so letter i+1 has moved before letter i is checked.
            for (int i = text.length() - 1; i >= 0; i--) {
                // move if chosen already
                if (started[i] && (letterX[i] != targetX[i])) {
                    letterX[i] += Config.stepSize;
                    if (letterX[i] >= targetX[i]) {
                        letterX[i] = targetX[i];
                    }
                }
                // choose next to move
                if (!started[i]
                        && i != text.length() - 1
                        && letterX[i + 1] - letterX[i] >= gap) {
                    started[i] = true;
                }
                // if last one stopped, go to the next phase
                if (i == 0) {
                    if ((letterX[i] == targetX[i])) {
                        nextPhase();
                    }
                }
            }
        }
    }

    /** draws the text on the screen */
    public final void paintContent(Graphics g, int xx, int yy) {
        if (state == 3) {
            return;
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        // hideBackground() also suppresses the shadow line. Only the top line is always drawn.
        if (showBackground) {
            g.fillRect(0, yy, Config.screenWidth, Config.lineHeight);
        }
        g.setColor(this.color);
        g.drawLine(0, yy - 1, Config.screenWidth, yy - 1);
        if (showBackground) {
            g.setColor(this.shadowColor);
            g.drawLine(0, yy + Config.lineHeight, Config.screenWidth, yy
                    + Config.lineHeight);
        }
        for (int i = 0; i < text.length(); i++) {
            // Letters are drawn one at a time so each sits at its own letterX.
            Config.textRenderer.drawText(g, letterX[i], yy, text
                    .substring(i, i + 1), 0);
        }
    }
}
