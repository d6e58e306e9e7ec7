/*
 * Abstract timer base: subclasses update, pause and resume against a supplied time, and phase
 * starts at 0.
 */
package unnamed;

public abstract class FrameTimer {

    public int phase;

    public FrameTimer() {
        phase = 0;
    }

    public abstract void update(long time);

    public abstract void pause(long time);

    public abstract void resume(long time);

}
