/*
 * Abstract GameCanvas base whose subclasses must supply show and hide callbacks and a run method.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class BaseCanvas extends GameCanvas {
    public BaseCanvas(boolean supressKeyEvents) {
        super(supressKeyEvents);
    }

    public abstract void showNotify();

    public abstract void hideNotify();

    public abstract void run();

}
