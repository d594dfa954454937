package app.map.selection;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.MatchingJourney;

import java.util.Objects;

/**
 * The live map's selected journey, published on two channels (the map's own flyout and a second
 * follower) that each hold the last update.
 */
public final class JourneySelectionState {

    public final Channel primaryChannel = new Channel();
    public final Channel secondaryChannel = new Channel();

    /** One follower's view of the selection: the last update posted to it. */
    public static final class Channel {
        private final MutableLiveData<Update> updates = new MutableLiveData<>();

        public LiveData<Update> getUpdates() {
            return updates;
        }

        /**
         * Posts the update (from any thread); without {@code force} an update equal to the last
         * one is dropped.
         */
        public void post(boolean force, Update update) {
            if (force || !Objects.equals(updates.getValue(), update)) {
                updates.postValue(update);
            }
        }
    }

    /** The journey selected, null when the selected train has no marker. */
    public static final class Update {
        public final MatchingJourney journey;

        public Update(MatchingJourney journey) {
            this.journey = journey;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Update && Objects.equals(((Update) other).journey, journey);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(journey);
        }
    }
}
