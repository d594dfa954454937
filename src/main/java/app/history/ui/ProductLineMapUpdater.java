/*
 * Two-argument callback that zooms the map to the ProductLineView's section, given a MapViewModel
 * and a FocusState. It builds map data from the view's context and its section cast to Leg. It
 * uses the offset that the state's RouteMapLayer reports for that section. When the state has no
 * map data, nothing happens. The result is always Unit.
 */
package app.history.ui;

import app.talnolor.util.AboDatabase;
import app.data.push.Leg;
import app.map.focus.FocusState;
import app.map.overlay2.RouteMapLayer;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.ProductLineView;

import java.util.Objects;

public final class ProductLineMapUpdater implements kotlin.jvm.functions.Function2 {
    public final ProductLineView productLine;

    public ProductLineMapUpdater(ProductLineView productLineView) {
        this.productLine = productLineView;
    }

    @Override
    public final Object invoke(Object modelArg, Object stateArg) {
        FocusState state = (FocusState) stateArg;
        MapViewModel model = (MapViewModel) modelArg;
        ProductLineView productLineView = this.productLine;
        Objects.requireNonNull(productLineView);
        // mapData must be a RouteMapLayer or null; any other type fails this cast.
        RouteMapLayer layer = (RouteMapLayer) state.mapData;
        if (layer != null) {
            model.zoomToMapData(AboDatabase.createMapData(productLineView.context, (Leg) productLineView.section, null), false, layer.getOffsetFor(productLineView.section));
        }
        return kotlin.Unit.INSTANCE;
    }
}
