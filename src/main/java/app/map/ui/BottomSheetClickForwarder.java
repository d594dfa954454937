/*
 * Forwards each click to whatever listener the bottom sheet holds in its clickListener field at
 * that moment, so a listener set later is still used; if none is set, the click is dropped.
 */
package app.map.ui;

import android.view.View;

import de.talnolor.maps.view.MapMaterialBottomSheet;

public final class BottomSheetClickForwarder implements View.OnClickListener {

    public final MapMaterialBottomSheet sheet;

    public BottomSheetClickForwarder(MapMaterialBottomSheet mapMaterialBottomSheet) {
        this.sheet = mapMaterialBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener onClickListener = this.sheet.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
