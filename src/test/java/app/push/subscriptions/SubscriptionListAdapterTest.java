/*
 * Builds the push center's tree under a SubscriptionListAdapter with one region section, rebuilds
 * that section with a changed alert, and records what the adapter reports to RecyclerView
 * observers. The test checks that the alert's row keeps its position, is reported as changed and
 * shows the new weekday summary.
 */
package app.push.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.navigation.TalnolorConfig;
import app.push.abo2.AboWithEvents;
import app.push.abo2.RegionAboWithEvents;
import app.ui.list.TreeAdapter;
import de.talnolor.data.RegionPushAbo;

/**
 * The push center's list as its screen feeds it: a section of region alerts rebuilt from a reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionListAdapterTest {

    @Test
    public void reloadedAlertWithOtherDaysIsRedrawnInItsRow() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        TreeAdapter.TreeNode sections = new TreeAdapter.TreeNode(0, null);
        SubscriptionListAdapter adapter = new SubscriptionListAdapter(null);
        // The adapter gets the root before any section is added, and the section is then hung
        // under it.
        adapter.setRoot(sections, false);
        // A listener proxy whose every call returns null, so the section can be built without
        // screen actions.
        SelectableGroup.GroupListener<AboWithEvents> noActions = (SelectableGroup.GroupListener<AboWithEvents>) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SelectableGroup.GroupListener.class}, (proxy, method, args) -> null);
        SelectableGroup<AboWithEvents> regions = new SelectableGroup<>("regions", "Regions", abo -> new PushAboItem(app, abo), noActions, 3);
        sections.addChild(regions, 0, null);
        // The first build, with no weekday set, runs before the observer is registered, so its
        // insertion is not recorded.
        regions.rebuildItems(Collections.singletonList(cityCentre(new boolean[7])), null);
        List<String> dispatched = new ArrayList<>();
        // Only the three callbacks below are recorded, each as "kind start+count".
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                dispatched.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                dispatched.add("removed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                dispatched.add("inserted " + start + "+" + count);
            }
        });

        // The alert comes back from the backend repeating Monday to Friday: its row (below the section's header) is
        // the same row, changed
        regions.rebuildItems(Collections.singletonList(cityCentre(new boolean[]{true, true, true, true, true, false, false})), null);
        // Index 0 of flatNodes is the section's header and index 1 is the alert's row; days 0 to 4
        // set read as "Mon–Fri".
        assertEquals("Mon–Fri", ((SubscriptionItem) adapter.flatNodes.get(1)).getSummary());
        // The row is updated in place at position 1 rather than removed and added again.
        assertTrue(dispatched.toString(), dispatched.contains("changed 1+1"));
        assertFalse(dispatched.toString(), dispatched.contains("removed 1+1"));
    }

    private static AboWithEvents cityCentre(boolean[] weekdays) {
        // The same id "region-1" is used in both builds; only the weekdays differ.
        RegionPushAbo abo = new RegionPushAbo(1);
        abo.setId("region-1");
        abo.setRegionName("City Centre");
        abo.setSelectedWeekdays(weekdays);
        return new RegionAboWithEvents(abo, Collections.emptyList());
    }
}
