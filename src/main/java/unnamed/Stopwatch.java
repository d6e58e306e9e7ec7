/*
 * Calls its target's advance once per interval while running (phase 1); pause and resume move base
 * forward by the time spent paused, so that time is not counted. update fires at most once per
 * call, so a late frame is made up over the next calls.
 */
package unnamed;

public final class Stopwatch extends FrameTimer {
  private long base;
  private long interval;
  private long pausedAt;
  private Advanceable target;

  public Stopwatch(Advanceable target, long interval) {
    this.target = target;
    this.interval = interval;
    this.base = 0;
    this.pausedAt = 0;
  }

  public final void reset(long newInterval) {
    if (this.phase == 0) {
      this.interval = newInterval;
      this.base = 0;
      this.pausedAt = 0;
    }
  }

  public final void update(long timestamp) {
    if (this.phase == 1 && (timestamp - this.base) >= this.interval) {
      this.base += this.interval;
      this.target.advance();
    }
  }

  public final void pause(long timestamp) {
    if (this.phase == 1) {
      this.phase = 0;
      this.pausedAt = timestamp;
    }
  }

  public final void resume(long timestamp) {
    if (this.phase == 0) {
      this.phase = 1;
      // On the first resume base and pausedAt are 0, so base becomes the resume time, e.g. a
      // resume at 1000 with interval 50 first fires at 1050.
      this.base += (timestamp - this.pausedAt);
    }
  }
}
