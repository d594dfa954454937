/*
 * Downloads the route geometry and path segments for one section of a connection and hands them to
 * a DataLoader listener. onPreExecute may preset an errorCode, which makes doInBackground skip the
 * request. Otherwise doInBackground builds the URL from MainConfig keys and the connection, posts
 * it, and feeds the response bytes to a FeedDecoder with this task as its TagHandler. handleTag
 * fills the points and segments vectors, endDocument passes them to the listener, and
 * onPostExecute reports success or the errorCode to the callback.
 */
package app.hci.segments;

import android.content.Context;
import android.os.AsyncTask;

import app.navigation.NetworkException;
import app.data.push.Connection;
import app.data.push.DataLoader;
import app.data.push.FareInfo;
import app.data.push.Leg;
import app.data.push.PathSegment;
import app.data.push.RouteOverview;
import app.data.push.Travelled;
import app.journey.leg.ConnectionBuffer;
import app.kernel.RequestStatus;
import b.a.u.delegate.TextAttribute;
import app.net.DefaultNetworkSession;
import app.net.NetworkSession;
import app.net.PushManager;
import app.net.UrlBuilder;
import app.core.parser.FeedDecoder;
import app.core.parser.TagHandler;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.GisOrientation;
import de.talnolor.data.TalnolorDataTypes.HttpMethod;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.utils.AppUtils;

import app.talnolor.util.AboDatabase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads the route geometry and path segments of a connection section
 */
@SuppressWarnings("Convert2Diamond")
public class SegmentLoadTask extends AsyncTask<Void, Void, Boolean> implements TagHandler {

    public Context context;
    public ConnectionBuffer gisSource;
    public Connection connection;
    /**
     * Zero-based section index; sent as is, and as index plus one in the CONSEC parameter.
     */
    public int elementIndex;
    public DataLoader listener;

    public LoadDataCallback callback;

    /**
     * Filled by handleTag; allocated empty in the constructor and set to null on the preset-error,
     * network and decode failure paths.
     */
    public Vector<GeoPoint> points;
    public Vector<PathSegment> segments;

    /**
     * Null means no known failure; onPreExecute presets it and doInBackground sets it on network
     * or decode failure.
     */
    public RequestStatus.ErrorCode errorCode;

    public SegmentLoadTask(Context context, ConnectionBuffer gisSource, Connection connection, int elementIndex, DataLoader listener, LoadDataCallback callback) {
        this.context = context;
        this.gisSource = gisSource;
        this.connection = connection;
        this.elementIndex = elementIndex;
        this.listener = listener;
        this.callback = callback;
        segments = new Vector<PathSegment>();
        points = new Vector<GeoPoint>();
    }

    @Override
    public void startDocument() {
    }

    @Override
    public Boolean doInBackground(Void... unused) {

        // A preset errorCode from onPreExecute skips the request entirely.
        if (errorCode != null) {
            points = null;
            segments = null;
            return false;
        } else {

            // build uri
            UrlBuilder urlBuilder =
                    new UrlBuilder(MainConfig.instance.store.getString("URL_FW_SERVER", null),
                            MainConfig.instance.store.getString("URL_FW_DOCUMENT", null));

            // add client info
            urlBuilder.addClientInfo(context);
            // Appends URL_FW_KEY_i/URL_FW_VAL_i pairs from i = 0 up to the first missing key; with
            // keys 0, 1 and 3, only 0 and 1 are sent.
            int i = 0;
            while (MainConfig.instance.containsKey("URL_FW_KEY_" + i)) {
                urlBuilder.addParam(MainConfig.instance.getString("URL_FW_KEY_" + i), MainConfig.instance.getString("URL_FW_VAL_" + i));
                i++;
            }

            // Without a gisSource the task fails with errorCode still null, which onPostExecute
            // reports as CGI_FAIL.
            if (gisSource == null) {
                return false;
            } else {
                // A load direction of "---" means no direction parameter is sent.
                if (!gisSource.getLoadDirection().equals("---")) {
                    urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_LD", null), gisSource.getLoadDirection());
                }
                // An error block offset (header +70) of 0 means the block is absent, which gives sequence number -1
                // and ident null. Otherwise, with the block at 100, the sequence number is read at
                // 108 and the ident's string offset at 110.
                urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_SEQNR", null), "" + (gisSource.readInt(70) == 0 ? -1 : gisSource.readInt(gisSource.readInt(70) + 2 + 6)));
                urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_IDENT", null), gisSource.readInt(70) == 0 ? null : gisSource.readString(gisSource.readInt(gisSource.readInt(70) + 2 + 8)));
                urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_ELEMENT", null), "" + elementIndex);
                // With URL_FW_CONID configured, the connection is identified by its id; otherwise
                // by a checksum and version pair.
                if (MainConfig.instance.store.properties.containsKey("URL_FW_CONID")) {
                    urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_CONID", null), connection.getId());
                    urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_ID", null), connection.getId());
                    ConnectionGisType gisType = connection.getGisType();
                    // Bike-, car- and walk-only connections request the complete connection;
                    // others request the one-based section, so elementIndex 2 sends "3".
                    if ((gisType == ConnectionGisType.BIKEONLY) || (gisType == ConnectionGisType.CARONLY) || (gisType == ConnectionGisType.WALKONLY)) {
                        urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_CONSEC", null), "COMPLETE");
                    } else {
                        urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_CONSEC", null), "" + (elementIndex + 1));
                    }
                } else {
                    String cks = AboDatabase.computeConnectionChecksum(connection, ConnectionChecksumType.NORMAL);
                    // The checksum string is split at its first underscore: for "abc_7" the
                    // checksum is "abc" and the version "7".
                    urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_CHECKSUM", null), cks.substring(0, cks.indexOf('_')));
                    urlBuilder.addParam(MainConfig.instance.store.getString("URL_FW_VERSION", null), cks.substring(cks.indexOf('_') + 1));
                }

                byte[] uncompressed;

                // fetch data
                try {
                    NetworkSession net = PushManager.createSession(context);
                    String url = UrlBuilder.resolveUrlTemplate(context, urlBuilder.buildUrl());
                    // The cast requires createSession to return a DefaultNetworkSession; the bytes
                    // are fetched with POST.
                    uncompressed = ((DefaultNetworkSession) net).fetchBytes(url, null, HttpMethod.POST);
                } catch (NetworkException e) {
                    points = null;
                    segments = null;
                    errorCode = RequestStatus.ErrorCode.CANCELLED;
                    return false;
                }

                // The decoder receives this task as its TagHandler.
                FeedDecoder decoder = new FeedDecoder(this);
                try {
                    decoder.decode(uncompressed);
                } catch (Throwable t) {
                    points = null;
                    segments = null;
                    errorCode = RequestStatus.ErrorCode.CGI_FAIL;
                    return false;
                }

                return true;
            }
        }

    }

