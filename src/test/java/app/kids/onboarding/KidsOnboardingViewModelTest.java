package app.kids.onboarding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding's pages: the current page and whether next is enabled follow setCurrentPage at once,
 * and asking again for the page already shown (a second tap on next before the pager moved) changes
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KidsOnboardingViewModelTest {

    /** A page whose action is enabled as its state says. */
    static final class Page extends OnboardingPage {
        final MutableLiveData<Boolean> enabled;

        Page(boolean enabled) {
            super(null);
            this.enabled = new MutableLiveData<>(enabled);
        }

        @Override
        public View createView(ViewGroup container) {
            return null;
        }

        @Override
        public void performAction(Runnable next) {
            next.run();
        }

        @Override
        public EnabledState getState() {
            return () -> enabled;
        }
    }

    @Test
    public void theSamePageAskedForTwiceIsKept() {
        KidsOnboardingViewModel viewModel = new KidsOnboardingViewModel();
        List<OnboardingPage> pages = new ArrayList<>();
        pages.add(new Page(true));
        pages.add(new Page(false));
        pages.add(new Page(true));
        viewModel.pages = pages;
        viewModel.nextEnabled.observeForever(enabled -> { });

        viewModel.setCurrentPage(0);
        viewModel.setCurrentPage(1);
        viewModel.setCurrentPage(1);

        assertEquals(Integer.valueOf(1), viewModel.currentPage.getValue());
        assertEquals(Boolean.FALSE, viewModel.nextEnabled.getValue());
        ((Page) pages.get(1)).enabled.setValue(true);
        assertEquals(Boolean.TRUE, viewModel.nextEnabled.getValue());
    }
}
