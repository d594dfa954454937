/*
 * Replaces the animator controller's expand and collapse animator lists with the creators from
 * each delivered AnimatorPair.
 */
package app.map.expand;

import app.animation.AnimatorProvider;
import app.map.params.AnimatorPair;

import datetime.AnimatorController;

import de.talnolor.ui.view.RequestScreenMapInputLayout;

import java.util.List;

import androidx.lifecycle.Observer;

/**
 * Copies the affected animators to the map input controller.
 */
public final class RequestMapInputObserver implements Observer {
    public final ExpandableMapScreen screen;

    public RequestMapInputObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        RequestScreenMapInputLayout requestScreenMapInputLayout = this.screen.inputLayout;
        AnimatorController animatorController = requestScreenMapInputLayout.animatorController;
        // Both lists are cleared first, so each delivery replaces the set rather than appending,
        // and an empty list leaves no animators.
        animatorController.expandAnimators.clear();
        animatorController.collapseAnimators.clear();
        for (AnimatorPair animatorPair : (List<AnimatorPair>) obj) {
            AnimatorProvider animatorProvider = animatorPair.expandAnimatorCreator;
            AnimatorProvider animatorProvider2 = animatorPair.collapseAnimatorCreator;
            // Both creators of a pair are added in the same iteration, keeping the two lists equal
            // in length and index-aligned.
            animatorController.expandAnimators.add(animatorProvider);
            animatorController.collapseAnimators.add(animatorProvider2);
        }
    }
}
