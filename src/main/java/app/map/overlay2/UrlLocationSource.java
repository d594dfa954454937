/*
 * Queries a location service through a URL template for a bounding box and maps the parsed result
 * into Location objects. Every failure path, including a missing bounding box corner, an empty
 * template or any exception, returns an empty list.
 */
package app.map.overlay2;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.text.TextUtils;

import app.location.request.KernelRequestHandler;
import app.location.request.LocationRequestParams;
import app.talnolor.parser.HciLocationMapper;
import app.navigation.NetworkException;
import app.hci.options.HciCommunicator;
import app.net.DefaultNetworkSession;
import app.net.NetworkSession;
import app.net.NetworkSessionFactory;
import app.net.UrlBuilder;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIResult;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Data source for locations with a static URL.
 */
public class UrlLocationSource implements LocationSource {
	/**
	 * The URL Template to query data from.
	 * For dynamic parameters, place variables in the template (e.g {@code $(z)} for the zoom level).
	 */
	public String urlTemplate;

	public UrlLocationSource(String urlTemplate) {
		this.urlTemplate = urlTemplate;
	}

	@Override
	public List<Location> findLocations(Context requestContext, LocationRequestParams requestParams) {
		// Both bounding box corners and a non-empty template are required.
		if (requestParams.boundingBoxLL != null && requestParams.boundingBoxUR != null && !TextUtils.isEmpty(urlTemplate)) {
			// $(z) takes originIndex; corners are written as E6 integers, so a lower-left
			// longitude of 13.4 becomes 13400000 for $(bbox_minx).
			String url = UrlBuilder.resolveUrlTemplate(
					requestContext,
					urlTemplate
							.replace("$(z)", requestParams.originIndex + "")
							.replace("$(bbox_minx)", requestParams.boundingBoxLL.getLongitudeE6() + "")
							.replace("$(bbox_miny)", requestParams.boundingBoxLL.getLatitudeE6() + "")
							.replace("$(bbox_maxx)", requestParams.boundingBoxUR.getLongitudeE6() + "")
							.replace("$(bbox_maxy)", requestParams.boundingBoxUR.getLatitudeE6() + "")
			);

			if (AboDatabase.containsPlaceholder(url, "layer")) {
				StringBuilder prodsb = new StringBuilder();
				// Filter lines are joined with "+": ["A", "B"] gives "A+B"; a null filter gives an
				// empty string.
				Iterator<String> it = (requestParams.filterLines != null) ? requestParams.filterLines.iterator() : null;
				String delim = "";
				while (it != null && it.hasNext()) {
					prodsb.append(delim).append(it.next());
					delim = "+";
				}
				url = AboDatabase.replacePlaceholders(url, "layer", prodsb.toString());
			}

			HCIResult result = null;
			try {
				HciCommunicator request = new KernelRequestHandler(requestContext);
				try {
					NetworkSession loader = NetworkSessionFactory.createNetworkSession(request.getAppContext());
					Hashtable<String, String> headers = request.getHeaders();
					byte[] data = ((DefaultNetworkSession) loader).downloadByteArray(url, headers, TalnolorDataTypes.HttpMethod.GET);
					result = request.parseResult(data);
				} catch (Exception e) {
					// A NetworkException escapes only to the outer catch, which also swallows it,
					// so the result is again an empty list.
					if (e instanceof NetworkException) {
						throw e;
					}
				}

				if (result != null) {
					return new HciLocationMapper().locationsFromResult(result, true);
				}
			} catch (Exception e) {
			}
		}
		return new LinkedList<>();
	}
}
