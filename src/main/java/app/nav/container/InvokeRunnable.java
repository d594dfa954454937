package app.nav.container;

import u.y.c.l;

/**
 * Wraps the stored action so it can go wherever a Runnable is expected.
 */
public final class InvokeRunnable implements Runnable {
    public final u.y.b.a action;

    public InvokeRunnable(u.y.b.a action) {
        this.action = action;
    }

    @Override
    public final void run() {
        l.d(this.action.b(), "invoke(...)");
    }
}
