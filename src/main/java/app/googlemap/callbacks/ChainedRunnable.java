/*
 * Runs first and then, when it is present, second. This lets an optional follow-up step run after
 * a required one; first must be non-null.
 */
package app.googlemap.callbacks;

public final class ChainedRunnable implements Runnable {
    public final Runnable first;
    public final Runnable second;

    public ChainedRunnable(Runnable first, Runnable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        this.first.run();
        if (this.second != null) {
            this.second.run();
        }

    }
}
