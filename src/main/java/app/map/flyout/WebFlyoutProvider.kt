package app.map.flyout

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

import de.talnolor.data.Location

/**
 * Offers a location's flyout the location's web page (its panorama), when it has one: the page
 * loads when the flyout shows it and stops when it is hidden.
 */
class WebFlyoutProvider(private val context: Context, private val location: Location) : FlyoutContentProvider {

    override fun createContent(): FlyoutContent? {
        val url = location.panoramaUrl
        if (url.isNullOrEmpty()) {
            return null
        }
        val webView = WebView(context)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return WebFlyoutContent(webView, url)
    }

    /** A web page shown in a location's flyout. */
    class WebFlyoutContent(private val webView: WebView, private val url: String) : FlyoutContent(webView) {

        override fun getContentUrl(): String = url

        override fun onShow() {
            webView.loadUrl(url)
        }

        override fun onHide() {
            webView.stopLoading()
        }
    }
}
