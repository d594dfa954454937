package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.evvobex.EvvoBexFragment;
import app.tariff.TariffFragment;
import de.talnolor.android.EvvoBexActivity;
import de.talnolor.android.R;

/**
 * Tariff search from the start, as another app opens it: the manifest's activity for ACTION_EVVOBEX shows the
 * search screen; two stops picked through the location search and search tapped, the tariff screen lists the
 * fares that the HCI stand-in computed for a trip between them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TariffSearchFromStartTest {

    private EvvoBexActivity activity;

    @Test
    public void searchFindsTheFareBetweenTwoStops() throws Exception {
        activity = AppStartTest.startPastTutorial(EvvoBexActivity.class, new Intent("de.talnolor.android.ACTION_EVVOBEX"));
        assertNotNull(await(() -> screen() instanceof EvvoBexFragment ? screen() : null));
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station", EvvoBexFragment.class);
        AppStartTest.pick(activity, R.id.input_target, "Univ", "University", EvvoBexFragment.class);
        activity.findViewById(R.id.button_search).performClick();

        TariffFragment tariffs = (TariffFragment) await(() -> screen() instanceof TariffFragment ? screen() : null);
        View fare = await(() -> find(tariffs.requireView().findViewById(R.id.list_tariff_view), "Adult"));
        assertNotNull(fare);
        TextView price = ((View) fare.getParent()).findViewById(R.id.text_tariff_price);
        assertNotNull(price.getText().toString(), find(price, "€2.10"));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
