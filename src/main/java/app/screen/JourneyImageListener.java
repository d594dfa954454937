package app.screen;

import de.talnolor.ui.view.JourneyDetailsImageView;

/**
 * Implements no callback methods itself; it only keeps the journey details fragment.
 */
public class JourneyImageListener implements JourneyDetailsImageView.ImageListener {
    public final JourneyDetailsFragment2 owner;

    public JourneyImageListener(JourneyDetailsFragment2 journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }
}
