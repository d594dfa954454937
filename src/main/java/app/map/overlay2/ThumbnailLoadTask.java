/*
 * Loads a network map's thumbnail off the main thread and shows it on an ImageView. Sources are
 * tried in order until one yields a drawable: the JSON thumbnailUrl over HTTP, then the icon key
 * as a drawable name or a tile file, then the cache name as a tile file. Returns null if the
 * context is already gone.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import app.net.HttpRequest;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.GraphicUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask<Void, Void, Drawable> {
	public final NetworkMap networkMap;
	/**
	 * Weak references let the view and context be collected while the task runs; onPostExecute
	 * then skips setting the image.
	 */
	public final WeakReference<ImageView> imageViewRef;
	public final WeakReference<Context> contextRef;

	public ThumbnailLoadTask(
			NetworkMap networkMap,
			ImageView imageView
	) {
		this.networkMap = networkMap;
		imageViewRef = new WeakReference<>(imageView);
		contextRef = new WeakReference<>(imageView.getContext());
	}

	public final Drawable loadTileDrawable(Context context, String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		// A key "metro" maps to tiles/metro.png in the app's external files directory; a missing
		// file gives null.
		File file = new File(context.getExternalFilesDir("tiles"), str + ".png");
		if (file.exists()) {
			return new BitmapDrawable(context.getResources(), file.getAbsolutePath());
		}
		return null;
	}

	@Override
	public Drawable doInBackground(Void[] params) {
		Context context = this.contextRef.get();

		if (context != null) {
			NetworkMap networkMap = this.networkMap;
			Drawable drawable = null;

			String thumbnailUrl = null;
			if (networkMap.json.has("thumbnailUrl")) {
				thumbnailUrl = networkMap.json.optString("thumbnailUrl");
			}

			if (thumbnailUrl != null) {
				BitmapDrawable it = null;
				try {
					HttpRequest httpRequest = new HttpRequest(TalnolorDataTypes.HttpMethod.GET, thumbnailUrl);
					// Bypasses the cache with 3000 ms connect and read timeouts; a null decode
					// result falls through to the icon key.
					httpRequest.setUseCache(false);
					httpRequest.connectTimeout = 3000;
					httpRequest.readTimeout = 3000;
					it = httpRequest.execute(context, new ThumbnailDecoder(context));
				} catch (Exception e) {
					// the request may throw an undeclared IOException, which is ignored
					if (!(e instanceof IOException)) {
						throw e;
					}
				}
				if (it != null) {
					return it;
				}
			}

			String iconKey = networkMap.getIconKey();
			if (iconKey != null) {
				try {
					// A numeric key such as "12" skips the drawable-name lookup but is still tried
					// as tiles/12.png below.
					Integer.parseInt(iconKey);
				} catch (Exception e) {
					drawable = GraphicUtils.getDrawableByName(context, iconKey);
				}

				if (drawable == null) {
					drawable = this.loadTileDrawable(context, iconKey);
				}

				if (drawable != null) {
					return drawable;
				}
			}

			if (networkMap.isCached() && networkMap.getCache() != null) {
				String cacheName = networkMap.getCache();
				return this.loadTileDrawable(context, cacheName);
			}
		}
		return null;
	}

	@Override
	public void onPostExecute(Drawable drawable) {
		if (drawable != null) {
			ImageView imageView = this.imageViewRef.get();

			if (imageView != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
