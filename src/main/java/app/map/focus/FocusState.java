package app.map.focus;

import app.map.layer.ZoomMode;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapData;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Focus and highlight state of one item on the map; every change is reported through {@code onChange}.
 */
public final class FocusState {

    /**
     * Called after every setter below and by markDirty, so each single change is reported.
     */
    public final Function0<Unit> onChange;

    public boolean dirty;

    public boolean highlighted;

    public long lastChangeTime;

    /**
     * Set when the map showing the item was rebuilt, so the screen adds the item's data again; not
     * reported through {@code onChange}.
     */
    public boolean needsUpdate;

    public MapData mapData;

    public ZoomMode focusMode;

    public WeakReference<Function2<MapViewModel, FocusState, Unit>> listener;

    public FocusState(Function0<Unit> onChange) {
        Intrinsics.checkNotNullParameter(onChange, "onChange");

        this.onChange = onChange;
        // A new state starts unhighlighted and not dirty, with lastChangeTime 0 and focus mode
        // NONE.
        this.focusMode = ZoomMode.NONE;
    }

    public final void markDirty() {
        dirty = true;
        onChange.invoke();
    }

    public final void setFocusMode(ZoomMode value) {
        Intrinsics.checkNotNullParameter(value, "value");

        this.focusMode = value;

        // Switching back to NONE keeps the previous timestamp, so lastChangeTime is the time of
        // the last non-NONE focus.
        if (value != ZoomMode.NONE) {
            lastChangeTime = System.currentTimeMillis();
        }

        onChange.invoke();
    }

    public final void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        onChange.invoke();
    }

}
