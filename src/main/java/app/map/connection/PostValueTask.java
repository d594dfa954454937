package app.map.connection;

import r.p.f0;

/**
 * Captures target and value so the m call can run later.
 */
public final class PostValueTask implements Runnable {

    public final f0 target;

    public final Object value;

    public PostValueTask(f0 target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        this.target.m(this.value);
    }

}
