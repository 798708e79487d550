/*
 * A semaphore whose V caps permits at one, so several releases before a P still leave only one
 * permit.
 */
package com.cyvatix.connect;

/**
 * Description：</br>
 * 信号量，类似线程通讯中互斥锁或者条件锁的一种方式
 *
 */
public class BinarySemaphore extends Semaphore {

    public BinarySemaphore(int initial) {
        super(initial);
        if (initial > 1) {
            throw new IllegalArgumentException("initial > 1");
        }
    }

    @Override
    public void V() {
        super.Vb();
    }
}
