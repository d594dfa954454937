package map.task;

import app.map.overlay.RepaintTask;

/**
 * A task that runs a RepaintTask, if one is set.
 */
public final class RefreshTask implements Runnable {

    public final RepaintTask target;

    public RefreshTask(final RepaintTask target) {
        this.target = target;
    }

    /**
     * Does nothing when built with a null target.
     */
    @Override
    public final void run() {
        if (target != null) {
            target.repaint();
        }
    }
}
