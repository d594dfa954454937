/*
 * Web view client for a product line view that hides the height profile progress indicator once a
 * page has finished loading.
 */
package app.history.ui;

import android.content.Context;
import android.webkit.WebView;

import app.display.ViewUtils;
import app.web.BaseWebViewClient;

import de.talnolor.common.R;
import de.talnolor.ui.view.ProductLineView;

public class ProductLineWebViewClient extends BaseWebViewClient {
    public final ProductLineView productLineView;

    public ProductLineWebViewClient(ProductLineView productLineView, Context context) {
        super(context);
        this.productLineView = productLineView;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // The base client's finish handling runs first, then the progress view found by id is set
        // to GONE.
        super.onPageFinished(webView, str);
        ViewUtils.setVisibleOrGoneSimple(this.productLineView.findViewById(R.id.progress_bike_height_profile), false);
    }
}
