package app.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import de.talnolor.utils.GraphicUtils;

/**
 * Gives the images of an HTML text (img src) from the app's drawables by name, sized as they are.
 */
public class ContextImageGetter implements Html.ImageGetter {
    public final Context context;

    public ContextImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int resId = GraphicUtils.getIconResIdByName(context, source, 0);
        if (resId == 0) {
            return null;
        }
        Drawable drawable = context.getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
