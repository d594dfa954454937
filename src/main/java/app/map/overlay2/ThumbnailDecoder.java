/*
 * Three-argument decoder for a thumbnail request: when the first Integer argument is below 300, it
 * wraps the stream in a BitmapDrawable with the context's resources; otherwise it returns null.
 * The string is ignored.
 */
package app.map.overlay2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.io.InputStream;

public final class ThumbnailDecoder extends Lambda<BitmapDrawable> implements Function3<Integer, String, InputStream, BitmapDrawable> {
	public final Context context;

	public ThumbnailDecoder(Context context) {
		super(3);
		this.context = context;
	}

	@Override
	public BitmapDrawable invoke(Integer width, String ignored, InputStream data) {
		if (width < 300) {
			Context context = this.context;
			Resources resources = context.getResources();
			return new BitmapDrawable(resources, data);
		}
		return null;
	}
}
