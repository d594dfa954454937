package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The journey's picture on the journey details screen: an online image view that downloads the
 * image at the journey's image URL itself (ImageDownloadTask) and shows it once it is there.
 */
public class JourneyDetailsImageView extends OnlineImageView {

    public JourneyDetailsImageView(Context context) {
        super(context);
    }

    public JourneyDetailsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener hears of the image loaded for the view, as the load listener. */
    public void setImageLoadingCallback(ImageListener listener) {
        this.loadListener = listener;
    }

    /**
     * Hears of the journey image loaded for the view.
     */
    public interface ImageListener extends LoadListener {
    }

    /**
     * Downloads the image at the first URL given and shows the view with it; a failed download
     * leaves the view as it is.
     */
    public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                setImageBitmap(bitmap);
                setVisibility(VISIBLE);
            }
        }
    }
}
