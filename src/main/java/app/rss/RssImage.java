/*
 * Holds an image as up to three nullable parts (a url, an externalUrl and raw bytes) and lazily
 * decodes the bytes into a cached Drawable. equals and hashCode compare the three parts, with the
 * bytes compared by content, and leave out the cached drawable. mergeFrom fills only the parts
 * still null from another image, and hasContent reports whether any part is set.
 */
package app.rss;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import de.talnolor.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class RssImage implements java.io.Serializable {
    public String url;
    public String externalUrl;
    public byte[] data;

    /**
     * A cache filled by getDrawable(). It takes no part in equals, hashCode or toString.
     */
    public Drawable drawable;

    public RssImage(String url, String externalUrl, byte[] data) {
        super();
        this.url = url;
        this.externalUrl = externalUrl;
        this.data = data;
    }

    public final Drawable getDrawable() {
        // A null cache triggers a decode. When data is null or decoding fails, the cache stays
        // null, so the next call tries again.
        if (this.drawable == null) {
            byte[] data = this.data;
            Drawable drawable = null;
            if (data != null) {
                try {
                    drawable = BitmapDrawable.createFromStream(
                        new ByteArrayInputStream(data, 0, data.length),
                        ""
                    );
                } catch (Exception e) {
                    // Decoding errors are swallowed and logged only when AppUtils.loggingEnabled
                    // is set, and the method then returns null.
                    if (AppUtils.loggingEnabled) {
                        Log.e("RssImage", "Error creating Drawable!", e);
                    }
                }
            }
            this.drawable = drawable;
        }

        return (Drawable)this.drawable;
    }

    public final boolean hasContent() {
        // Any single non-null part counts, including an empty byte array.
        return this.url != null || this.externalUrl != null || this.data != null;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RssImage)) {
            return false;
        } else {
            String url = this.url;
            RssImage image = (RssImage)other;
            if (!Intrinsics.areEqual(url, image.url)) {
                return false;
            } else if (!Intrinsics.areEqual(this.externalUrl, image.externalUrl)) {
                return false;
            } else {
                // Byte arrays are compared element by element, so two images holding equal bytes
                // in different arrays are equal.
                return Arrays.equals(this.data, image.data);
            }
        }
    }

    public int hashCode() {
        String text = this.url;
        int hash;
        if (text != null) {
            hash = text.hashCode();
        } else {
            hash = 0;
        }

        // Combines the parts as (h(url) * 31 + h(externalUrl)) * 31 + h(data), where a null part
        // contributes 0. For example, an image with only url set hashes to h(url) * 961.
        int result = hash * 31;
        text = this.externalUrl;
        if (text != null) {
            hash = text.hashCode();
        } else {
            hash = 0;
        }

        result = (result + hash) * 31;
        byte[] bytes = this.data;
        if (bytes != null) {
            hash = Arrays.hashCode(bytes);
        } else {
            hash = 0;
        }

        return result + hash;
    }

    /**
     * Fields already set are kept, and only null ones are filled from other; checkNotNullParameter
     * throws when other is null. Because equals and hashCode read these fields, merging can change
     * an image's hash.
     */
    public final void mergeFrom(RssImage other) {
        Intrinsics.checkNotNullParameter(other, "other");
        if (this.url == null) {
            this.url = (String)other.url;
        }

        if (this.externalUrl == null) {
            this.externalUrl = (String)other.externalUrl;
        }

        if (this.data == null) {
            this.data = other.data;
        }

    }

    /**
     * Prints every byte of data, so the text grows with the image size.
     */
    public String toString() {
        return "RssImage(url=" + this.url + ", externalUrl=" + this.externalUrl + ", data=" + Arrays.toString(this.data) + ')';
    }

    // Only the url argument is passed on (null when bit 1 of mask is set); externalUrl and data are always null.
    public RssImage(String url, String externalUrl, byte[] data, int mask) {
        this((mask & 1) != 0 ? null : url, null, null);
        int externalUrlDefault = mask & 2;
        int dataDefault = mask & 4;
    }

    public RssImage() {
        this(null, null, null, 7);
    }

}
