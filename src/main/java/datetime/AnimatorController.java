package datetime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

import app.animation.AnimatorProvider;
import app.datetime.MapInputState;

/**
 * Runs the animations of the parts of a request screen as its map expands (mode 2) or collapses
 * (mode 1). Each part adds one animator for each direction (MapViewModel.addExpandAnimation). state
 * is 1 while an animation runs, 0 otherwise.
 */
public class AnimatorController {

    public int mode = 1;
    public int state = 0;
    public final List<AnimatorProvider> expandAnimators = new ArrayList<>();
    public final List<AnimatorProvider> collapseAnimators = new ArrayList<>();

    private AnimatorSet running;

    /** Brings the parts into their expanded places; without animation at once. */
    public void animateExpand(boolean animate) {
        mode = 2;
        run(expandAnimators, animate);
    }

    /** Brings the parts back into their collapsed places; without animation at once. */
    public void animateCollapse(boolean animate) {
        mode = 1;
        run(collapseAnimators, animate);
    }

    private void run(List<AnimatorProvider> providers, boolean animate) {
        if (running != null) {
            running.cancel();
        }
        AnimatorSet set = MapInputState.createAnimatorSet(providers, animate);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == animation) {
                    running = null;
                    state = 0;
                }
            }
        });
        running = set;
        state = 1;
        set.start();
    }
}
