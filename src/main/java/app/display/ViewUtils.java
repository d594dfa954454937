package app.display;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for showing, hiding, filling and animating views. Every helper accepts a null view and
 * then does nothing.
 */
public final class ViewUtils {

    /** View visibilities by the index a theme attribute gives: visible, invisible, gone. */
    public static final int[] VISIBILITY_VALUES = {View.VISIBLE, View.INVISIBLE, View.GONE};

    private static final long ANIMATION_DURATION = 200L;

    private ViewUtils() {
    }

    /** VISIBLE when visible, else GONE. */
    public static void setVisibleOrGoneSimple(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(View view, boolean visible) {
        setVisibleOrGoneSimple(view, visible);
    }

    /** VISIBLE when visible, else GONE (the Kotlin callers' form). */
    public static void setVisibleOrGone(View view, boolean visible) {
        setVisibleOrGoneSimple(view, visible);
    }

    /**
     * VISIBLE when visible, else the given hidden visibility; when the defaults mask has bit 2
     * set (or the visibility is 0), hidden means GONE.
     */
    public static void setVisibleOrGone(View view, boolean visible, int hiddenVisibility, int defaults) {
        if (view != null) {
            int hidden = (defaults & 2) != 0 || hiddenVisibility == View.VISIBLE ? View.GONE : hiddenVisibility;
            view.setVisibility(visible ? View.VISIBLE : hidden);
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setTextOnly(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        setTextOnly(view, text);
    }

    public static void setIfNotNull(TextView view, CharSequence text) {
        setTextOnly(view, text);
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setTextOrGone(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            setVisibleOrGoneSimple(view, text != null && text.length() > 0);
        }
    }

    public static void setOptionalText(TextView view, CharSequence text) {
        setTextOrGone(view, text);
    }

    public static void setTextOrHide(TextView view, CharSequence text, CharSequence description, int defaults) {
        setTextOrGone(view, text);
    }

    public static String getTextOrEmpty(TextView view) {
        return view != null && view.getText() != null ? view.getText().toString() : "";
    }

    public static void setTextAppearance(TextView view, int style) {
        if (view != null) {
            TextViewCompat.setTextAppearance(view, style);
        }
    }

    /** Shows the drawable, or hides the view when there is none. */
    public static void setOptionalImage(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
            setVisibleOrGoneSimple(view, drawable != null);
        }
    }

    /** Gives the view the theme's touch feedback background. */
    public static void setClickableViewBackground(View view) {
        if (view != null) {
            TypedValue value = new TypedValue();
            view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static int nextId() {
        return View.generateViewId();
    }

    public static void removeAllViewsWithTag(ViewGroup group, Object tag) {
        if (group == null) {
            return;
        }
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            Object childTag = group.getChildAt(i).getTag();
            if (childTag != null && childTag.equals(tag)) {
                group.removeViewAt(i);
            }
        }
    }

    /** The views below the group (at any depth) that carry a tag under the key. */
    public static List<View> findChildrenWithTag(ViewGroup group, int key) {
        List<View> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag(key) != null) {
                result.add(child);
            }
            if (child instanceof ViewGroup) {
                result.addAll(findChildrenWithTag((ViewGroup) child, key));
            }
        }
        return result;
    }

    public static void removeFromParent(View view) {
        ViewParent parent = view != null ? view.getParent() : null;
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Puts the view where the stub stands, with the stub's layout and the given tag. */
    public static void replaceStub(ViewStub stub, View view, Object tag) {
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        ViewGroup.LayoutParams params = stub.getLayoutParams();
        parent.removeViewAt(index);
        removeFromParent(view);
        view.setTag(tag);
        parent.addView(view, index, params);
    }

    /** Turns an expand arrow to its expanded position (upside down). */
    public static void expand(View view, boolean animate) {
        rotate(view, 180f, animate);
    }

    public static void collapse(View view, boolean animate) {
        rotate(view, 0f, animate);
    }

    private static void rotate(View view, float rotation, boolean animate) {
        if (view == null) {
            return;
        }
        if (animate) {
            view.animate().rotation(rotation).setDuration(ANIMATION_DURATION).start();
        } else {
            view.setRotation(rotation);
        }
    }

    /** Fades the view in (to opaque) or out (to transparent). */
    public static void animateAlpha(View view, boolean show) {
        if (view != null) {
            view.animate().alpha(show ? 1f : 0f).setDuration(ANIMATION_DURATION).start();
        }
    }

    /** Shows the view fading in, or fades it out and then hides it. */
    public static void fadeVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            animateAlpha(view, true);
        } else {
            view.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
