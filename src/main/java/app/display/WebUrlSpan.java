/*
 * URL span that opens links inside the app's WebViewActivity when CoroutineUtils.canOpenInWebView
 * accepts the URI, and otherwise falls back to URLSpan's default click handling.
 */
package app.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.URLSpan;
import android.view.View;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.WebViewActivity;

public final class WebUrlSpan extends URLSpan {
    /**
     * Rebuilds spans from a Parcel through the Parcel constructor.
     */
    private static Parcelable.Creator<?> CREATOR = new Parcelable.Creator<Object>() {
        public Object createFromParcel(Parcel source) {
            return new WebUrlSpan(source);
        }

        public Object[] newArray(int size) {
            return new Object[size];
        }
    };

    public WebUrlSpan(Parcel parcel) {
        super(parcel);
    }

    public WebUrlSpan(String url) {
        super(url);
    }

    public void onClick(View view) {
        Uri uri = Uri.parse(getURL());
        Context context = view.getContext();
        // The URI is parsed from the span's URL on each click. When the check passes, the early
        // return skips the default handling.
        if (CoroutineUtils.canOpenInWebView(context, uri)) {
            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
            intent.setData(uri);
            view.getContext().startActivity(intent.addFlags(1 << 16));
            return;
        }
        super.onClick(view);
    }
}
