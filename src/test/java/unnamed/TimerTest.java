/*
 * Checks Stopwatch timing against explicit timestamps and AnimationGroup's pause bookkeeping. Both
 * tests count steps through one shared callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimerTest {
  private int steps;
  /**
   * Every stopwatch here steps this one counter, so steps is the total across them.
   */
  private final Advanceable counter = () -> steps++;

  @Test
  public void aStopwatchStepsOncePerIntervalOfRunningTimeAndCatchesUpOneStepAnUpdate() {
    Stopwatch watch = new Stopwatch(counter, 100);
    watch.resume(1000);
    // 99 ms is just short of one 100 ms interval, and 1100 reaches it exactly.
    watch.update(1099);
    assertEquals(0, steps);
    watch.update(1100);
    assertEquals(1, steps);
    watch.pause(1150);
    // Time that passes while paused is not counted.
    watch.update(5000);
    assertEquals(1, steps);
    watch.reset(10);
    watch.resume(5000);
    assertEquals(1, steps);
    watch.update(5010);
    assertEquals(2, steps);
    watch.reset(1000);
    watch.update(5040);
    // Three updates at one moment add one step each, so steps owed are paid one per update rather
    // than all at once; steps goes from 2 to 5.
    watch.update(5040);
    watch.update(5040);
    assertEquals(5, steps);
  }

  @Test
  public void aGroupResumesOnlyTheChildrenItPausedAndRestartResumesAll() {
    Stopwatch running = new Stopwatch(counter, 10);
    Stopwatch stopped = new Stopwatch(counter, 10);
    AnimationGroup group = new AnimationGroup();
    group.add(running);
    group.add(stopped);
    running.resume(0);
    // The group itself has not been resumed, so its update moves no child, even the one that is
    // running.
    group.update(20);
    assertEquals(0, steps);
    group.resume(0);
    group.update(20);
    // Two intervals have passed, but one update gives only one step.
    assertEquals(1, steps);
    group.pause(20);
    // Here phase reads 0 for a paused stopwatch and 1 for a running one.
    assertEquals(0, running.phase);
    group.update(100);
    assertEquals(1, steps);
    group.resume(100);
    assertEquals(1, running.phase);
    // Resume brings back only the child the group's pause stopped; the one that was never started
    // stays stopped until restart.
    assertEquals(0, stopped.phase);
    group.pause(100);
    group.restart(100);
    assertEquals(1, stopped.phase);
  }
}
