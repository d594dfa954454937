package app.map.flyout;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Collections;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.flyout.Flyout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The content of a map flyout: a header, an optional content view or fragment and a footer. It is a
 * lifecycle owner that is resumed while its flyout shows, so it can observe data only then; when its
 * flyout closes, its close callbacks run.
 */
public abstract class FlyoutProvider implements LifecycleOwner {

    public final Context context;

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /** Run once each time the flyout of this provider is closed. */
    public final ArrayList<Function0<Unit>> closeCallbacks = new ArrayList<>();

    public FlyoutProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public abstract TalnolorDataTypes.FlyoutType getType();

    public abstract View getHeaderView();

    public abstract View getContentView();

    public abstract Fragment getFragment();

    public View getFooterView() {
        return null;
    }

    public boolean hasContent() {
        return getContentView() != null || getFragment() != null;
    }

    public boolean hasContentView() {
        return getContentView() != null;
    }

    public boolean isShown() {
        return true;
    }

    /** Whether a tap on the header collapses the expanded flyout. */
    public boolean supportsCollapse() {
        return true;
    }

    /** Views the flyout places over the map beside itself (in the given root), e.g. floating buttons. */
    public Iterable<View> getExtraViews(RelativeLayout root) {
        return Collections.emptyList();
    }

    /** The outermost view that holds the given view of the flyout, null while it is not attached. */
    public View getFlyoutParent(View view) {
        View parent = null;
        ViewParent next = view.getParent();
        while (next instanceof View) {
            parent = (View) next;
            next = next.getParent();
        }
        return parent;
    }

    public final TalnolorDataTypes.FlyoutType getFlyoutType() {
        return getType();
    }

    /** The flyout's name in tracking events. */
    public String getTrackingFlyoutType() {
        return getType().name();
    }

    /** Whether a tap on the map goes through while this flyout shows. */
    public boolean allowsMapClick() {
        return true;
    }

    public void onResumed(LifecycleOwner owner) {
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public void onClosed(boolean animate, boolean notify) {
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        for (Function0<Unit> callback : new ArrayList<>(closeCallbacks)) {
            callback.invoke();
        }
    }

    public void onReset() {
    }

    /** The flyout expanded to show this provider's content. */
    public void onExpanded() {
    }

    /** The flyout collapsed to this provider's header. */
    public void onCollapsed() {
    }

    /** The flyout showing this provider, while it shows it. */
    public Flyout shownIn;

    /** The provider's views changed size: the flyout lays itself out again and reports its height. */
    public void refreshLayout() {
        if (shownIn != null) {
            shownIn.refreshLayout();
        }
    }

    /** The provider's content changed: the flyout takes the new content, and collapses when there is none. */
    public void closeInFlyout() {
        if (shownIn != null) {
            shownIn.onContentChanged(this);
        }
    }
}
