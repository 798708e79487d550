package com.cyvatix.connect;

import android.util.Log;

/**
 * Description：</br>
 * 信号量，类似线程通讯中互斥锁或者条件锁的一种方式
 *
 */
public abstract class Semaphore {

    /**
     * This is the count of available permits. It is only changed while holding this object's lock.
     */
    private int value = 0;

    /**
     * Creates a semaphore with initial value 0.
     */
    public Semaphore() {
        super();
    }

    /**
     * Creates a semaphore with an initial value.
     *
     * @param initial
     *            value (must not be negative).
     */
    public Semaphore(final int initial) {
        super();
        if (initial < 0) {
            throw new IllegalArgumentException("initial < 0");
        }
        value = initial;
    }

    /**
     * Acquire one permit from this semaphore, blocking until one is available.
     *
     * @exception InterruptedException
     *                if this thread is {@linkplain Thread#interrupt()
     *                interrupted}).
     */
    public final synchronized void P() throws InterruptedException {
        // A loop rather than an if, because notifyAll wakes every waiter and only the one that
        // finds value above 0 proceeds.
        while (value == 0) {
            Log.d("Semaphore", "waiting");
            wait();
        }
        Log.d("Semaphore", "out of wait");
        value--;
    }

    /**
     * Release one permit (possibly unbounded).
     */
    public abstract void V();

    /**
     * Release one permit, keeping the value at most 1.
     */
    protected final synchronized void Vb() {
        value++;
        notifyAll();
        Log.d("Semaphore", "notifyAll here");
        // This caps at 1 after the increment, so a release when value is 0 or 1 always leaves it
        // at 1.
        if (value > 1) {
            value = 1;
        }
    }

    /**
     * Release one permit, unbounded.
     */
    protected final synchronized void Vc() {
        value++;
        notifyAll();
    }

    /**
     * Returns the value of the semaphore as text.
     *
     * @return the underlying integer value of the semaphore.
     */
    @Override
    public String toString() {
        return ".NORMAL_VALUE=" + value;
    }

}
