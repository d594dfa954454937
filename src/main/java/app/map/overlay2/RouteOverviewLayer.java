package app.map.overlay2;

/**
 * A {@link RouteMapLayer} without start, change and destination markers.
 */
public class RouteOverviewLayer extends RouteMapLayer {
	/**
	 * RouteMapLayer leaves out the markers for this type through instanceof checks.
	 */
	protected RouteOverviewLayer() {
		super(null, null , null);
	}


}