    @Override
    public boolean handleTag(String name, Hashtable<String, String> attributes, boolean trailer, String value) {
        if (name.equals("segment")) {
            GisOrientation orientation = GisOrientation.U;
            String icon = "UNKNOWN";
            String line = "";
            String hint = "";
            // orientationsk is never changed here, so every segment carries -1.
            int orientationsk = -1;
            int startIdx = 0;
            int endIdx = 1;

            // Unknown attributes are ignored; an unparsable startIdx or endIdx keeps its default
            // of 0 or 1.
            for (Enumeration<String> e = attributes.keys(); e.hasMoreElements(); ) {
                String key = e.nextElement();
                String val = attributes.get(key);

                if (key.equals("icon")) {
                    icon = val;
                } else if (key.equals("text1")) {
                    line = val;
                } else if (key.equals("text2")) {
                    hint = val;
                } else if (key.equals("startIdx")) {
                    try {
                        startIdx = Integer.parseInt(val);
                    } catch (Exception _e) {
                    }
                } else if (key.equals("endIdx")) {
                    try {
                        endIdx = Integer.parseInt(val);
                    } catch (Exception _e) {
                    }
                } else if (key.equals("orientation")) {
                    // Only the eight compass names are mapped; any other value leaves the
                    // orientation as U.
                    if ("NORTH".equals(val)) {
                        orientation = GisOrientation.N;
                    } else if ("SOUTH".equals(val)) {
                        orientation = GisOrientation.S;
                    } else if ("WEST".equals(val)) {
                        orientation = GisOrientation.W;
                    } else if ("EAST".equals(val)) {
                        orientation = GisOrientation.E;
                    } else if ("NORTH_EAST".equals(val)) {
                        orientation = GisOrientation.NE;
                    } else if ("NORTH_WEST".equals(val)) {
                        orientation = GisOrientation.NW;
                    } else if ("SOUTH_EAST".equals(val)) {
                        orientation = GisOrientation.SE;
                    } else if ("SOUTH_WEST".equals(val)) {
                        orientation = GisOrientation.SW;
                    }
                }
            }

            TextAttribute segment = new TextAttribute(
                    icon,
                    line,
                    hint,
                    startIdx,
                    endIdx,
                    orientationsk,
                    orientation);

            // Segments are appended in the order the tags arrive.
            segments.addElement(segment);

        } else if (name.equals("koord")) {
            // KOORD - parse point
            int[] array = {0, 0};
            // A missing x or y stays 0, but a non-numeric value makes parseInt throw, unlike the
            // segment indices.
            for (Enumeration<String> e = attributes.keys(); e.hasMoreElements(); ) {
                String key = e.nextElement();
                String val = attributes.get(key);

                if (key.equals("x")) {
                    array[0] = Integer.parseInt(val);
                } else if (key.equals("y")) {
                    array[1] = Integer.parseInt(val);
                }
            }

            // The point is built with y first: x=100, y=200 gives new GeoPoint(200, 100).
            points.addElement(new GeoPoint(array[1], array[0]));
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (callback != null) {
            if (result) {
                callback.onLoadingComplete();
            } else if (errorCode != null) {
                callback.onLoadingError(new RequestStatus(errorCode, null));
            } else {
                callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, null));
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Without the realgraph setting, only Leg listeners are supported.
        if (!MainConfig.instance.isUseRealgraph()
                && !(listener instanceof Leg)) {
            errorCode = RequestStatus.ErrorCode.REQUEST_UNSUPPORTED;
        }

        // Checked after the support check, so DEVICE_OFFLINE wins when both apply.
        if (!AppUtils.isDeviceOnline(context)) {
            errorCode = RequestStatus.ErrorCode.DEVICE_OFFLINE;
        }
    }

    @Override
    public void endDocument() {

        // Points set to null by a failure path clear the route instead of building geometry.
        if (points != null) {
            // The geometry holds a single RouteOverview that pairs all collected points with the
            // section at elementIndex.
            listener.setRoute(
                    new FareInfo.GeometryBuilder()
                            .add(new RouteOverview(points, connection.getSection(elementIndex)))
                            .build()
            );
        } else {
            listener.setRoute(null);
        }

        // Only Travelled listeners receive the segments, which may be null after a failure.
        if (listener instanceof Travelled) {
            ((Travelled) listener).setPathSegments(segments);
        }

    }

}
