package app.startup.tasks;

import u.s_2;
import u.y.b.l;
import u.y.c.m;

/**
 * Interrupts the stored thread on every call, whatever cause is passed in.
 */
public final class ThreadInterruptHandler extends m implements l {
    public final Thread thread;

    @Override
    public Object n(Object obj) {
        Throwable cause = (Throwable) obj;
        this.thread.interrupt();
        return s_2.a;
    }

    public ThreadInterruptHandler(Thread thread) {
        super(1);
        this.thread = thread;
    }
}
