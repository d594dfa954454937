/*
 * Runs 300 ms after MapAnimator.startAnimation and makes the first move. Passing false stops
 * animateTo from skipping it while the animating flag is still set.
 */
package app.livemap;

public final class DelayedAnimationStarter implements Runnable {
    public final LiveMapController.MapAnimator animator;
    public final LiveMapController.Target target;

    public DelayedAnimationStarter(LiveMapController.MapAnimator animator, LiveMapController.Target target) {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void run() {
        animator.animateTo(false, target);
    }
}
