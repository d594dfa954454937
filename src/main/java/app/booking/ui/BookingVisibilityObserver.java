/*
 * Switches booking screen views between loading, content and error states as Boolean LiveData
 * changes. The mode selects which of two schemes the three view slots follow. A null Boolean fails
 * the Kotlin null check before any view is touched.
 */
package app.booking.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import app.display.ViewUtils;

import androidx.lifecycle.Observer;

public final class BookingVisibilityObserver<T> implements Observer {
    public final int mode;
    public final Object primaryView;
    public final Object secondaryView;
    public final Object tertiaryView;

    @Override
    public final void onChanged(Object value) {
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                // Error scheme, with slots (booking group, header image, error group): true hides
                // the booking group, greys the image and shows the error group; false only hides
                // the error group.
                case 1:
                    Boolean hasError = (Boolean) value;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hasError, "hasError");
                    if (hasError.booleanValue()) {
                        ViewUtils.setVisibleOrGone((View) this.primaryView, false, 0, 2);
                        ImageView iv = (ImageView) this.secondaryView;
                        if (iv != null) {
                            // A saturation of 0 makes the image grayscale. No branch here clears
                            // the filter, so the image stays grey after the error flag turns
                            // false.
                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0.0f);
                            iv.setColorFilter(new ColorMatrixColorFilter(matrix));
                        }
                    }
                    ViewUtils.setVisibleOrGone((View) this.tertiaryView, hasError.booleanValue(), 0, 2);
                    return;
                default:
                    throw null;
            }
        } else {
            // Loading scheme, with slots (error group, booking group, progress): true hides both
            // groups and shows progress; false shows the booking group and hides progress but
            // leaves the error group as it was.
            Boolean loading = (Boolean) value;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loading, "loading");
            if (loading.booleanValue()) {
                ViewUtils.setVisibleOrGone((View) this.primaryView, false, 0, 2);
            }
            ViewUtils.setVisibleOrGone((View) this.secondaryView, !loading.booleanValue(), 0, 2);
            ViewUtils.setVisibleOrGone((View) this.tertiaryView, loading.booleanValue(), 0, 2);
        }
    }

    public BookingVisibilityObserver(int mode, Object primaryView, Object secondaryView, Object tertiaryView) {
        this.mode = mode;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }
}
