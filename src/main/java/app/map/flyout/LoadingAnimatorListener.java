/*
 * Shows or hides the owner's recenter button around an animation. When showing, the button becomes
 * visible as the animation starts. When hiding, it is made gone only after the animation ends, so
 * it stays on screen while the animation runs.
 */
package app.map.flyout;

import android.animation.Animator;

import app.display.ViewUtils;

public final class LoadingAnimatorListener
  implements Animator.AnimatorListener {
  public final WalkDirectionsFlyout owner;
  public final boolean show;

  public LoadingAnimatorListener(WalkDirectionsFlyout walkDirectionsFlyout, boolean show) {
    this.owner = walkDirectionsFlyout;
    this.show = show;
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    if (!this.show) {
      ViewUtils.setVisibleOrGone(this.owner.recenterButton, this.show, 0, 2);
    }
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }

  @Override
  public void onAnimationStart(Animator animator) {
    if (this.show) {
      ViewUtils.setVisibleOrGone(this.owner.recenterButton, this.show, 0, 2);
    }
  }
}
