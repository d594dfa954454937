package app.map.overlay2;

import android.content.Context;

import app.data.push.DataLoader;
import app.data.push.FareInfo;
import app.data.push.Leg;
import app.map.MapDataListener;
import de.talnolor.maps.MapLine;

import java.util.Vector;

/**
 * Map layer that shows the line of a single {@link Leg}.
 */
public class SingleItemMapLayer extends RouteLayer {
	public Leg item;

	/**
	 * @param context    the current context in which the map is displayed
	 * @param item       the leg to show
	 * @param dataLoader the listener that is notified about the map data
	 */
	public SingleItemMapLayer(Context context, Leg item, MapDataListener dataLoader) {
		super(context, dataLoader);
		this.item = item;
	}

	@Override
	public void loadData() {
		super.loadData();
		// Only the leg's line is drawn; no markers are added.
		this.locations = new Vector<>();
	}

	@Override
	public Vector<DataLoader> buildSections() {
		Vector<DataLoader> sections = new Vector<DataLoader>(1);
		FareInfo detail = item.getRoute();
		// The leg is loaded only if it is not loaded yet or its route is valid; otherwise no
		// sections are returned.
		if (!item.isLoaded() || detail != null && detail.isValid()) {
			sections.add(item);
		}
		return sections;
	}

	@Override
	public Vector<MapLine> buildLines() {
		Vector<MapLine> lines = new Vector<MapLine>();
		if (isRouteVisible(item)) {
			addSectionLines(item, lines);
		} else {
			addSectionLine(item, lines);
		}
		return lines;
	}

	@Override
	public void refresh() {
		super.refresh();
		// After the refresh the listener, if any, is asked to show this layer again.
		if (dataLoader != null) {
			dataLoader.showMapData(this);
		}
	}
}
