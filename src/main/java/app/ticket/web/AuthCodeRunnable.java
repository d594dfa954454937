/*
 * Runnable that passes four strings to the page in the fragment's WebView by calling its
 * setAuthCode JavaScript function. WebTicketFragment.handleIntent posts it to the UI thread, where
 * WebView calls must run.
 */
package app.ticket.web;

public final class AuthCodeRunnable implements Runnable {
    public final WebTicketFragment fragment;
    public final String firstArgument;
    public final String secondArgument;
    public final String thirdArgument;
    public final String fourthArgument;

    @Override
    public final void run() {
        WebTicketFragment fragment = this.fragment;
        String firstArgument = this.firstArgument;
        String secondArgument = this.secondArgument;
        String thirdArgument = this.thirdArgument;
        String fourthArgument = this.fourthArgument;
        // Each argument goes through quote, so null becomes a bare null and quotes or backslashes
        // cannot end the string early; e.g. ("abc", "inter_app", "code", null) loads
        // javascript:setAuthCode('abc','inter_app','code',null).
        fragment.webView.loadUrl("javascript:setAuthCode(" + fragment.quote(firstArgument) + "," + fragment.quote(secondArgument) + "," + fragment.quote(thirdArgument) + "," + fragment.quote(fourthArgument) + ")");
    }

    public AuthCodeRunnable(WebTicketFragment fragment, String firstArgument, String secondArgument, String thirdArgument, String fourthArgument) {
        this.fragment = fragment;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
        this.thirdArgument = thirdArgument;
        this.fourthArgument = fourthArgument;
    }
}
