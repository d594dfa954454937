package app.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.utils.GraphicUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides the icons for {@link RalneVikItem}s.
 */
public class RalneVikIcons {

    /**
     * Shared by all instances and keyed by the initials string. Hashtable rejects null keys, which
     * is why createInitialsIcon checks for null first.
     */
    public static Map<String, Drawable> iconCache;
    public final Context context;
    public final Resources resources;
    public final String[] iconIds;

    public RalneVikIcons(Context context) {
        this.context = context;
        this.resources = context.getResources();

        this.iconIds = resources.getStringArray(R.array.haf_ralnevik_icon_ids);

        TypedValue typedValue = new TypedValue();
        resources.getValue(R.dimen.haf_ralnevik_emoji_scale, typedValue, true);
    }

    /**
     * Returns a map that is used to cache the generated icons based on the initials.
     *
     * @return icon cache to be used
     */
    public synchronized static Map<String, Drawable> getIconCache() {
        if (iconCache == null) {
            iconCache = new Hashtable<>();
        }
        return iconCache;
    }

    /**
     * Names of one or two characters are only upper-cased. Otherwise the first character of each
     * word is collected, and up to two upper-case ones form the result. If none are upper-case,
     * the first two are upper-cased. With no word characters, or an empty name, the result is "?".
     * For example, "Central station" gives "C" and "central station" gives "CS".
     */
    public static String initialsOf(String name) {
        String result;
        if (name.length() > 0 && name.length() <= 2) {
            result = name.toUpperCase();
        } else {
            // Java's \w matches only ASCII unless Unicode classes are enabled, so the accented
            // letters are listed explicitly.
            Pattern p = Pattern.compile("((^| )[\\w\u00c4\u00c1\u00c0\u00c2\u00c5\u00c6\u00c9\u00c8\u00ca\u00ce\u00d6\u00d3\u00d2\u00d4\u00d8\u00dc\u00da\u00d9\u00db\u00e4\u00e1\u00e0\u00e2\u00e5\u00e6\u00e9\u00e8\u00ea\u00ee\u00f6\u00f3\u00f2\u00f4\u00f8\u00fc\u00fa\u00f9\u00fb])");
            Matcher m = p.matcher(name);
            String initials = "";
            String capitals = "";
            while (m.find() && initials.length() < 2) {
                String initial = m.group().trim();
                if (capitals.length() < 2) {
                    capitals = capitals.concat(initial);
                }
                if (Character.isUpperCase(initial.charAt(0))) {
                    initials = initials.concat(initial);
                }
            }
            result = initials.length() > 0 ? initials : capitals.length() > 0 ? capitals.toUpperCase() : "?";
        }
        return result;
    }

    /**
     * Gets the icon for the given RalneVikItem.
     *
     * @param item item to get the icon for
     * @return drawable icon
     */
    public Drawable getIcon(RalneVikItem item) {
        // get icon from available icon keys
        Drawable icon = getIconForKey(item.getIconKey());

        // Order: named emoji, then the item's bitmap, then generated initials. The result is null
        // only when the initials are null or empty, or the mask drawable is missing.
        if (icon == null) {
            // if icon is not available, check if icon is set via bitmap
            if (item.getBitmap() != null) {
                icon = new BitmapDrawable(resources, item.getBitmap());
            }
        }

        if (icon == null) {
            // if icon is not yet available, create drawable using item's initials
            icon = createInitialsIcon(item.getInitials());
        }

        return icon;
    }

    /**
     * Returns the emoji for the given key.
     *
     * @param iconKey the key to get the emoji for
     * @return An emoji drawable for the requested key or null when not defined
     */
    public Drawable getIconForKey(String iconKey) {
        if (TextUtils.isEmpty(iconKey)) {
            return null;
        }

        // The key is lower-cased, so "Home" and "home" both resolve to haf_emoji_home.
        return GraphicUtils.getDrawableByName(context, "haf_emoji_" + iconKey.toLowerCase());
    }

    /**
     * Returns the text for the icon key. This will return null if the key is unknown.
     *
     * @param iconKey key to get the text for
     * @return Text that should be associated with the Emoji for the given key or null if key is
     * not known.
     */
    public String getText(String iconKey) {

        // The id and text arrays are matched by index. A null key, an unknown key or an index past
        // the texts array all give null.
        int index = -1;
        if (iconKey != null) {
            for (int i = 0; i < iconIds.length; i++) {
                if (iconKey.equals(iconIds[i])) {
                    index = i;
                    break;
                }
            }
        }

        if (index < 0) {
            return null;
        }

        String[] texts = resources.getStringArray(R.array.haf_ralnevik_texts);
        return index < texts.length ? texts[index] : null;
    }

    /**
     * Creates a drawable based on the given initials. This does first create a bitmap, paint it with the parts
     * and then reobtain the drawable from the bitmap.
     *
     * @param initials initials to create drawable for
     * @return generated drawable or null if initials is null or empty
     */
    public Drawable createInitialsIcon(String initials) {
        Drawable drawable;

        if (initials == null || initials.length() == 0) {
            drawable = null;
        } else if (getIconCache().containsKey(initials)) {
            drawable = getIconCache().get(initials);
        } else {
            Drawable iconTemplate = context.getDrawable(R.drawable.haf_emoji_mask);
            if (iconTemplate == null) {
                return null;
            }
            // The bitmap takes the mask's intrinsic size. createBitmap throws if either side is
            // not positive.
            int bitmapWidth = iconTemplate.getIntrinsicWidth();
            int bitmapHeight = iconTemplate.getIntrinsicHeight();
            float initialsStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_ralnevik_initials_border_width);

            // grey filled circle with a border in the primary color and the initials centered on top
            Bitmap bitmapNew = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapNew);
            float radius = Math.min(bitmapWidth, bitmapHeight) / 2;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-6710887);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(initialsStrokeWidth);
            paint.setColor(context.getColor(de.talnolor.android.utils.R.color.haf_primary));
            // The radius is reduced by half the stroke so the stroke stays inside the bitmap. With
            // radius 24 and stroke 4, the circle is drawn at 22 and the stroke spans 20 to 24.
            canvas.drawCircle(radius, radius, radius - initialsStrokeWidth / 2, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1);
            paint.setTypeface(Typeface.DEFAULT);
            // The text size equals the radius, which is half the shorter side.
            paint.setTextSize(radius);
            Rect bounds = new Rect();
            canvas.getClipBounds(bounds);
            int canvasHeight = bounds.height();
            int canvasWidth = bounds.width();
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds(initials, 0, initials.length(), bounds);
            // Subtracting bounds.left removes side bearing, and subtracting bounds.bottom centers
            // the glyph box rather than the baseline. With width 48, text width 20 and left 1, x
            // is 24 - 10 - 1 = 13.
            canvas.drawText(initials, canvasWidth / 2.0F - bounds.width() / 2.0F - bounds.left,
                    bounds.height() / 2.0F + canvasHeight / 2.0F - bounds.bottom, paint);

            drawable = new BitmapDrawable(resources, bitmapNew);
            getIconCache().put(initials, drawable);
        }

        return drawable;
    }

}
