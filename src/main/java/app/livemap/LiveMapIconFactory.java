/*
 * Chooses or draws the marker icon for a live-map vehicle. The constructor indexes the configured
 * products by single product bit and optional line name, and findProduct looks them up by product
 * class. createIcon tries icon sources in a fixed order. In turn these are a filter icon, a
 * secondary icon, a message-hint icon, a no-realtime icon, a generated round badge, the product's
 * icon key and finally a default product icon; a warning badge may then be overlaid.
 * computeIconHash condenses the journey state that the icon depends on into one int, so a caller
 * can compare it with an icon's stateHash. loadIconBitmap scales any icon to a dimension resource.
 */
package app.livemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.display.DelayFormatter;
import app.display.ProductGroups;
import app.display.ProductIcon;
import app.data.push.Journey;
import app.data.push.Stop;

import app.talnolor.util.AboDatabase;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.utils.GraphicUtils;

import java.util.Hashtable;
import java.util.List;

public class LiveMapIconFactory {

    /**
     * Holds either a drawable resource id (0 when there is none) or a drawn bitmap, plus the state
     * hash it was made for.
     */
    public static class LiveMapIcon {
        public final int resId;
        public final Bitmap bitmap;
        public final int stateHash;

        public LiveMapIcon(int resId, Drawable drawable, Bitmap bitmap, int stateHash) {
            this.resId = resId;
            this.bitmap = bitmap;
            this.stateHash = stateHash;
        }
    }

    public final Context context;
    /**
     * Keys have the form "clmsk|<bit>" or "clmsk|<bit>|<line name>". A later product with the same
     * key replaces an earlier one.
     */
    public final Hashtable<String, LiveMapProduct> productsByKey = new Hashtable<>();

    public LiveMapIconFactory(Context context, List<LiveMapProduct> products) {
        this.context = context;
        if (products == null) {
            return;
        }

        // register each product once per single bit of its product mask
        for (LiveMapProduct product : products) {
            // Walks the powers of two up to the mask. For a mask of 5, bits 1 and 4 match, giving
            // keys "clmsk|1" and "clmsk|4". A mask of 0 registers nothing.
            for (int bit = 1; bit <= product.getProdBitsDecimal(); bit *= 2) {
                int maskedBit = product.getProdBitsDecimal() & bit;
                if (maskedBit == bit && maskedBit != 0) {
                    if (!TextUtils.isEmpty(product.getLineName())) {
                        productsByKey.put(buildProductKey(maskedBit, product.getLineName()), product);
                    } else {
                        productsByKey.put(buildProductKey(maskedBit, null), product);
                    }
                }
            }
        }
    }

    public final Bitmap loadIconBitmap(LiveMapIcon icon, int sizeResId) {
        int size = context.getResources().getDimensionPixelSize(sizeResId);
        // A resource id takes priority over a bitmap. The result is null when the icon has neither
        // or when the resource cannot be loaded.
        if (icon.resId != 0) {
            return GraphicUtils.getScaledBitmapOrNull(context, icon.resId, size);
        }
        if (icon.bitmap != null) {
            return GraphicUtils.scale(icon.bitmap, size);
        }
        return null;
    }

    public LiveMapIcon createIcon(LiveMapProduct product, MatchingJourney mj, boolean isDelayKnown, boolean canUseSecondaryIcon) {
        LiveMapIcon result = null;

        // The filter icon is used only when the delay is known and the named drawable exists in
        // this package.
        if (isDelayKnown && !TextUtils.isEmpty(product.getIconFilterKey())) {
            int resId = context.getResources().getIdentifier(product.getIconFilterKey(), "drawable", context.getPackageName());
            if (resId != 0) {
                result = new LiveMapIcon(resId, null, null, computeIconHash(product, mj));
            }
        }

        // The message-hint overlay applies only when realtime delay is unknown, the product
        // enables it and the journey carries messages.
        boolean showHimHint = !isDelayKnown && mj != null && product.getDrawHimHint() && mj.getMessageCount() > 0;

        // The secondary icon needs caller permission and a journey that is not a base journey.
        if (result == null && canUseSecondaryIcon && mj != null && !mj.isBase() && !TextUtils.isEmpty(product.getIconSecondaryKey())) {
            result = createIconFromKey(product.getIconSecondaryKey(), product, mj);
        }

        if (result == null && showHimHint && !TextUtils.isEmpty(product.getIconHimKey())) {
            result = createIconFromKey(product.getIconHimKey(), product, mj);
        }

        // The no-realtime icon is chosen when no realtime departure is known for the next stop, as
        // hasNextStop reports.
        if (result == null && !isDelayKnown && !TextUtils.isEmpty(product.getIconWithoutRTKey()) && mj != null && !hasNextStop(mj)) {
            result = createIconFromKey(product.getIconWithoutRTKey(), product, mj);
        }

        if (result == null && !isDelayKnown && product.getIconServerColors() && mj != null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_size_generated);

            // The label is the icon's small-URL string, or the journey name when that string is
            // empty.
            String content = mj.getIcon().getSmallUrl();

            if (TextUtils.isEmpty(content)) {
                content = mj.getName();
            }

            Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL);

