/*
 * The polling wait shared by the tests. Each round sleeps 10 ms of real time so background threads
 * can answer, then runs the main looper.
 */
package com.cyvatix.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The tests' wait for background replies (the replacement server's), running the main looper meanwhile. */
public final class Await {
    private Await() {
    }

    /** Runs what the main looper has due until done holds, for about 15 s at most. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        await(what, done, Duration.ZERO);
    }

    /** The same, moving the looper's clock on by step each round (delayed posts, animations, click debounce). */
    public static void await(String what, BooleanSupplier done, Duration step) throws InterruptedException {
        // At most 1500 rounds. With a ZERO step only work already due runs; a non-zero step also
        // moves the clock, so 1500 rounds of 100 ms advance it 150 s.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
        }
        // done is checked once more after the loop, so a condition that became true in the last
        // round still passes; otherwise the assertion fails with the label what.
        assertTrue(what, done.getAsBoolean());
    }
}
