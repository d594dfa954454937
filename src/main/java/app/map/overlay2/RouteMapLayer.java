/*
 * Builds the map layer for a whole connection. loadData turns each section into marker
 * LocationParams (start or change icons, stopovers for Leg2 sections, traffic markers for Leg
 * blocks) and ends with a destination marker. buildSections picks the sections that are unloaded
 * or carry valid fare info, and buildLines draws each section's line plus the overview lines of
 * Leg blocks. Marker creation stores the start and destination marker heights in fields, which
 * getOffsetFor halves, so offsets exist only after loadData has run. The RouteOverviewLayer
 * subclass is detected with instanceof to drop start, change and destination markers.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.data.push.Connection;
import app.data.push.DataLoader;
import app.data.push.FareInfo;
import app.data.push.Icon;
import app.data.push.Leg2;
import app.data.push.Leg;
import app.data.push.RouteOverview;
import app.data.push.Section;
import app.data.push.Stop;
import app.data.push.Style;
import app.connection.json.JsonConnection;
import app.display.LocationIcons;
import app.display.ProductIcon;
import app.map.MapDataListener;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.mapcore.R;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.MapLine;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.Vector;

/**
 * A layer that renders the complete line of a given {@link Connection}.
 */
public class RouteMapLayer extends RouteLayer {
	/**
	 * Height of the start marker bitmap, if one was created.
	 */
	public Integer startMarkerHeight;
	/**
	 * Height of the destination marker bitmap, if one was created.
	 */
	public Integer endMarkerHeight;
	/**
	 * The route to render.
	 */
	public final Connection route;

	/**
	 * @param context    the current context in which the map is displayed
	 * @param route      connection used for route
	 * @param dataLoader the listener that is notified about the map data
	 */
	public RouteMapLayer(Context context, Connection route, MapDataListener dataLoader) {
		super(context, dataLoader);
		this.route = route;
	}

	@Override
	public void loadData() {
		super.loadData();
		int targetMarkerSize = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter);

		// Built locally and assigned to this.locations only at the end, so the field never holds a
		// half-filled list.
		Vector<LocationParams> locations = new Vector<>();
		int locID = 0;
		while (locID < this.route.getSectionCount()) {
			// iterate each leg
			Section leg = this.route.getSection(locID);
			// False for RouteOverviewLayer; stopover and traffic markers below are still added for
			// it.
			boolean showsMarkers = !(this instanceof RouteOverviewLayer);
			boolean overviewItemsAdded = false;
			if (showsMarkers && leg.getRoute() != null) {
				// a marker for the first overview item replaces the departure marker of the section
				Vector<RouteOverview> items = leg.getRoute().getRouteOverviews();
				for (int i = 0; i < items.size(); i++) {
					RouteOverview item = items.get(i);
					Location itemloc = item.getLocation(0);
					if (itemloc != null && item.style != null && item.style.getStartIcon() != null) {
						Icon overviewIcon = item.style.getStartIcon();
						// The sectionRef is locID + i, so only item 0 of section 0 gives 0 and
						// becomes the start marker that records startMarkerHeight; section 2 item
						// 1 gives 3, a change-size icon.
						Bitmap markerBitmap = createMarkerBitmap(
								new ProductIcon(this.context, overviewIcon).getMapDrawableId(),
								locID + i
						);

						if (markerBitmap != null) {
							locations.add(
									new LocationParams(
											itemloc,
											markerBitmap,
											locID + i == 0 ? LocationParamsType.START : LocationParamsType.NORMAL
									)
											.setZIndexOffset(item.style.getStartIcon().getZIndex())
											.setIconPriority(4000)
							);

							// Only a marker for item 0 replaces the departure marker; if item 0
							// has no icon but item 1 does, the departure marker is still added
							// below.
							if (i == 0) {
								overviewItemsAdded = true;
							}
						}
					}
				}
			}

			if (showsMarkers && !overviewItemsAdded) {
				// The bitmap is null when the product has no drawable id, yet the LocationParams
				// is still added.
				locations.add(
						new LocationParams(
								leg.getDepartureStop().getLocation(),
								createMarkerBitmap(
										new ProductIcon(this.context, leg).getMapDrawableId(),
										locID
								),
								locID == 0 ? LocationParamsType.START : LocationParamsType.NORMAL
						)
								.setIconPriority(4000)
				);
			}

			if (leg instanceof Leg2) {
				// render intermediate stops, note: do not render first and last stop
				Leg2 nleg = (Leg2) leg;
				// First and last stops are excluded: with 5 stops, indices 1 to 3 are rendered;
				// with 2 or fewer, none.
				for (int stop = 1; stop < nleg.getStopCount() - 1; stop++) {
					Stop stopoverDestination = nleg.getStop(stop);
					// With the hide setting on, a stop is skipped unless its arrival or departure
					// time is positive.
					if (MainConfig.instance.isHideStopsWithNoTimes() && (stopoverDestination.getArrivalTime() <= 0 && stopoverDestination.getDepartureTime() <= 0)) {
						continue;
					}

					locations.add(
							new LocationParams(
									stopoverDestination.getLocation(),
									createStopoverMarker(getLineColor(leg)),
									LocationParamsType.STOPOVER
							)
									.setIconPriority(4000)
					);
				}
			} else if (leg instanceof Leg) {
				Leg lleg = (Leg) leg;
				// render traffic markers
				if (lleg.getBlock() != null) {
					// Each block location gets its own traffic icon, scaled to the change-marker
					// diameter.
					for (Location location : lleg.getBlock().locations) {
						LocationIcons icon = new LocationIcons(this.context, location);
						locations.add(
								new LocationParams(
										location,
										GraphicUtils.scale(icon.getMapBitmap(), targetMarkerSize),
										LocationParamsType.TRAFFIC
								)
										.setIconPriority(4000)
						);
					}
				}
			}

			locID++;
		}


