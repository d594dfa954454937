/*
 * When the map reports a finished camera move, this callback posts an AnimationStarter for the
 * same animator and target on the controller's main-looper handler, 300 ms later.
 */
package app.livemap;

import de.talnolor.maps.MapAnimationCallback;

public final class AnimationFinishedListener implements MapAnimationCallback {
    public final LiveMapController.MapAnimator animator;
    public final LiveMapController.Target target;

    public AnimationFinishedListener(LiveMapController.MapAnimator animator, LiveMapController.Target target) {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void animationFinished() {
        animator.controller.handler.postDelayed(new AnimationStarter(animator, target), 300L);
    }
}
