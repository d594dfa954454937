package app.news.feed

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView

/** Shows [text] in [view] with its web addresses as links that open when tapped. */
fun setLinkText(view: TextView, text: String) {
    view.text = text
    Linkify.addLinks(view, Linkify.WEB_URLS)
    view.movementMethod = LinkMovementMethod.getInstance()
}
