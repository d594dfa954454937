/*
 * Downloads one image on an AsyncTask background thread and decodes it into a Bitmap scaled to fit
 * optional width and height bounds. It then hands the subclass's transformBitmap result to
 * completeListener on the main thread. doInBackground fetches through HttpRequest with
 * HttpImageReader, then decodes and scales. onPostExecute delivers the result, which is null after
 * any failure or cancellation. The Context is held only through a weak reference, so a collected
 * context ends the task with null and no download.
 */
package app.history.ui;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import app.net.HttpRequest;

import de.talnolor.data.TalnolorDataTypes.HttpMethod;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * T is the subclass's result type, made from the decoded and scaled bitmap.
 */
public abstract class ImageDownloadTask<T> extends AsyncTask<String, Void, T> {
    public final kotlin.jvm.functions.Function1<T, kotlin.Unit> completeListener;
    /**
     * Zero or less means no bound on height; see the scaling step in doInBackground.
     */
    public final int height;
    /**
     * Held weakly so a running task does not keep the Context alive; it is read once at the start
     * of doInBackground.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Null leaves the request's own cache setting untouched; true or false is passed to
     * setUseCache.
     */
    public final Boolean useCache;
    /**
     * Zero or less means no bound on width.
     */
    public final int width;

    /**
     * Runs on the background thread with the final, already scaled bitmap; its return value goes
     * to completeListener.
     */
    public abstract T transformBitmap(Bitmap bitmap);

    public ImageDownloadTask(Context context, kotlin.jvm.functions.Function1<? super T, kotlin.Unit> completeListener, Boolean useCache, int width, int height) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completeListener, "completeListener");
        this.completeListener = (kotlin.jvm.functions.Function1<T, kotlin.Unit>) completeListener;
        this.useCache = useCache;
        this.width = width;
        this.height = height;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public T doInBackground(String[] params) {
        String[] urls = params;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(urls, "params");
        Context ctx = this.contextRef.get();
        T transformedResult = null;
        if (ctx != null) {
            byte[] imageBytes = null;
            try {
                // the request can fail with an IOException its signature does not declare
                if (false) {
                    throw (IOException) null;
                }
                // Only the first URL is used; extra params are ignored, and an empty array throws.
                String imgUrl = urls[0];
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imgUrl, "url");
                HttpRequest httpRequest = new HttpRequest(TalnolorDataTypes.HttpMethod.GET, imgUrl);
                Boolean bool = this.useCache;
                if (bool != null) {
                    httpRequest.setUseCache(bool);
                }
                Context context = ctx;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
                // The value execute returns is taken as the image bytes. An IOException is logged
                // only in debug builds and leaves imageBytes null, so the task ends with null.
                imageBytes = httpRequest.execute(context, HttpImageReader.INSTANCE);
            } catch (IOException e) {
                if (AppUtils.debug) {
                    Log.e("ImageDownloadTask", "Download of image failed", e);
                }
            }
            if (isCancelled() || imageBytes == null) {
                return null;
            }
            // When both bounds are set, a bounds-only decode reads the image size without
            // allocating pixels, so inSampleSize can be chosen before the full decode. With one
            // bound or none, the image is decoded at full size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (this.width > 0 && this.height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                options.inSampleSize = GraphicUtils.calculateInSampleSize(options, this.width, this.height);
                options.inJustDecodeBounds = false;
            }
            // Cancellation is checked again before the costly full decode.
            if (isCancelled()) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            if (bitmap == null) {
                Log.e("ImageDownloadTask", "Error decoding image!");
                return null;
            }
            if (this.width > 0 || this.height > 0) {
                // A missing bound becomes infinity, which makes its ratio term 0, so only the
                // other bound limits the size.
                float maxWidth = this.width > 0 ? this.width : Float.POSITIVE_INFINITY;
                float maxHeight = this.height > 0 ? this.height : Float.POSITIVE_INFINITY;
                // shrink to fit both bounds, keeping the aspect ratio
                float ratio = Math.max(bitmap.getWidth() / maxWidth, bitmap.getHeight() / maxHeight);
                // For example, a 1000x500 bitmap with width 400 and no height gives ratio max(2.5,
                // 0) = 2.5, so the result is 400x200. A ratio of 1 or less keeps the bitmap as it
                // is, so images are never enlarged.
                if (ratio > 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio),
                            (int) (bitmap.getHeight() / ratio), true);
                }
            }
            transformedResult = transformBitmap(bitmap);
        }
        return transformedResult;
    }

    @Override
    public void onPostExecute(T response) {
        super.onPostExecute(response);
        // Runs on the main thread and always invokes the listener, passing null when the context,
        // download or decode failed.
        this.completeListener.invoke(response);
    }
}
