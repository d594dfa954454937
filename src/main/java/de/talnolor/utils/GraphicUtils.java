/*
 * Drawable and Bitmap helpers for Android: picking a decode sample size, drawing a badge drawable
 * over a base with an optional filtered outline, resolving drawables by resource name, tinting,
 * masking, rotating and scaling. Names go from getIconResIdByName or getDrawableByName through
 * getDrawableResIdByName, which consults drawableIdCache before asking Resources. Drawables become
 * bitmaps through toBitmap and can then be resized by scale, which getScaledBitmapOrNull and
 * toScaledBitmap chain together. Two static objects are shared by all callers: the name-to-id
 * cache and a scratch canvas that tintDrawable locks while drawing.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Locale;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public final class GraphicUtils {
    /**
     * Keys are the exact names passed in, so "Icon" and "icon" are cached separately. A name with
     * no drawable is stored as 0, so its failed lookup is not repeated.
     */
    public static final HashMap<String, Integer> drawableIdCache = new HashMap<>();
    /**
     * Only used as a throwaway target to make a drawable draw once; the pixels written to its 1x1
     * bitmap are never read.
     */
    public static final Canvas scratchCanvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    /**
     * Returns the largest power of two that keeps both halved dimensions at least as large as the
     * request (reqWidth wide, reqHeight high). For 4000x3000 with a 1000x750 request: 2 passes (2000/2, 1500/2),
     * 4 fails, so the result is 4. An image that already fits gives 1.
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int i4 = options.outHeight;
        int i5 = options.outWidth;
        int i6 = 1;
        // outHeight and outWidth must already be filled, for example by a decode with
        // inJustDecodeBounds set.
        if (i4 > reqHeight || i5 > reqWidth) {
            int i7 = i4 / 2;
            int i8 = i5 / 2;
            while (i7 / i6 >= reqHeight && i8 / i6 >= reqWidth) {
                i6 *= 2;
            }
        }
        return i6;
    }

    public static final Bitmap overlayDrawable(Drawable drawable, Drawable drawable2, int i, int i2, int i3, float f, float f2, boolean z, ColorFilter colorFilter) {
        int i4;
        int i8;
        if (drawable2 == null || drawable == null) {
            return null;
        }
        // Keeps the base drawable's aspect ratio at width i, using integer division. A 48x24
        // drawable with i = 100 gets a height of 50.
        int intrinsicHeight = (drawable.getIntrinsicHeight() * i) / drawable.getIntrinsicWidth();
        // Outline thickness: a quarter of the width when z is set, otherwise 0. With i = 100 it is
        // 25.
        int round = z ? (int) (i * 0.25d) : 0;
        float f4 = round;
        // f and f2 add margins of round * |2 - f| on one side each, and add none at 2. With round
        // = 25: f = 1 pads 25 on the right, and f = 3 pads 25 on the left. f2 below 2 pads the
        // top, and f2 above 2 pads the bottom.
        int max = Math.max(0, Math.round((2.0f - f) * f4));
        int max2 = Math.max(0, Math.round((2.0f - f2) * f4));
        int max3 = Math.max(0, Math.round((f - 2.0f) * f4));
        int max4 = Math.max(0, Math.round((f2 - 2.0f) * f4));
        // The outlined base is the base size plus one thickness on each side, so 100 wide becomes
        // 150.
        int i5 = round * 2;
        int i6 = i + i5;
        int i7 = i5 + intrinsicHeight;
        int intrinsicWidth = drawable2.getIntrinsicWidth();
        int intrinsicHeight2 = drawable2.getIntrinsicHeight();
        // The canvas must hold both the base and the overlay at its offset. With a 150-wide base
        // and a 40-wide overlay, an offset of -10 gives max(160, 40) = 160, and an offset of 130
        // gives max(150, 170) = 170.
        if (i2 < 0) {
            i4 = Math.max(i6 - i2, intrinsicWidth);
        } else {
            i4 = Math.max(i6, i2 + intrinsicWidth);
        }
        if (i3 < 0) {
            i8 = Math.max(i7 - i3, intrinsicHeight2);
        } else {
            i8 = Math.max(i7, i3 + intrinsicHeight2);
        }
        Bitmap createBitmap = Bitmap.createBitmap(i4 + max3 + max, i8 + max4 + max2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.translate((float) max3, (float) max2);
        // A negative offset moves the base right or down by that amount instead, so the overlay
        // can sit at 0 on that axis.
        int max5 = Math.max(i2 < 0 ? -i2 : 0, 0);
        int max6 = Math.max(i3 < 0 ? -i3 : 0, 0);
        canvas.save();
        canvas.translate((float) max5, (float) max6);
        // The outline pass draws the base stretched to the padded size through colorFilter. The
        // drawable's own filter is put back afterwards so the unfiltered pass below is not
        // affected.
        if (z && colorFilter != null) {
            drawable.setBounds(0, 0, i6, i7);
            ColorFilter colorFilter2 = drawable.getColorFilter();
            drawable.setColorFilter(colorFilter);
            drawable.draw(canvas);
            drawable.setColorFilter(colorFilter2);
        }
        float f5 = (float) round;
        // Insets the real base by one thickness so it sits centred on the outline.
        canvas.translate(f5, f5);
        drawable.setBounds(0, 0, i, intrinsicHeight);
        drawable.draw(canvas);
        // Drops the negative-offset shift and the inset, keeping only the margin translation. The
        // overlay is then placed at its non-negative offset and drawn at its intrinsic size,
        // unscaled. Both drawables keep the bounds set here after the method returns.
        canvas.restore();
        canvas.translate((float) Math.max(0, i2), (float) Math.max(0, i3));
        drawable2.setBounds(0, 0, intrinsicWidth, intrinsicHeight2);
        drawable2.draw(canvas);
        return createBitmap;
    }

    public static final Drawable getDrawableByName(Context context, String str) {
        Integer drawableResIdByName = null;
        Integer drawableResIdByName2 = getDrawableResIdByName(context, str);
        // A resource id of 0 means no drawable has that name, so the method returns null instead
        // of calling getDrawable.
        if (drawableResIdByName2.intValue() != 0) {
            drawableResIdByName = drawableResIdByName2;
        }
        if (drawableResIdByName != null) {
            return context.getDrawable(drawableResIdByName.intValue());
        }
        return null;
    }

    public static final int getDrawableResIdByName(Context context, String str) {
        // A null name returns 0 without touching the cache.
        if (str == null) {
            return 0;
        }
        HashMap<String, Integer> hashMap = drawableIdCache;
        Integer num = hashMap.get(str);
        if (num == null) {
            // getIdentifier returns 0 when the app's package has no drawable of that name, and
            // that 0 is cached too.
            num = Integer.valueOf(context.getResources().getIdentifier(str, "drawable", context.getPackageName()));
            hashMap.put(str, num);
        }
        return num.intValue();
    }

    public static final int getIconResIdByName(Context context, String str, int i) {
        Integer drawableResIdByName;
        // Returns the fallback i for a null name, an empty name, or a name that matches no
        // drawable.
        if (!(str == null || str.length() == 0)) {
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps the lowercasing the same whatever the device locale is, for
            // example under Turkish casing rules.
            String lowerCase = str.toLowerCase(locale);
            int intValue = getDrawableResIdByName(context, lowerCase);
            if (intValue == 0) {
                drawableResIdByName = null;
            } else {
                drawableResIdByName = Integer.valueOf(intValue);
            }
            if (drawableResIdByName != null) {
                return drawableResIdByName.intValue();
            }
        }
        return i;
    }

    public static final Drawable tintVectorDrawable(Drawable drawable) {
        return tintDrawable(drawable, false);
    }

    public static final Drawable tintDrawable(Drawable drawable, boolean tintAny) {
        if (drawable == null) {
            return null;
        }
        // Unless tintAny is set, only VectorDrawable is tinted. Any other drawable is returned
        // untouched.
        if (!tintAny && !(drawable instanceof VectorDrawable)) {
            return drawable;
        }
        // The drawable's bounds are saved here and restored after drawing, so callers see them
        // unchanged.
        Rect copyBounds = drawable.copyBounds();
        // Tint colour 0 is fully transparent, and ADD with it leaves pixel colours as they were.
        // The drawable is then drawn once at its intrinsic size.
        drawable.setTint(0);
        drawable.setTintMode(PorterDuff.Mode.ADD);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Canvas canvas = scratchCanvas;
        // The lock matters because scratchCanvas is static and shared across threads. save and
        // restoreToCount also undo any matrix or clip changes the drawable makes while drawing.
        synchronized (canvas) {
            int save = canvas.save();
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        }
        drawable.setBounds(copyBounds);
        return drawable;
    }

    public static final Bitmap getBitmapOrNull(Context context, int i) {
        Drawable drawable;
        if (context == null || (drawable = context.getDrawable(i)) == null) {
            return null;
        }
        return toBitmapOrNull(drawable);
    }

    public static final Bitmap getScaledBitmapOrNull(Context context, int i, int i2) {
        Drawable drawable;
        Bitmap scale;
        if (i == 0) {
            drawable = null;
        } else {
            drawable = context.getDrawable(i);
        }
        // Vector drawables have no decodable pixels, so they are rendered at intrinsic size and
        // then scaled to width i2.
        if ((drawable instanceof VectorDrawableCompat) || (drawable instanceof VectorDrawable)) {
            scale = toBitmapOrNull(tintVectorDrawable(drawable));
            if (scale != null) {
                return scale(scale, i2);
            }
            return null;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = true;
        Resources resources = context.getResources();
        options2.inDensity = resources.getDisplayMetrics().densityDpi;
        // This bounds-only decode fills outWidth without allocating pixels.
        BitmapFactory.decodeResource(context.getResources(), i, options2);
        int i3 = options2.outWidth;
        int i4 = 1;
        // Doubles the sample factor while halving the width still leaves it above i2. For outWidth
        // 1000 and i2 100, the halved widths 500, 250 and 125 are all above 100, while 62 is not,
        // so the factor is 8. The decode is then about 125 wide and scale reduces it to 100.
        while (true) {
            i3 /= 2;
            if (i3 <= i2) {
                break;
            }
            i4 *= 2;
        }
        options2.inJustDecodeBounds = false;
        options2.inDither = false;
        options2.inSampleSize = i4;
        // With inScaled off, no density rescaling is applied on top, so the sample size alone sets
        // the decoded size.
        options2.inScaled = false;
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), i, options2);
        try {
            scale = scale(decodeResource, i2);
            // The intermediate decode is recycled whether scale returns normally or throws.
            if (decodeResource != null) {
                decodeResource.recycle();
            }
            return scale;
        } catch (Throwable th) {
            if (decodeResource != null) {
                decodeResource.recycle();
            }
            throw th;
        }
    }

    public static final void tintImageView(ImageView imageView) {
        if (imageView != null) {
            // Passes true so that every drawable type is tinted, not just vectors.
            imageView.setImageDrawable(tintDrawable(imageView.getDrawable(), true));
        }
    }

    public static final int getLightColor(int i) {
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        // Keeps the hue, caps saturation at 0.1, sets value to 0.9 and alpha to 127. Pure red
        // becomes a pale, half-transparent red.
        fArr[1] = Math.min(0.1f, fArr[1]);
        fArr[2] = 0.9f;
        return Color.HSVToColor(127, fArr);
    }

    public static final Bitmap maskBitmap(Bitmap bitmap, Drawable drawable) {
        if (drawable == null) {
            return bitmap;
        }
        Bitmap bitmap2 = toBitmap(drawable);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        createBitmap.setDensity(bitmap2.getDensity());
        Canvas canvas = new Canvas(createBitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes the largest centred square of the source, then stretches it to the mask's size. A
        // 400x300 source gives a 300-pixel square starting 50 pixels from the left.
        if (width > height) {
            width = height;
        }
        Rect rect = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        int height2 = (int) ((bitmap.getHeight() - width) / 2.0d + 0.5d);
        int width2 = (int) ((bitmap.getWidth() - width) / 2.0d + 0.5d);
        Canvas canvas2 = canvas;
        canvas.drawBitmap(bitmap, new Rect(width2, height2, width2 + width, width + height2), rect, (Paint) null);
        Paint paint = new Paint(1);
        paint.setColor(-65536);
        Paint paint2 = paint;
        // DST_IN keeps the cropped picture only where the mask has alpha, and scales the picture's
        // alpha by the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bitmap2, 0.0f, 0.0f, paint2);
        return createBitmap;
    }

    public static final Bitmap rotateBitmap(Bitmap bitmap, float f) {
        Matrix matrix = new Matrix();
        matrix.postRotate(f);
        // The filter flag smooths the result. For angles that are not multiples of 90 degrees, the
        // new bitmap is the rotated image's bounding box, larger than the source.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return createBitmap;
    }

    public static final Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable gives back its own bitmap, so recycling or changing the result affects
        // the drawable too.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // Drawables with no intrinsic size report 0 or -1. Each such dimension is clamped to 1 so
        // createBitmap gets a valid size.
        if (intrinsicWidth <= 0) {
            intrinsicWidth = 1;
        }
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight > 0 ? intrinsicHeight : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    public static final Bitmap toBitmapOrNull(Drawable drawable) {
        if (drawable != null) {
            return toBitmap(drawable);
        }
        return null;
    }

    public static final Bitmap toScaledBitmap(Drawable drawable, int i) {
        return scale(toBitmap(drawable), i);
    }

    public static final Bitmap scale(Bitmap bitmap, int i) {
        if (bitmap == null) {
            return null;
        }
        // A single factor for both axes makes the width exactly i and keeps the aspect ratio.
        // 200x100 scaled to 50 uses 0.25 and gives 50x25.
        float width = ((float) i) / ((float) bitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.postScale(width, width);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Immutable results are copied so every bitmap returned can be drawn on.
        if (!createBitmap.isMutable()) {
            return createBitmap.copy(createBitmap.getConfig(), true);
        }
        return createBitmap;
    }

    public static final int withAlpha(int i, double d) {
        // Replaces the alpha with d as a fraction of 255 and keeps the RGB bits. d = 0.5 gives
        // alpha 127. Values outside 0 to 1 wrap through the mask: 1.5 gives 382 & 255 = 126.
        return ((((int) (d * 255)) & 255) << 24) | (i & 16777215);
    }
}