            int borderSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_generated_border);

            Rect bounds = new Rect();
            // Labels longer than three characters, or a null label, fall back to a product icon
            // inside the circle.
            boolean fallbackIcon = content == null || content.length() > 3;
            if (!fallbackIcon) {
                p.setTypeface(Typeface.DEFAULT);
                int maxFontSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_generated_max_text_size);
                int minFontSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_generated_min_text_size);
                p.setTextSize(maxFontSize);
                p.getTextBounds(content, 0, content.length(), bounds);
                // The text is shrunk to fit the inner width: size - 2 * border - max / 2. For
                // example, size 48, border 3 and max 20 give a width of 32. A 40 px wide label
                // then scales to 20 * 32 / 40 = 16. That is kept if min is at most 16; otherwise
                // the fallback icon is used.
                int actualSize = (int) (maxFontSize * Math.min(1f, (float) (size - 2 * borderSize - maxFontSize / 2) / bounds.width()));
                if (actualSize < minFontSize) {
                    fallbackIcon = true;
                } else if (actualSize != maxFontSize) {
                    p.setTextSize(actualSize);
                    p.getTextBounds(content, 0, content.length(), bounds);
                }
            }

            p.setColor(context.getColor(R.color.haf_livemap_generated_icon_border));

            RectF rect = new RectF(1.f, 1.f, size - 1.f, size - 1.f);
            // Draws the full outer disc in the border colour. The background disc drawn next is
            // inset by borderSize, so only a ring of the border stays visible.
            canvas.drawArc(rect, 0, 360, true, p);

            p.setColor(mj.getIcon().getBackgroundColor());

            rect = new RectF(borderSize, borderSize, size - borderSize, size - borderSize);
            canvas.drawArc(rect, 0, 360, true, p);

            if (fallbackIcon) {
                LiveMapIcon fallbackProductIcon = null;

                if (!TextUtils.isEmpty(product.getIconKey())) {
                    fallbackProductIcon = createIconFromKey(product.getIconKey(), product, mj);
                }

                if (fallbackProductIcon == null) {
                    fallbackProductIcon = createDefaultIcon(product, mj);
                }

                // The round size is tried first, for icons with a transparent corner.
                Bitmap fallbackBitmap = loadIconBitmap(fallbackProductIcon, R.dimen.haf_map_icon_generated_fallback_icon_round);

                if (fallbackBitmap != null) {
                    // Samples the alpha at one eighth of the width and height, e.g. pixel (4,4) of
                    // a 32 px icon. An opaque pixel there means a square-cornered icon, which is
                    // reloaded at the rectangular size.
                    boolean isTransparent = (fallbackBitmap.getPixel(fallbackBitmap.getWidth() / 8, fallbackBitmap.getHeight() / 8) >>> 24) == 0;
                    if (!isTransparent) {
                        //use rectangular variant
                        fallbackBitmap = loadIconBitmap(fallbackProductIcon, R.dimen.haf_map_icon_generated_fallback_icon_rectangular);
                    }
                }
                if (fallbackBitmap != null) {
                    // Centred by integer division; an odd size difference leaves the icon one
                    // pixel towards the top-left.
                    canvas.drawBitmap(fallbackBitmap, (size - fallbackBitmap.getWidth()) / 2, (size - fallbackBitmap.getHeight()) / 2, null);
                }

            } else {
                p.setColor(mj.getIcon().getForegroundColor());
                p.setTextAlign(Paint.Align.CENTER);
                // A baseline at (size + text height) / 2 puts the measured glyph bounds roughly in
                // the vertical middle.
                canvas.drawText(content, size / 2, (size + bounds.height()) / 2, p);
            }
            result = new LiveMapIcon(0, null, bmp, computeIconHash(product, mj));
        }

        if (result == null && !TextUtils.isEmpty(product.getIconKey())) {
            result = createIconFromKey(product.getIconKey(), product, mj);
        }

        if (result == null) {
            result = createDefaultIcon(product, mj);
        }

        // The hint overlay always produces a bitmap icon with resId 0. If no bitmap could be
        // obtained, the icon carries a null bitmap.
        if (showHimHint) {
            Bitmap bitmap = result.bitmap;
            if (bitmap == null) {
                if (result.resId != 0) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), result.resId);
                }
            }
            if (bitmap != null) {
                Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Bitmap overlayBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_ic_rt_warn);

                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                // The copy starts fully transparent, so the original alpha survives before the
                // badge is drawn at the top-right corner.
                bmp.eraseColor(0);

                Canvas canvas = new Canvas(bmp);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.drawBitmap(overlayBmp, bitmap.getWidth() - overlayBmp.getWidth(), 0, paint);
                bitmap = bmp;
            }
            result = new LiveMapIcon(0, null, bitmap, computeIconHash(product, mj));
        }

        return result;
    }

    public int computeIconHash(LiveMapProduct product, MatchingJourney mj) {
        // Null product or journey yields 0.
        if (mj != null && product != null) {
            boolean useColorMarker = product.getIconServerColors();
            boolean showHimHint = product.getDrawHimHint();
            boolean followingTrain = MainConfig.instance.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false);

            // Without any state-dependent drawing, only the base flag matters, so the result is 1
            // for base journeys and 0 otherwise.
            if (!useColorMarker && !showHimHint && !followingTrain) {
                return mj.isBase() ? 1 : 0;
            }

            StringBuilder iconState = new StringBuilder();

            if (useColorMarker || followingTrain) {
                String content = mj.getIcon().getSmallUrl();

                iconState.append(TextUtils.isEmpty(content) ? mj.getName() : content);
                iconState.append("|");
                DelayFormatter delayFormatter = new DelayFormatter(context);
                Stop nextStop = mj.getNextStop();
                int realtimeState = nextStop != null ? nextStop.getDepartureIcon() : 0;
                Stop delayStop = mj.getNextStop();
                // The delay is given in minutes between real and planned departure at the next
                // stop. Without a next stop, the state is 0 and the delay is Integer.MIN_VALUE.
                iconState.append(delayFormatter.getDelayColor(realtimeState,
                        delayStop != null ? AboDatabase.minutesDifference(delayStop.getDepartureRealTime(), delayStop.getDepartureTime()) : Integer.MIN_VALUE,
                        "livemap"));
                iconState.append("|");
                iconState.append(mj.getIcon().getForegroundColor());
                iconState.append("|");
                iconState.append(mj.getIcon().getBackgroundColor());
                iconState.append("|");
            }
            if (showHimHint) {
                iconState.append(mj.getMessageCount() > 0);
                iconState.append("|");
            }
            // The realtime-availability flag counts only for products that have a no-realtime
            // icon.
            if (!TextUtils.isEmpty(product.getIconWithoutRTKey())) {
                iconState.append(hasNextStop(mj));
                iconState.append("|");
            }
            return iconState.toString().hashCode();
        }
        return 0;
    }

    /**
     * For example, (4, "S1") gives "clmsk|4|S1", while a null or empty line name gives "clmsk|4".
     */
    public final String buildProductKey(int productType, String lineName) {
        StringBuilder key = new StringBuilder("clmsk|");
        key.append(productType);
        if (!TextUtils.isEmpty(lineName)) {
            key.append("|");
            key.append(lineName);
        }
        return key.toString();
    }

    public LiveMapProduct findProduct(Journey journey) {
        // The line-specific entry is looked up first, then the class-only one. Only single bits
        // were registered, so a product class with several bits set finds nothing.
        LiveMapProduct product = productsByKey.get(buildProductKey(journey.getProductClass(), journey.getName()));

        if (product == null) {
            product = productsByKey.get(buildProductKey(journey.getProductClass(), null));
        }

        return product;
    }

    public final LiveMapIcon createIconFromKey(String key, LiveMapProduct product, MatchingJourney mj) {
        LiveMapIcon result = null;

        // The result is null when no drawable with that name exists in the package.
        int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        if (resId != 0) {
            result = new LiveMapIcon(resId, null, null, computeIconHash(product, mj));
        }

        return result;
    }

    public final LiveMapIcon createDefaultIcon(LiveMapProduct product, MatchingJourney mj) {
        int mapIcon = 0;

        // With a journey, its own product icon is used. Without one, the first product group
        // matching the product's mask is used, or mask 1 when there is no product.
        if (mj != null) {
            ProductIcon picon = new ProductIcon(context, mj);
            mapIcon = picon.getMapDrawableId();
        } else {
            ProductGroups productGroups = new ProductGroups(context, R.array.haf_prodgroups_default, (product != null) ? product.getProdBitsDecimal() : 1);

            if (productGroups.indices.length > 0) {
                String[] groupKeys = productGroups.resolveStrings(de.talnolor.common.R.array.haf_prodgroup_keys);
                ProductIcon picon = new ProductIcon(context, groupKeys[0]);
                mapIcon = picon.getMapDrawableId();
            }
        }

        // If neither path gives a drawable, the default product key is used.
        if (mapIcon == 0) {
            ProductIcon picon = new ProductIcon(context, context.getResources().getString(de.talnolor.common.R.string.haf_prodkey_default));
            mapIcon = picon.getMapDrawableId();
        }

        return new LiveMapIcon(mapIcon, null, null, computeIconHash(product, mj));
    }

    public final boolean hasNextStop(MatchingJourney mj) {
        Stop stop = mj.getNextStop();
        // A realtime departure of -1 counts as no realtime data.
        return stop != null && stop.getDepartureRealTime() != -1;
    }
}
