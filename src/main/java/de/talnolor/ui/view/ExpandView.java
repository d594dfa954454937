package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.history.ui.ExpandViewRefresher;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that expands: its content's title view always shows, the content's stop views only while
 * expanded, its extra views below them in both states. Dividers go after the title, between the
 * content views and after the last view, each as its DividerMode says.
 */
public class ExpandView extends LinearLayout {

    public enum DividerMode {
        NEVER,
        EXPANDED_ONLY,
        ALLWAYS
    }

    /**
     * What an ExpandView shows.
     */
    public interface ExpandableContent {
        ViewGroup getContentView(ViewGroup parent);

        List<View> getStopViews(ViewGroup parent);

        List<View> getExtraViews(ViewGroup parent);
    }

    /**
     * The views of the expanded and of the collapsed state; ExpandViewRefresher builds each once
     * per content.
     */
    public interface ViewProvider {
        List<View> createExpandedViews(ExpandView view);

        List<View> createCollapsedViews(ExpandView view);
    }

    public interface OnExpandChangeListener {
        void onExpandChanged(ExpandView view, boolean expanded);
    }

    public ExpandableContent contentProvider;
    public ViewProvider viewProvider;
    public View contentView;
    public List<View> expandedViews;
    public List<View> collapsedViews;
    public boolean expanded;
    public boolean startExpanded;
    public final List<OnExpandChangeListener> expandListeners = new ArrayList<>();
    public DividerMode contentDividerMode = DividerMode.NEVER;
    public DividerMode titleDividerMode = DividerMode.NEVER;
    public DividerMode lastDividerMode = DividerMode.NEVER;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContentDividerMode(DividerMode mode) {
        contentDividerMode = mode;
    }

    public void setTitleDividerMode(DividerMode mode) {
        titleDividerMode = mode;
    }

    public void setLastDividerMode(DividerMode mode) {
        lastDividerMode = mode;
    }

    /**
     * Takes the views of contentProvider anew and shows them.
     */
    public void updateContent() {
        contentView = contentProvider != null ? contentProvider.getContentView(this) : null;
        viewProvider = contentProvider != null ? new ContentViews(contentProvider) : null;
        updateViews();
    }

    /**
     * Builds the views of the current state anew from the content and shows them.
     */
    public void updateViews() {
        expandedViews = null;
        collapsedViews = null;
        new ExpandViewRefresher(this).run();
    }

    public void updateExpandState() {
        setExpanded(startExpanded);
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (contentView instanceof ExpandableView) {
                ((ExpandableView) contentView).setExpanded(expanded);
            }
            new ExpandViewRefresher(this).run();
            for (OnExpandChangeListener listener : new ArrayList<>(expandListeners)) {
                listener.onExpandChanged(this, expanded);
            }
        }
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void refreshLayout() {
        requestLayout();
    }

    /**
     * Shows the given views in their order, the first as the title, with the dividers the modes
     * ask for in the current state.
     */
    public void setVisibleViews(List<View> views) {
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
            DividerMode mode = i == views.size() - 1 ? lastDividerMode : i == 0 && view == contentView ? titleDividerMode : contentDividerMode;
            if (mode == DividerMode.ALLWAYS || mode == DividerMode.EXPANDED_ONLY && expanded) {
                addView(createDivider());
            }
        }
    }

    public final View createDivider() {
        View divider = new View(getContext());
        divider.setTag(R.id.tag_divider, "divider");
        divider.setBackgroundResource(R.drawable.haf_divider);
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return divider;
    }

    /**
     * The state views of an ExpandableContent: the title and the extra views collapsed, with the
     * stop views between them expanded.
     */
    public final class ContentViews implements ViewProvider {
        public final ExpandableContent content;

        public ContentViews(ExpandableContent content) {
            this.content = content;
        }

        @Override
        public List<View> createExpandedViews(ExpandView view) {
            List<View> views = new ArrayList<>();
            if (contentView != null) {
                views.add(contentView);
            }
            views.addAll(content.getStopViews(view));
            views.addAll(content.getExtraViews(view));
            return views;
        }

        @Override
        public List<View> createCollapsedViews(ExpandView view) {
            List<View> views = new ArrayList<>();
            if (contentView != null) {
                views.add(contentView);
            }
            views.addAll(content.getExtraViews(view));
            return views;
        }
    }
}
