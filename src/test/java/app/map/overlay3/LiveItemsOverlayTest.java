/*
 * Feeds two item lists through a MutableLiveData into a LiveItemsOverlay that is loaded with a
 * resumed lifecycle owner and two callbacks recording each added and removed set. settle lets each
 * update's diff reach the callbacks before the next value is set. After the two updates and a
 * final clear, the recorded sets show the diff of each step.
 */
package app.map.overlay3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A map items overlay reports each changed item list as a diff against the items it showed: the
 * items no longer listed as removed, the new ones as added, unchanged ones not at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveItemsOverlayTest {

    /**
     * A minimal LifecycleOwner whose state the test sets itself; in RESUMED, LiveData observers
     * are active, so setValue reaches the overlay.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private final List<Set<Object>> added = new ArrayList<>();
    private final List<Set<Object>> removed = new ArrayList<>();

    private void settle(LiveItemsOverlay<String> overlay) throws Exception {
        // Waits until the overlay's executor has run an empty task, then drains the main looper so
        // callbacks posted there are delivered; if the executor runs tasks in submission order on
        // one thread, the earlier diff is done by then.
        overlay.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsRemovedAndAddedItems() throws Exception {
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        MutableLiveData<List<String>> items = new MutableLiveData<>();
        LiveItemsOverlay<String> overlay = new LiveItemsOverlay<>(items, true);
        // Each callback copies the set it receives, so a recorded value does not change if the
        // passed set changes later.
        overlay.load(RuntimeEnvironment.getApplication(), owner,
                set -> { added.add(new HashSet<>(set)); return Unit.INSTANCE; },
                set -> { removed.add(new HashSet<>(set)); return Unit.INSTANCE; });

        items.setValue(Arrays.asList("Central Station", "Harbour"));
        settle(overlay);
        // Harbour stays, Central Station goes and Old Mill is new, so this diff adds {Old Mill},
        // removes {Central Station} and reports nothing for Harbour.
        items.setValue(Arrays.asList("Harbour", "Old Mill"));
        settle(overlay);

        assertEquals(2, added.size());
        assertEquals(new HashSet<>(Arrays.asList("Central Station", "Harbour")), added.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Old Mill")), added.get(1));
        assertEquals(new HashSet<>(), removed.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Central Station")), removed.get(1));

        // No settle follows clear(), so the removal of both remaining items, Harbour and Old Mill,
        // must be reported before clear returns.
        overlay.clear();
        assertEquals(new HashSet<>(Arrays.asList("Harbour", "Old Mill")), removed.get(2));
    }
}
