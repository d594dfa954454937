/*
 * Image download task whose result is the loaded bitmap wrapped as a BitmapDrawable, built with
 * the resources of the context held in contextRef.
 */
package app.history.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BitmapDrawableLoader extends ImageDownloadTask<Drawable> {
    /** Bits 8 and 0x10 of {@code defaultsMask} replace {@code i} and {@code i2} with -1. */
    public BitmapDrawableLoader(Context context, Function1<? super Drawable, Unit> completeListener, Boolean useCache, int width, int height, int defaultsMask) {
        // Example: defaultsMask 0x18 passes -1 for both width and height, while 8 alone passes -1
        // for the width and keeps the height.
        super(context, completeListener, useCache, (defaultsMask & 8) != 0 ? -1 : width, (defaultsMask & 0x10) != 0 ? -1 : height);
    }

    public BitmapDrawableLoader(Context context, Function1<? super Drawable, Unit> completeListener, Boolean useCache, int width, int height) {
        super(context, completeListener, useCache, width, height);
    }

    @Override
    public Drawable transformBitmap(Bitmap bitmap) {
        Resources resources;
        Drawable drawable = null;
        // When contextRef yields no context, or that context has no resources, the result is null
        // even for a valid bitmap.
        Context context = contextRef.get();
        if (!(context == null || (resources = context.getResources()) == null)) {
            drawable = new BitmapDrawable(resources, bitmap);
        }
        return drawable;
    }
}
