/*
 * Registered by WalkCardFragment.onResume on the root view's tree observer, it acts on the next
 * global layout pass after registration.
 */
package app.navigate.card;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Drops the height constraint of the scroll view once it is taller than its content, then stops listening.
 */
public class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    public final View scrollView;
    public final View contentView;
    public final View rootView;
    
    public ScrollLayoutListener(WalkCardFragment card, View scrollView, View contentView, View rootView) {
        this.scrollView = scrollView;
        this.contentView = contentView;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        if (scrollView.getHeight() > contentView.getHeight()) {
            // The cast requires scrollView to sit in a ConstraintLayout; any other parent's params
            // throw ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
            params.constrainedHeight = false;
            
            scrollView.setLayoutParams(params);
        }
        
        // Removal happens whether or not the height changed, so each registration checks exactly
        // one layout pass.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
