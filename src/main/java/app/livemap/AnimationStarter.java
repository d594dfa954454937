package app.livemap;

/**
 * Runs after a finished move. A zoom-locking animator stops after this one move; any other keeps
 * following with unanimated moves. A move for an earlier target does nothing.
 */
public final class AnimationStarter implements Runnable {
    public final LiveMapController.MapAnimator animator;
    public final LiveMapController.Target target;

    public AnimationStarter(LiveMapController.MapAnimator animator, LiveMapController.Target target) {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void run() {
        if (target != animator.activeTarget) {
            return;
        }
        if (animator.lockZoom) {
            animator.cancel();
        } else {
            animator.animating = false;
            animator.animateTo(false, target);
        }
    }
}
