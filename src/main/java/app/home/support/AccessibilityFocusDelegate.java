/*
 * Keeps one process-wide record of the view group that last gained accessibility focus, through a
 * static weak reference shared by all delegates. When a new group gains focus, the old one is set
 * uncollapsed and the new one collapsed. When focus clears, ResetFocusTask is posted 200 ms later
 * to uncollapse the group and forget it, unless another focus event arrives first. While a group
 * is recorded, some event types from other groups are dropped.
 */
package app.home.support;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import app.home.module.Collapsible;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Tracks the view group that holds accessibility focus and switches the collapsed state
 * of {@link Collapsible} views when the focus moves.
 */
public final class AccessibilityFocusDelegate extends View.AccessibilityDelegate {
    /**
     * Weak, so a recorded group can still be garbage collected; get() may then return null, which
     * every read checks.
     */
    public static WeakReference<View> focusedView;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns Unit.INSTANCE when the recorded view was a Collapsible and was set uncollapsed,
         * and otherwise null, for example when nothing is recorded or the view was collected.
         */
        public static final Unit clearFocus(Companion companion) {
            WeakReference<View> weakReference = AccessibilityFocusDelegate.focusedView;
            View view = weakReference != null ? weakReference.get() : null;
            Collapsible collapsible = (Collapsible) (!(view instanceof Collapsible) ? null : view);
            Unit result = null;
            if (collapsible != null) {
                collapsible.setCollapsed(false);
                result = Unit.INSTANCE;
            }
            return result;
        }
    }

    @Override // android.view.View.AccessibilityDelegate
    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        WeakReference<View> weakReference;
        View focused;
        // 32768: TYPE_VIEW_ACCESSIBILITY_FOCUSED, 65536: TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED
        if (accessibilityEvent != null && accessibilityEvent.getEventType() == 32768) {
            WeakReference<View> weakReference2 = focusedView;
            if (!(weakReference2 == null || (focused = weakReference2.get()) == null)) {
                // Cancels a reset posted on the old group by an earlier focus-cleared event, and
                // the removal must target the same view the reset was posted on. Example: focus
                // clears at 0 ms and returns at 150 ms, so the reset due at 200 ms never runs.
                focused.removeCallbacks(ResetFocusTask.INSTANCE);
            }
            if (viewGroup == null || (weakReference = focusedView) == null || weakReference.get() != viewGroup) {
                WeakReference<View> weakReference3 = focusedView;
                if (weakReference3 == null || (focused = weakReference3.get()) == null) {
                    focused = null;
                }
                Collapsible collapsible = (Collapsible) (!(focused instanceof Collapsible) ? null : focused);
                if (collapsible != null) {
                    collapsible.setCollapsed(false);
                }
                Collapsible collapsible2 = (Collapsible) (!(viewGroup instanceof Collapsible) ? null : viewGroup);
                if (collapsible2 != null) {
                    collapsible2.setCollapsed(true);
                }
                // A null group also reaches this branch and is stored as a reference to null.
                focusedView = new WeakReference<>(viewGroup);
            }
        } else if (accessibilityEvent != null && accessibilityEvent.getEventType() == 65536) {
            WeakReference<View> weakReference4 = focusedView;
            if (!(weakReference4 == null || (focused = weakReference4.get()) == null)) {
                focused.postDelayed(ResetFocusTask.INSTANCE, 200L);
            }
        } else {
            if (focusedView != null && (viewGroup == null || (weakReference = focusedView) == null || weakReference.get() != viewGroup) && accessibilityEvent != null) {
                // Drops content changes, scrolls and announcements from views outside the focused group
                switch (accessibilityEvent.getEventType()) {
                    case 2048:
                    case 4096:
                    case 16384:
                        return false;
                    default:
                        return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
                }
            }
        }
        return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
}
