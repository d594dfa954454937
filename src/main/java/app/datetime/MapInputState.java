package app.datetime;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

import app.animation.AnimatorProvider;

/**
 * The state of a map below a request screen's inputs (see ExpandableMapScreen): 1 while the inputs
 * cover the map and the map's own controls are out of sight, 2 while the map is expanded with its
 * controls (minimize button, fast selector, notifications) back in place. It holds the animators
 * that bring those controls back (enter) and move them out (exit), and the listeners told about
 * gestures over the map and about state changes.
 */
public class MapInputState {

    /** Told when a gesture over the map ends, with its pointer count and how far it moved. */
    public interface GestureListener {
        void onMapGestureEnd(int pointerCount, float deltaX, float deltaY);
    }

    /** Told each new state (1 or 2). */
    public interface MinimizeListener {
        void onMinimizeStateChanged(int mapInputState);
    }

    /** What holds the inputs over the map; it closes what it shows once the map is collapsed again. */
    public interface Panel {
        void onCollapse();
    }

    public final Panel panel;
    public int state = 1;
    public final List<AnimatorProvider> enterAnimators = new ArrayList<>();
    public final List<AnimatorProvider> exitAnimators = new ArrayList<>();
    public final List<GestureListener> gestureListeners = new ArrayList<>();
    public final List<MinimizeListener> minimizeListeners = new ArrayList<>();

    public MapInputState(Panel panel) {
        this.panel = panel;
    }

    public void setState(int state) {
        this.state = state;
        // A copy, so a listener may remove itself while it is told.
        for (MinimizeListener listener : new ArrayList<>(minimizeListeners)) {
            listener.onMinimizeStateChanged(state);
        }
    }

    public void runEnterAnimation(boolean animate) {
        runAnimators(enterAnimators, animate);
    }

    public void runExitAnimation(boolean animate) {
        runAnimators(exitAnimators, animate);
    }

    /**
     * Plays the providers' animators together; without animation the views go straight to where
     * the animators end.
     */
    private static void runAnimators(List<AnimatorProvider> providers, boolean animate) {
        createAnimatorSet(providers, animate).start();
    }

    /** The providers' animators played together, not started yet; without animation at once. */
    public static AnimatorSet createAnimatorSet(List<AnimatorProvider> providers, boolean animate) {
        List<Animator> animators = new ArrayList<>();
        for (AnimatorProvider provider : providers) {
            animators.add(provider.createAnimator());
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        if (!animate) {
            set.setDuration(0);
        }
        return set;
    }
}
