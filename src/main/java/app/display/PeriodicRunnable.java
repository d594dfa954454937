/*
 * Updates the progress manager's ranges, then posts a fresh copy of itself on its handler after
 * 800 ms. It has no stop condition of its own.
 */
package app.display;

public final class PeriodicRunnable implements Runnable {
    public final PerlProgressManager target;

    public final void run() {
        PeriodicRunnable.this.target.updateProgressRanges();
        PeriodicRunnable.this.target.handler.postDelayed(new PeriodicRunnable(PeriodicRunnable.this.target), 800);
    }

    public PeriodicRunnable(PerlProgressManager periodicUpdater) {
        this.target = periodicUpdater;
    }
}
