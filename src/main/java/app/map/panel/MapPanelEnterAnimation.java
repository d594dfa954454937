/*
 * Builds the animation that brings the panel in. It slides the view from its current translationY
 * back to 0 while raising the view model's mapPaddingTop from 0 to the panel height minus
 * ExpandingMap.sumPartHeights, both over one duration taken from resources.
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

public class MapPanelEnterAnimation implements AnimatorProvider {
    public final MapViewModel mapViewModel;
    public final View panelView;

    public MapPanelEnterAnimation(View view, MapViewModel mapViewModel) {
        this.panelView = view;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public Animator createAnimator() {
        int contentHeight = ExpandingMap.sumPartHeights(this.panelView);
        float translationY = this.panelView.getTranslationY();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panelView, "translationY", translationY, 0.0f);
        // ObjectAnimator sets mapPaddingTop through a setter looked up by name; with height 800
        // and part heights 300, the padding runs from 0 to 500.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(this.mapViewModel, "mapPaddingTop", 0, this.panelView.getHeight() - contentHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(this.panelView.getContext().getResources().getInteger(R.integer.haf_duration_request_inputs_enter));
        animatorSet.playTogether(ofFloat, ofInt);
        return animatorSet;
    }
}
