/*
 * Builds the reverse of the enter animation. The panel slides up by its own height from wherever
 * it is, and mapPaddingTop falls from the height minus the summed part heights to 0, both over an
 * exit duration taken from resources.
 */
package app.map.panel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.animation.AnimatorProvider;
import app.map.ExpandingMap;

import de.talnolor.android.map.R;
import de.talnolor.map.viewmodel.MapViewModel;

public class MapPanelExitAnimation implements AnimatorProvider {
    public final MapViewModel mapViewModel;
    public final View panelView;

    public MapPanelExitAnimation(View view, MapViewModel mapViewModel) {
        this.panelView = view;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public Animator createAnimator() {
        int contentHeight = ExpandingMap.sumPartHeights(this.panelView);
        int height = this.panelView.getHeight();
        float translationY = this.panelView.getTranslationY();
        // The end point is relative, so translationY -100 with height 600 ends at -700 rather than
        // at a fixed -600.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panelView, "translationY", translationY, translationY - ((float) height));
        // The padding starts from a value computed here, not from the view model's current
        // padding.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(this.mapViewModel, "mapPaddingTop", height - contentHeight, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(this.panelView.getContext().getResources().getInteger(R.integer.haf_duration_request_inputs_exit));
        animatorSet.playTogether(ofFloat, ofInt);
        return animatorSet;
    }
}
