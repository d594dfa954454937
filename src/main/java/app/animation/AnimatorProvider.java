/*
 * Declares one factory method that callers use to get an Animator.
 */
package app.animation;

import android.animation.Animator;

public interface AnimatorProvider {
    Animator createAnimator();
}
