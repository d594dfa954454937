/*
 * Checks that a failed tariff refresh clears the loading flag. The test puts the view model in a
 * state where fares are shown and loading is on, then reports an error through its callback.
 */
package app.tariff;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The tariff screen's loader: a refresh that fails while fares are shown ends loading, so the next refresh runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TariffDetailsViewModelTest {

    @Test
    public void failedRefreshAfterFaresEndsLoading() {
        TariffDetailsViewModel model = new TariffDetailsViewModel(Robolectric.buildActivity(Activity.class).get(), null, null, false);
        // An empty fare result counts as "fares shown", which is the state where the failure must
        // still clear loading.
        model.tariffInfoLiveData.setValue(new TicketFactory.TariffResult(new ArrayList<>(), new ArrayList<>(), true, false, false, null, null));
        model.loading.setValue(true);

        // Simulates the refresh failing, with no error detail.
        model.tariffCallback.onError(null);

        // Expects an explicit FALSE; a null value would fail the test.
        assertEquals(Boolean.FALSE, model.loading.getValue());
    }
}