		if (!(this instanceof RouteOverviewLayer)) {
			// set final destination
			Bitmap targetIcon = null;
			int targetSize = 0;

			// The flag picks both the drawable attribute and the diameter; an attribute that
			// resolves to 0 leaves targetIcon null.
			if (MainConfig.instance.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false)) {
				int drawableResId = AppUtils.getAttrResourceId(this.context, R.attr.mapProdMarkerB);
				targetSize = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter);
				if (drawableResId != 0) {
					targetIcon = GraphicUtils.getScaledBitmapOrNull(this.context, drawableResId, targetSize);
				}
			} else {
				int drawableResId = AppUtils.getAttrResourceId(this.context, R.attr.mapLocationMarkerTarget);
				targetSize = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_target_diameter);
				if (drawableResId != 0) {
					targetIcon = GraphicUtils.getScaledBitmapOrNull(this.context, drawableResId, targetSize);
				}
			}

			if (targetIcon != null) {
				this.endMarkerHeight = targetIcon.getHeight();
				Section lastLeg = this.route.getSection(this.route.getSectionCount() - 1);

				Canvas canvas = new Canvas(targetIcon);
				Paint paintFill = new Paint();
				paintFill.setColor(new ProductIcon(this.context, lastLeg).getColor());
				paintFill.setStyle(Paint.Style.FILL);
				// DST_OVER paints the circle beneath the icon's existing pixels, so the centred
				// dot in the last leg's colour shows only where the icon is transparent.
				paintFill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
				canvas.drawCircle(
						canvas.getWidth() / 2.0f,
						canvas.getHeight() / 2.0f,
						this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_target_dot_diameter) / 2.0f,
						paintFill
				);
			}

			// The destination is added even with a null icon; this expects the route to have at
			// least one section.
			Section lastSection = this.route.getSection(this.route.getSectionCount() - 1);
			locations.add(
					new LocationParams(
							lastSection.getArrivalStop().getLocation(),
							targetIcon,
							LocationParamsType.DESTINATION
					)
							.setIconPriority(4000)
			);
		}

		this.locations = locations;
	}

	/**
	 * Keeps the sections DataLoadingTask will actually load: && binds tighter, so the test is "not
	 * loaded, or fare info present and valid", the exact opposite of the skip test in
	 * DataLoadingTask.run.
	 */
	@Override
	public Vector<DataLoader> buildSections() {
		Vector<DataLoader> sections = new Vector<>();
		for (int i = 0; i < this.route.getSectionCount(); i++) {
			DataLoader leg = this.route.getSection(i);
			FareInfo fareInfo = leg.getRoute();
			if (!leg.isLoaded() || fareInfo != null && fareInfo.isValid()) {
				boolean useRealGraph = MainConfig.instance.isUseRealgraph();
				// With real graph off, only Leg sections are loaded.
				if (useRealGraph || (leg instanceof Leg)) {
					sections.add(leg);
				}
			}
		}
		return sections;
	}

	@Override
	public Vector<MapLine> buildLines() {
		Vector<MapLine> lines = new Vector<>();
		for (int i = 0; i < route.getSectionCount(); i++) {
			Section leg = route.getSection(i);
			// Visible routes get their detailed lines; otherwise the section is drawn as a single
			// line.
			if (isRouteVisible(leg)) {
				addSectionLines(leg, lines);
			} else {
				addSectionLine(leg, lines);
			}
			if (leg instanceof Leg) {
				Leg lleg = (Leg) leg;
				if (lleg.getBlock() != null && lleg.getBlock().meta != null) {
					for (RouteOverview overview : lleg.getBlock().meta.getRouteOverviews()) {
						Style overviewStyle = overview.style;
						// Falls back to red when the style is missing or its foreground colour is
						// 0.
						MapLine mapLine = new MapLine(
								overview.points,
								(overviewStyle != null && overviewStyle.getForegroundColor() != 0) ? overviewStyle.getForegroundColor() : Color.RED,
								0
						);

						if (overviewStyle != null) {
							mapLine.setZIndex(overviewStyle.getZIndex());
						}

						lines.add(mapLine);
					}
				}
			}
		}
		return lines;
	}

	@Override
	public void showLoadingNotice() {
		// JsonConnection routes never show the loading notice.
		if (!(this.route instanceof JsonConnection)) {
			super.showLoadingNotice();
		}
	}

	/**
	 * Creates the bitmap for a marker displayed at the given position in the route.
	 *
	 * @param resource   id of the drawable resource for the icon, 0 if there is none
	 * @param sectionRef the marker's position; 0 creates the start marker
	 * @return created bitmap if available
	 */
	public final Bitmap createMarkerBitmap(int resource, int sectionRef) {
		if (resource == 0) {
			return null;
		}

		// Each call with 0 overwrites startMarkerHeight, so the last start marker created wins.
		if (sectionRef == 0) {
			Bitmap bitmap = createLocationMarker(resource);
			this.startMarkerHeight = bitmap.getHeight();
			return bitmap;
		} else {
			int targetSize = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter);
			return GraphicUtils.getScaledBitmapOrNull(this.context, resource, targetSize);
		}
	}

	/**
	 * Returns half the adjacent marker height, compared by identity: start 40 gives 20 for the
	 * first section, end 45 gives 22 for the last (integer division); other sections get null.
	 */
	public Integer getOffsetFor(Section section) {
		Integer offset = null;
		boolean isFirst = section == this.route.getSection(0);
		boolean isLast = section == this.route.getSection(this.route.getSectionCount() - 1);
		if (isFirst) {
			offset = this.startMarkerHeight;
		}
		if (isLast) {
			offset = this.endMarkerHeight;
		}
		// For a single-section route with both heights, start 40 and end 60 give 60 / 2 = 30; if
		// only startMarkerHeight is set, the isLast step has already replaced it with null.
		if (isFirst && isLast && this.startMarkerHeight != null && this.endMarkerHeight != null) {
			offset = Math.max(this.startMarkerHeight, this.endMarkerHeight);
		}
		return offset != null ? offset / 2 : null;
	}

	@Override
	public boolean showsLocationMarkerOnTop() {
		return !(this instanceof RouteOverviewLayer);
	}
}
