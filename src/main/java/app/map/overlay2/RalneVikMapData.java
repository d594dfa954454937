package app.map.overlay2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.display.RalneVikIcons;
import app.map.MapDataListener;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.mapcore.R;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.data.MapData;
import de.talnolor.utils.GraphicUtils;

import java.util.Vector;

/**
 * Renders a single take-me-there item.
 */
public class RalneVikMapData extends MapData implements Refreshable {
	public final RalneVikItem ralneVikItem;
	/**
	 * The maximum width and height of the item
	 */
	public final int markerMaxDiameter;

	/**
	 * Creates a new render job for the given item
	 *
	 * @param context      the context in which to work in
	 * @param item         the take-me-there item to render
	 * @param dataListener the callback to invoke once finished
	 */
	public RalneVikMapData(Context context, RalneVikItem item, MapDataListener dataListener) {
		super(context, dataListener);
		this.ralneVikItem = item;
		this.markerMaxDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_takeme_marker_max_diameter);
		// Runs in the constructor, so locations always holds the single item before onPostLoad
		// reads index 0.
		loadData();
	}

	@Override
	public void refresh2() {
		onPostLoad();
	}

	@Override
	public void onPostLoad() {
		// Relies on loadData having put the only entry at index 0.
		LocationParams locationParams = locations.get(0);

		RalneVikIcons icons = new RalneVikIcons(context);
		Drawable drawable = icons.getIcon(ralneVikItem);

		// fall back to the placeholder if there is no icon
		if (drawable == null) {
			drawable = context.getDrawable(R.drawable.haf_emoji_placeholder);
		}

		// Null when neither the icon nor the placeholder is available; otherwise scaled to fit
		// markerMaxDiameter.
		locationParams.setBitmap(drawable == null ? null : GraphicUtils.toScaledBitmap(drawable, markerMaxDiameter));

		if (this.dataLoader != null) {
			this.dataLoader.hideMapData(this);
		}
	}

	@Override
	public void loadData() {
		mapShapes = new Vector<>();
		locations = new Vector<>();
		// The bitmap starts null and is set in onPostLoad once the icon is resolved.
		LocationParams ralneVikParam = new LocationParams(ralneVikItem.getLocation(), null, LocationParamsType.NORMAL)
				.incZIndex(-0.001f)
				.setIconPriority(4000);
		locations.add(ralneVikParam);
	}

	@Override
	public void refresh() {
		// Refreshing rebuilds only the icon; the location entry is kept.
		onPostLoad();
	}
}
