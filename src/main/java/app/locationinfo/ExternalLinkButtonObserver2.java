package app.locationinfo;

import de.talnolor.data.ExternalLink;

/**
 * An {@link androidx.lifecycle.Observer} implementation that updates the text of a button
 * with the text of a changed external link.
 */
public final class ExternalLinkButtonObserver2 implements androidx.lifecycle.Observer {
    public final android.widget.Button button;

    public ExternalLinkButtonObserver2(android.widget.Button button) {
        this.button = button;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        android.widget.Button button = this.button;
        ExternalLink link = (ExternalLink) object;
        // A null link leaves the button text unchanged.
        if (link != null) {
            button.setText(link.getText());
        }
    }
}
