/*
 * Fetches the filled calculation URL in the background and stores the response's style, ld value
 * and bounding box on the controller. It then posts either ReachabilityApplyTask or
 * ReachabilityErrorTask to the main thread.
 */
package app.map.layers;

import android.os.Handler;
import android.os.Looper;

import app.net.DefaultHttpClient;
import app.net.HttpClient;
import app.net.HttpClientFactory;
import app.net.UrlBuilder;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.AppUtils;

import org.json.JSONObject;

public final class ReachabilityFetchTask implements Runnable {
    public final ReachabilityController controller;
    public final String url;

    public ReachabilityFetchTask(ReachabilityController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void run() {
        ReachabilityController controller = this.controller;
        String url = this.url;
        try {
            HttpClient client = HttpClientFactory.create(controller.context);
            String resolvedUrl = UrlBuilder.resolveUrlTemplate(controller.context, url);
            TalnolorDataTypes.HttpMethod method = TalnolorDataTypes.HttpMethod.GET;
            // The factory result must be a DefaultHttpClient. Any other type throws
            // ClassCastException here, and the catch below reports it.
            byte[] response = ((DefaultHttpClient) client).request(resolvedUrl, null, method);
            if (response != null) {
                // Reads the body as UTF-8 JSON; style and ld become null when the response lacks
                // them.
                JSONObject object = new JSONObject(new String(response, "UTF-8"));
                controller.style = object.optString("style", null);
                controller.ldParam = object.optString("ld", null);
                controller.parseBbox(object, "bbox");
                if (controller.isBboxInvalid()) {
                    new Handler(Looper.getMainLooper()).post(new ReachabilityErrorTask(controller));
                } else {
                    // The new provider is set on the controller before the apply task runs. The
                    // old one is handed over so that task can remove it from the map.
                    ReachabilityController.ReachabilityTileProvider oldLayer = controller.reachabilityLayer;
                    controller.reachabilityLayer = controller.new ReachabilityTileProvider();
                    AppUtils.runOnUiThread(new ReachabilityApplyTask(controller, oldLayer));
                }
                // Every outcome, including an exception, clears calculating, so the next calculate
                // call is accepted.
                controller.calculating = false;
            } else {
                controller.calculating = false;
                new Handler(Looper.getMainLooper()).post(new ReachabilityErrorTask(controller));
            }
        } catch (Exception ignored) {
            controller.calculating = false;
            new Handler(Looper.getMainLooper()).post(new ReachabilityErrorTask(controller));
        }
    }
}
