/*
 * Holds a flyout provider and a visibility flag; one constructor can replace the passed flag with
 * its default value.
 */
package app.map.params;

import app.map.flyout.FlyoutProvider;

import kotlin.jvm.internal.Intrinsics;

public final class FlyoutParams {

    public final FlyoutProvider flyoutViewProvider;

    public final boolean visible;

    /**
     * Bit 2 of {@code defaultMask} selects the default value {@code true} for {@code visible}.
     */
    public FlyoutParams(FlyoutProvider flyoutViewProvider, boolean visible, int defaultMask) {
        Intrinsics.checkNotNullParameter(flyoutViewProvider, "flyoutViewProvider");

        // FlyoutParams(p, false, 2) stores visible true; with mask 0 the passed value is kept.
        boolean visibleValue = (defaultMask & 2) != 0 ? true : visible;
        this.flyoutViewProvider = flyoutViewProvider;
        this.visible = visibleValue;
    }

    public FlyoutParams(FlyoutProvider flyoutViewProvider, boolean visible) {
        Intrinsics.checkNotNullParameter(flyoutViewProvider, "flyoutViewProvider");

        this.flyoutViewProvider = flyoutViewProvider;
        this.visible = visible;
    }

}
