package app.map.expand;

import android.view.View;

import app.display.ViewUtils;

/**
 * Fades the view in. A view that is already partly or fully visible is left as it is.
 */
public final class ViewVisibilityRunnable implements Runnable {
        public final View view;

        public ViewVisibilityRunnable(View view) {
            this.view = view;
        }

        @Override
        public final void run() {
            // only animate in while the view is still fully transparent
            if (view.getAlpha() == 0) {
                ViewUtils.animateAlpha(view, true);
            }
        }
    }
