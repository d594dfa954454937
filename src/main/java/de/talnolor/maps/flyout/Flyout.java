package de.talnolor.maps.flyout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.map.flyout.FlyoutProvider;
import app.map.flyout.FlyoutUpdateFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel at the bottom of a map screen that shows a flyout provider: its header and footer when
 * collapsed, its content view or fragment as well when expanded. A tap on the header expands or
 * collapses it. Views the provider places beside it (getExtraViews, e.g. the walk flyout's button
 * back to the whole route) stand above the header. Listeners hear of each new provider and each
 * state with the height the panel covers of the map; close listeners when it closes.
 */
public class Flyout extends LinearLayout {

    /** In this order: back on a collapsed flyout closes it, on an expanded one collapses it. */
    public enum State {
        CLOSED, COLLAPSED, DRAGGING, EXPANDED
    }

    /** Told of the flyout's provider and of each state it takes, with the height it covers. */
    public abstract static class Listener {
        public void onProviderChanged(Flyout flyout, FlyoutProvider provider) {
        }

        public void onStateChanged(Flyout flyout, State state, int height) {
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    /** Holds the views a provider places beside its flyout, above the header (e.g. a floating button). */
    private final RelativeLayout extraContainer;
    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;
    private final FrameLayout footerContainer;
    private final List<Listener> listeners = new ArrayList<>();
    private final List<OnCloseListener> closeListeners = new ArrayList<>();
    private FlyoutProvider contentProvider;
    private State state = State.CLOSED;
    private Fragment host;
    private Fragment shownFragment;

    public Flyout(Context context) {
        this(context, null);
    }

    public Flyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        extraContainer = new RelativeLayout(context);
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setId(View.generateViewId());
        footerContainer = new FrameLayout(context);
        addView(extraContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerContainer.setOnClickListener(view -> {
            if (state == State.COLLAPSED) {
                expand();
            } else if (state == State.EXPANDED) {
                collapse();
            }
        });
        setVisibility(GONE);
    }

    /** The screen whose child fragments show a provider's content fragment. */
    public void registerHost(Fragment host) {
        this.host = host;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void addListener(OnCloseListener listener) {
        closeListeners.add(listener);
    }

    public FlyoutProvider getContentProvider() {
        return contentProvider;
    }

    public FlyoutProvider getProvider() {
        return contentProvider;
    }

    public State getState() {
        return state;
    }

    /**
     * Shows the provider in the given state; the provider shown before is closed. With needsFetch
     * the provider's data is loaded anew (it is told so by being resumed).
     */
    public void show(FlyoutProvider provider, State state, boolean needsFetch) {
        if (provider != contentProvider) {
            FlyoutProvider previous = contentProvider;
            removeProviderViews();
            contentProvider = provider;
            provider.shownIn = this;
            if (previous != null) {
                previous.shownIn = null;
                previous.onClosed(false, false);
            }
            for (View extra : provider.getExtraViews(extraContainer)) {
                extraContainer.addView(extra);
            }
            setChild(headerContainer, provider.getHeaderView());
            setChild(footerContainer, provider.getFooterView());
            setChild(contentContainer, provider.getContentView());
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onProviderChanged(this, provider);
            }
        }
        if (needsFetch || this.state == State.CLOSED) {
            provider.onResumed(host);
        }
        setState(state == State.EXPANDED && !provider.hasContent() ? State.COLLAPSED : state);
    }

    private static void setChild(FrameLayout container, View child) {
        container.removeAllViews();
        if (child != null) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            container.addView(child);
        }
    }

    private void removeProviderViews() {
        extraContainer.removeAllViews();
        headerContainer.removeAllViews();
        footerContainer.removeAllViews();
        contentContainer.removeAllViews();
        if (shownFragment != null && host != null && host.isAdded() && !host.getChildFragmentManager().isStateSaved()) {
            host.getChildFragmentManager().beginTransaction().remove(shownFragment).commitAllowingStateLoss();
        }
        shownFragment = null;
    }

    public void expand() {
        if (contentProvider != null && contentProvider.hasContent()) {
            setState(State.EXPANDED);
            contentProvider.onExpanded();
        }
    }

    /** Lays the panel out again and reports its height (its provider's views changed size). */
    public void refreshLayout() {
        requestLayout();
        if (state != State.CLOSED) {
            setState(state);
        }
    }

    /** The provider's content changed: the new content view is shown, and without content the panel collapses. */
    public void onContentChanged(FlyoutProvider provider) {
        if (provider != contentProvider) {
            return;
        }
        View content = provider.getContentView();
        if (content != null || shownFragment == null) {
            setChild(contentContainer, content);
        }
        if (state == State.EXPANDED && !provider.hasContent()) {
            collapse();
        } else {
            refreshLayout();
        }
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        if (state == State.EXPANDED || state == State.DRAGGING) {
            setState(State.COLLAPSED);
            if (contentProvider != null) {
                contentProvider.onCollapsed();
            }
        }
    }

    /** Closes the flyout: its provider is told, then the close listeners. */
    public void close(boolean animate) {
        if (state == State.CLOSED && contentProvider == null) {
            return;
        }
        FlyoutProvider provider = contentProvider;
        removeProviderViews();
        contentProvider = null;
        if (provider != null) {
            provider.shownIn = null;
        }
        setState(State.CLOSED);
        if (provider != null) {
            provider.onClosed(animate, true);
        }
        for (OnCloseListener listener : new ArrayList<>(closeListeners)) {
            listener.onClose();
        }
    }

    private void setState(State state) {
        this.state = state;
        setVisibility(state == State.CLOSED ? GONE : VISIBLE);
        boolean expanded = state == State.EXPANDED;
        contentContainer.setVisibility(expanded ? VISIBLE : GONE);
        if (expanded && contentProvider != null && contentProvider.getContentView() == null) {
            showContentFragment(contentProvider.getFragment());
        }
        // The height is known once the panel is laid out in its new state.
        post(new Runnable() {
            @Override
            public void run() {
                new FlyoutUpdateFunction(Flyout.this).invoke();
            }
        });
    }

    private void showContentFragment(Fragment fragment) {
        if (fragment == null || fragment == shownFragment || host == null || !host.isAdded()) {
            return;
        }
        FragmentManager manager = host.getChildFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        manager.beginTransaction().replace(contentContainer.getId(), fragment).commitAllowingStateLoss();
        shownFragment = fragment;
    }

    /**
     * Tells the listeners the flyout's state with the height it now covers, and does so again on the
     * next frame while a layout of the panel is still pending.
     */
    public static void updateAndScheduleNext(Flyout flyout) {
        int height = flyout.state == State.CLOSED ? 0 : flyout.getHeight();
        for (Listener listener : new ArrayList<>(flyout.listeners)) {
            listener.onStateChanged(flyout, flyout.state, height);
        }
        if (flyout.state != State.CLOSED && flyout.isLayoutRequested()) {
            flyout.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    updateAndScheduleNext(flyout);
                }
            });
        }
    }
}
