package app.line.details;

import app.kernel.RequestStatus;

import de.talnolor.data.MatchingJourney;

import java.util.List;

/**
 * A search for journeys (trains) by the request's name or number, date and stop.
 */
public interface JourneyService {

    void setListener(Listener listener);

    void start();

    /**
     * Told on the UI thread.
     */
    interface Listener {
        void onJourneysFound(List<MatchingJourney> journeys);

        void onSearchFailed(RequestStatus status);
    }
}
