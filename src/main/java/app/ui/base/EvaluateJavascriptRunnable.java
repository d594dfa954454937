/*
 * Runs a script in the fragment's web view by loading it as a javascript: URL, so script init()
 * loads javascript:init().
 */
package app.ui.base;

public final class EvaluateJavascriptRunnable implements Runnable {
    public final WebViewScreen fragment;
    public final String script;

    public EvaluateJavascriptRunnable(WebViewScreen fragment, String script) {
        this.fragment = fragment;
        this.script = script;
    }

    @Override
    public final void run() {
        this.fragment.webView.loadUrl("javascript:" + this.script);
    }
}
