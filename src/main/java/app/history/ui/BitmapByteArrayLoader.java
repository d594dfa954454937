/*
 * Passes context, listener, cache flag and size straight to ImageDownloadTask and turns each
 * loaded bitmap into PNG-encoded bytes as the task's result.
 */
package app.history.ui;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.utils.GraphicUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BitmapByteArrayLoader extends ImageDownloadTask<byte[]> {
    public BitmapByteArrayLoader(Context context, Function1<? super byte[], Unit> completeListener, Boolean useCache, int width, int height) {
        super(context, completeListener, useCache, width, height);
    }

    @Override
    public byte[] transformBitmap(Bitmap bitmap) {
        byte[] bytes;
        // A null bitmap yields a null result rather than an empty array.
        if (bitmap != null) {
            HashMap<String, Integer> hashMap = GraphicUtils.drawableIdCache;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the encoder ignores the quality value 100, and the whole image
            // ends up in the in-memory stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
        } else {
            bytes = null;
        }
        return bytes;
    }
}
