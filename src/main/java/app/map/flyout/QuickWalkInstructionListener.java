/*
 * Handles a tap on a walk instruction. It tracks the selection and looks up the map bounds of the
 * tapped navigation element in the flyout's section. If bounds exist, it stops follow mode, zooms
 * the map to them without animation, posts a unit event and posts the element's point as the
 * follow position.
 */
package app.map.flyout;

import app.talnolor.util.AboDatabase;
import kotlin.Unit;
import app.coroutine.util.CoroutineUtils;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.GeoUtils;

public final class QuickWalkInstructionListener implements CustomListView.OnItemClickListener {

    public final CustomListView listView;
    public final WalkDirectionsFlyout parent;

    public QuickWalkInstructionListener(CustomListView listView, WalkDirectionsFlyout parent) {
        this.listView = listView;
        this.parent = parent;
    }

    @Override
    public final void onItemClick(ViewGroup viewGroup, View view, int index) {
        Webbug.trackEvent("mapflyout-quickwalk-instruction-selected");
        final GeoPoint[] consumption = GeoUtils.getNavigationElementBounds(parent.ivConSection, index);
        // When no bounds are found for that index, only the tracking happens and follow mode stays
        // on.
        if (consumption != null) {
            WalkDirectionsFlyout.getFollowHandler(parent).stopFollowing();
            ZoomPositionBuilder position = new ZoomPositionBuilder().setIsAnimated(false).setBounds(consumption);
            parent.mapViewModel.applyZoom(position);
            CoroutineUtils.postEvent(parent.mapViewModel.unitEvents, Unit.INSTANCE);
            AboDatabase.postValueOnUiThread(parent.mapViewModel.followPositionEvent, GeoUtils.getNavigationElementPoint(parent.ivConSection, index));
        }
    }
}
