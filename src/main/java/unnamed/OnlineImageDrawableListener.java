/*
 * Delivers a loaded Drawable to an OnlineImageView held as Object. Both ids first cast the view
 * and reject null. When the view has no load listener, the drawable is shown. Both paths return
 * Unit.INSTANCE, so the class fits a Kotlin one-argument callback, and any other id throws
 * NullPointerException.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import de.talnolor.ui.view.OnlineImageView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OnlineImageDrawableListener extends Lambda implements Function1 {
    public final int id;
    public final Object view;

    public OnlineImageDrawableListener(int id, Object view) {
        super(1);
        this.id = id;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.id;
        if (id == 0) {
            Drawable drawable = (Drawable) obj;
            OnlineImageView imageView = (OnlineImageView) this.view;
            // A null view fails here, reported under the name onlineImageView, before its
            // loadListener is read.
            Intrinsics.checkNotNullParameter(imageView, "onlineImageView");
            OnlineImageView onlineImageView = new WeakReference<>(imageView).get();
            if (onlineImageView != null) {
                OnlineImageView.LoadListener loadListener = onlineImageView.loadListener;
                if (loadListener != null) {
                    OnlineImageView.DefaultLoadListener defaultListener = (OnlineImageView.DefaultLoadListener) loadListener;
                    throw null;
                }
                // A null drawable skips setImageDrawable and keeps whatever image the view already
                // shows.
                if (drawable != null) {
                    onlineImageView.setImageDrawable(drawable);
                }
            }
            return Unit.INSTANCE;
        } else if (id == 1) {
            Drawable drawable2 = (Drawable) obj;
            OnlineImageView imageView2 = (OnlineImageView) this.view;
            Intrinsics.checkNotNullParameter(imageView2, "onlineImageView");
            // This branch repeats the id 0 branch step for step, so both ids behave the same.
            OnlineImageView onlineImageView2 = new WeakReference<>(imageView2).get();
            if (onlineImageView2 != null) {
                OnlineImageView.LoadListener loadListener2 = onlineImageView2.loadListener;
                if (loadListener2 != null) {
                    OnlineImageView.DefaultLoadListener defaultListener2 = (OnlineImageView.DefaultLoadListener) loadListener2;
                    throw null;
                }
                if (drawable2 != null) {
                    onlineImageView2.setImageDrawable(drawable2);
                }
            }
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
