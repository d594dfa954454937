package app.tooltip;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a screen's tooltips one at a time over its window: each tooltip key is shown until it has been
 * shown as often as the config's count limit allows or until it is marked as shown. A tap on the tooltip
 * closes it and shows the next one in the queue.
 */
public final class TooltipHelper {
    private static final String PREFERENCES = "tooltips";

    public final Window window;
    public final List<TooltipItem> tooltipItems = new ArrayList<>();
    /** The view of the tooltip on screen, null while none is shown. */
    public TextView container;
    public TooltipItem current;

    private final SharedPreferences counts;
    private final String[] keys;
    private final String[] texts;
    private final int[] countLimits;

    public TooltipHelper(Window window, TooltipConfig config) {
        this.window = window;
        Context context = window.getContext();
        Resources resources = context.getResources();
        counts = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        keys = resources.getStringArray(config.keysArrayId);
        texts = resources.getStringArray(config.textsArrayId);
        countLimits = resources.getIntArray(config.countLimitsArrayId);
    }

    public void showTooltip(String key, int type) {
        showTooltip(key, type, null, 0, null, 0);
    }

    /**
     * Queues the tooltip of the key (type 2: at the anchor view or the action bar's menu item of the given
     * id) and shows the first of the queue if none is shown. Keys shown often enough are left out.
     */
    public void showTooltip(String key, int type, View anchor, int anchorItemId, CharSequence text, int priority) {
        int index = indexOf(key);
        if (index < 0 || !isDue(key, index)) {
            return;
        }
        for (TooltipItem item : tooltipItems) {
            if (item.key.equals(key)) {
                return;
            }
        }
        if (current != null && current.key.equals(key)) {
            return;
        }
        int position = 0;
        while (position < tooltipItems.size() && tooltipItems.get(position).priority <= priority) {
            position++;
        }
        tooltipItems.add(position, new TooltipItem(key, type, anchor, anchorItemId, text != null ? text : texts[index], priority));
        showNext();
    }

    /** Marks the tooltip as seen for good: it is not shown again; if it is on screen it closes. */
    public void setTooltipShown(String key) {
        counts.edit().putInt(key, Integer.MAX_VALUE).apply();
        for (int i = tooltipItems.size() - 1; i >= 0; i--) {
            if (tooltipItems.get(i).key.equals(key)) {
                tooltipItems.remove(i);
            }
        }
        if (current != null && current.key.equals(key)) {
            dismiss();
            showNext();
        }
    }

    /** Takes the shown tooltip off the screen. */
    public void dismiss() {
        if (container != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
        }
        container = null;
        current = null;
    }

    /** Moves the shown tooltip to where its anchor is now. */
    public void update() {
        if (container == null || current == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        View anchor = findAnchor(current);
        if (anchor != null) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            params.gravity = Gravity.TOP | Gravity.START;
            params.leftMargin = rect.left;
            params.topMargin = rect.bottom;
        } else {
            params.gravity = Gravity.CENTER;
            params.leftMargin = 0;
            params.topMargin = 0;
        }
        container.setLayoutParams(params);
    }

    private void showNext() {
        if (container != null || tooltipItems.isEmpty()) {
            return;
        }
        View decor = window.peekDecorView();
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        current = tooltipItems.remove(0);
        counts.edit().putInt(current.key, counts.getInt(current.key, 0) + 1).apply();
        container = new TextView(window.getContext());
        container.setText(current.text);
        container.setPadding(24, 16, 24, 16);
        container.setBackgroundColor(0xEE333333);
        container.setTextColor(0xFFFFFFFF);
        container.setOnClickListener(v -> {
            dismiss();
            showNext();
        });
        ((ViewGroup) decor).addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        update();
    }

    private View findAnchor(TooltipItem item) {
        if (item.type != 2) {
            return null;
        }
        if (item.anchor != null) {
            return item.anchor;
        }
        return item.anchorItemId != 0 ? window.findViewById(item.anchorItemId) : null;
    }

    private int indexOf(String key) {
        for (int i = 0; i < keys.length && i < texts.length; i++) {
            if (keys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isDue(String key, int index) {
        int limit = index < countLimits.length ? countLimits[index] : 1;
        return counts.getInt(key, 0) < limit;
    }
}
