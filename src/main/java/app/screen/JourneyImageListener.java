/*
 * Image listener tied to a JourneyDetailsScreen; it only keeps the screen reference and adds no
 * behaviour of its own.
 */
package app.screen;

import de.talnolor.ui.view.JourneyDetailsImageView;

public class JourneyImageListener implements JourneyDetailsImageView.ImageListener {
    public final JourneyDetailsScreen owner;

    public JourneyImageListener(JourneyDetailsScreen journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }
}
