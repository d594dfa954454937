package app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.data.push.Icon;
import app.data.push.Product;
import app.data.push.Section;
import b.a.u.delegate.IconStyle;

import de.talnolor.common.R;
import de.talnolor.utils.GraphicUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves the color and drawables for a product icon by looking up resources named after a
 * product key, falling back to the app's default key.
 */
public class ProductIcon {

    public final Context context;

    public Icon iconSource;
    public String productKey;
    public boolean hidden;
    public Integer cachedColor;

    public ProductIcon(Context context, Product product) {
        this.context = context;

        setIconSource(product.getIcon());
    }

    public ProductIcon(Context context, Section section) {
        this.context = context;

        setIconSource(section.getIcon());
    }

    /**
     * A null icon is replaced by an empty IconStyle so iconSource is never null here; a null large
     * URL hides the icon.
     */
    public ProductIcon(Context context, Icon icon) {
        this.context = context;

        if (icon != null) {
            this.iconSource = icon;
        } else {
            this.iconSource = new IconStyle();
        }
        setProductKey(this.iconSource.getLargeUrl());
    }

    public ProductIcon(Context context, String productKey) {
        this.context = context;

        setIconSource(null);
        setProductKey(productKey);
    }

    /**
     * @return the color to use for the icon, taken from the icon source or else from the color resources
     */
    public int getColor() {
        // A color int of 0 counts as unset and falls back to the first matching color resource
        // from the non-map names.
        return iconSource.getBackgroundColor() != 0 ? iconSource.getBackgroundColor() : context.getColor(findResourceId("color", getResourceNames(false)));
    }

    public String getName() {
        return iconSource.getColor();
    }

    public Bitmap getScaledBitmap(int scaleHeight) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        Bitmap bitmap = GraphicUtils.toBitmap(drawable);

        // Only shrinks the bitmap, keeping its aspect ratio; smaller bitmaps come back unchanged.
        // Example: 200x100 with scaleHeight 50 gives ratio 0.5 and 100x50.
        if (bitmap.getHeight() > scaleHeight) {
            float ratio = (float) scaleHeight / bitmap.getHeight();

            bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio),
                    true);
        }

        return bitmap;
    }

    public int getIconResId() {
        return iconSource.getBorderColor();
    }

    public Drawable getDrawable() {
        if (hidden) {
            return null;
        }

        int drawableResId = findResourceId("drawable", getResourceNames(false));
        return drawableResId != 0 ? GraphicUtils.tintVectorDrawable(context.getDrawable(drawableResId)) : null;
    }

    public int getDrawableResId() {
        return !hidden ? findResourceId("drawable", getResourceNames(false)) : 0;
    }

    public int getForegroundColor() {
        return iconSource.getForegroundColor();
    }

    public int getMapDrawableId() {
        return !hidden ? findResourceId("drawable", getResourceNames(true)) : 0;
    }

    /**
     * Lookup order is map name, plain name, map default, plain default. Key "BUS" gives
     * haf_map_bus, haf_bus, then the default names. Locale.ROOT keeps the lowercasing independent
     * of the device locale.
     */
    public final List<String> getResourceNames(boolean isMap) {
        List<String> names = new LinkedList<>();

        if (productKey != null) {
            String key = productKey.toLowerCase(Locale.ROOT);

            if (isMap) {
                names.add("haf_map_" + key);
            }
            names.add("haf_" + key);
        }

        String defaultKey = context.getString(R.string.haf_prodkey_default);
        if (isMap) {
            names.add("haf_map_" + defaultKey);
        }
        names.add("haf_" + defaultKey);

        return names;
    }

    /**
     * Tries to find a resource with one of the given name. Returns with the first matching resource.
     */
    public final int findResourceId(String type, List<String> names) {
        // Stays 0 when no name matches or the list is empty.
        int resId = 0;

        for (String name : names) {
            resId = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (resId != 0) {
                break;
            }
        }

        return resId;
    }

    public final void setIconSource(Icon iconSource) {
        this.iconSource = new IconStyle(iconSource);

        // Foreground color 0 counts as unset and is filled with the signet text color.
        if (this.iconSource.getForegroundColor() == 0) {
            ((IconStyle) this.iconSource).foregroundColor = context.getColor(R.color.haf_product_signet_text);
        }

        setProductKey(this.iconSource.getLargeUrl());
    }

    /**
     * A null key only sets hidden and keeps the previous productKey; hidden makes the drawable
     * getters return null or 0.
     */
    public final void setProductKey(String productKey) {
        if (productKey == null) {
            this.hidden = true;
        } else {
            this.hidden = false;
            this.productKey = productKey;
        }
    }

}
