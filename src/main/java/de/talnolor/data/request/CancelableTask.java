package de.talnolor.data.request;

/**
 * A job run on some thread that another thread may cancel; run() checks isCanceled() itself.
 */
public abstract class CancelableTask implements Runnable {
    public volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
