package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.home.module.GeoPositioningListener;
import app.home.module.MapLiveDataObserver;
import app.navigation.ViewNavigator;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.positioning.GeoPositioning;

/**
 * A map tile on the home screen; tapping it opens the map (live map, mobility map or the map
 * planner, as the app has them) centred on the user's last position.
 */
public class HomeModuleMapView extends HomeModuleView implements GeoPositioningListener, View.OnClickListener {

    public FragmentActivity screenContext;
    public ViewNavigator navigation;
    /** The user's last position, null until one is known. */
    public GeoPoint geoPoint;
    public final MapLiveDataObserver mapOpener = new MapLiveDataObserver(this);

    public HomeModuleMapView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_map);
        rootView.setOnClickListener(this);
    }

    public void setFactoryParameters(FragmentActivity screenContext, ViewNavigator navigation) {
        this.screenContext = screenContext;
        this.navigation = navigation;
    }

    /** Where the map opens: the point, zoomed in to street level. */
    public ZoomPositionBuilder createPosition(GeoPoint point) {
        return new ZoomPositionBuilder().setBounds(point).setZoom(15f);
    }

    @Override
    public void onPositionResult(GeoPositioning position, PositioningResult result, boolean changed) {
        if (result == PositioningResult.FOUND && position != null) {
            geoPoint = position.getPoint();
        }
    }

    @Override
    public void onClick(View view) {
        mapOpener.onChanged(geoPoint);
    }

    @Override
    public void setHidden(boolean hidden) {
    }
}
