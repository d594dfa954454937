/*
 * Shows one network map in a MapView that is built once per fragment and returned again on later
 * onCreateView calls. Zip-archive maps get a zip tile source. Other maps get a file-system source,
 * with a download path taken from the map json's "uri". Rotation is turned off, the starting zoom
 * comes from the window size, the title is set on attach, and every view creation reports the
 * "networkmap" screen to Webbug.
 */
package app.map.expand;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.window.layout.WindowMetricsCalculator;

import app.map.overlay2.NetworkMap;
import app.tilemap.core.projection.TileProjection;
import app.tilemap.core.tiles.MapBoxTileProvider;
import app.tilemap.core.tiles.TileProviderOptions;
import app.tilemap.core.tiles.source.MapBoxFileSystemTileSource;
import app.tilemap.core.tiles.source.MapBoxTileCache;
import app.tilemap.core.tiles.source.MapBoxTileSource;
import app.tilemap.core.tiles.source.MapBoxZipTileSource;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.tracking.Webbug;

public class NetworkMapScreen extends ScreenFragment {

    /**
     * Network map
     */
    public final NetworkMap networkMap;
    /**
     * Pannable, zoomable map view
     */

    @Nullable
    public MapView mapView;

    /**
     * The title needs a Context, so it waits until onAttach instead of being set here.
     */
    public NetworkMapScreen(@NonNull ScreenFragment parent, @NonNull NetworkMap networkMap) {
        this.networkMap = networkMap;
        keepAlive = true;
        // hidden legend entry without an action
        createMenuAction(R.string.haf_title_legend_page, de.talnolor.android.R.drawable.haf_action_info, 0, () -> { }).setVisible(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(networkMap.getTitle(context));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls skip this block and return the same mapView, though the Webbug call below
        // still runs every time.
        if (mapView == null) {
            Context context = requireContext();

            mapView = new MapView(context);

            MapBoxTileCache tileCache = new MapBoxTileCache(context, 0, 18);
            MapBoxTileProvider tileProvider = new MapBoxTileProvider(context, tileCache, mapView);
            MapBoxTileSource tileSource;
            // Zip archives get a tile source on the map's file path and only the ZIPFILE source
            // type.
            if (networkMap.isZipArchive()) {
                tileSource = new MapBoxZipTileSource(context, 256, networkMap.getFilePath());
                tileProvider.addSourceType(TileProviderOptions.SourceType.ZIPFILE);
            } else {
                // Other maps get both FILESYSTEM and DOWNLOAD source types; uriPath, passed last
                // to the tile source, stays null when the json has no "uri".
                String uriString = networkMap.json.optString("uri");
                String uriPath = null;
                if (!"".equals(uriString)) {
                    try {
                        Uri uri = Uri.parse(uriString);
                        String uriEnd = uri.getLastPathSegment();
                        // This drops the query and fragment, then strips "/" plus the last path
                        // segment. For example, "maps/net/index.json" becomes "maps/net".
                        String base = uri.buildUpon().clearQuery().fragment(null).build().toString();
                        // Only the last "/" plus segment is cut out, and anything after it is
                        // kept; if that text isn't found, the whole cleaned uri is used.
                        int end = base.lastIndexOf("/" + uriEnd);
                        uriPath = end < 0 ? base : base.substring(0, end) + base.substring(end + uriEnd.length() + 1);
                    } catch (Exception e) {
                        // no download path if the uri can't be handled
                    }
                }
                tileSource = new MapBoxFileSystemTileSource(context, 0, 4, 256, networkMap.getFilePath(), uriPath);
                tileProvider.addSourceType(TileProviderOptions.SourceType.FILESYSTEM);
                tileProvider.addSourceType(TileProviderOptions.SourceType.DOWNLOAD);
            }
            mapView.setTileProvider(tileProvider);
            mapView.setTileSource(tileSource);
            mapView.setRotationEnabled(false);

            FragmentActivity activity = requireActivity();
            // For example, a 2340 by 1080 window with 256-pixel tiles gives log2 of about 9,
            // roughly 3.2, and the int cast makes the zoom 3.
            Rect rect = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).getBounds();
            // initial zoom level derived from the longer side of the window
            mapView.setZoomLevel((int) (Math.log(Math.max(rect.height(), rect.width()) / ((TileProjection) mapView.projection).getTileSize()) / Math.log(2)));

            mapView.setBackgroundColor(context.getColor(de.talnolor.R.color.haf_background));
        }

        Webbug.trackScreen(requireActivity(), "networkmap");

        return mapView;
    }
}
