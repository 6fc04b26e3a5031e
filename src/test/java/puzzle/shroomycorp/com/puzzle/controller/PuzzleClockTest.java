/*
 * Tests PuzzleClock on its own, using real sleeps. Time adds up over the running stretches between
 * resume and pause, a second resume while running keeps the stretch going, and reset stops the
 * tick callbacks and zeroes the time. The bounds are loose to allow for slow runs.
 */
package puzzle.shroomycorp.com.puzzle.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class PuzzleClockTest {

    @Test
    public void pauseAddsTheRunningSegmentAndResumeWhileTickingKeepsIt() throws InterruptedException {
        PuzzleClock clock = new PuzzleClock();
        clock.resume();
        Thread.sleep(150);
        // If this resume restarted the stretch, first would be about 150 ms and fail the lower
        // bound of 300.
        clock.resume();
        Thread.sleep(150);
        clock.pause();
        long first = clock.getInterval();
        assertEquals(PuzzleClock.STATE_PAUSED, clock.getState());
        assertTrue("both halves of the first segment count: " + first, first >= 300 && first < 1000);

        Thread.sleep(150);
        assertEquals("a paused clock stands", first, clock.getInterval());

        clock.resume();
        Thread.sleep(150);
        clock.pause();
        // second is how much getInterval grew over the second stretch of about 150 ms.
        long second = clock.getInterval() - first;
        assertTrue("the second segment is added: " + second, second >= 150 && second < 850);
    }

    @Test
    public void resetWhileTickingStopsTheTimerAndClearsTheTime() throws InterruptedException {
        PuzzleClock clock = new PuzzleClock();
        AtomicInteger ticks = new AtomicInteger();
        clock.setTickListener(ticks::incrementAndGet);
        clock.resume();
        Thread.sleep(150);
        clock.reset();
        // The count is read right after reset, so ticks that came before it are allowed.
        int ticked = ticks.get();
        Thread.sleep(1100);
        assertEquals("no tick after a reset", ticked, ticks.get());
        assertEquals(0, clock.getInterval());
        assertEquals(PuzzleClock.STATE_PAUSED, clock.getState());
    }
}
