/*
 * Keeps the onboarding position and the button states derived from it. setCurrentPage moves to a
 * page and rewires nextEnabled so that it reflects the enabled state of the new page.
 */
package app.kids.onboarding;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class KidsOnboardingViewModel extends ViewModel
{

	/**
	 * Empty until the fragment assigns its pages, so setCurrentPage ignores every index until
	 * then.
	 */
	public List<OnboardingPage> pages =  Collections.emptyList();

	public void setCurrentPage(int newPage) {
		// Out-of-range and unchanged indices are ignored. With 6 pages, both 6 and -1 do nothing.
		if (newPage < 0 || newPage >= pages.size()) return;

		int oldPage = currentPage.getValue() != null ? currentPage.getValue() : -1;
		if (oldPage == newPage) return;

		currentPage.setValue(newPage);

		if (oldPage >= 0) {
			// Removing the old page's source leaves only one page feeding nextEnabled.
			nextEnabled.removeSource(pages.get(oldPage).getState().getEnabledLiveData());
		}

		// The last page has no next step, so nextEnabled is forced to false with no source
		// attached.
		if (newPage == pages.size() - 1) {
			nextEnabled.setValue(false);
		}
		else {
			nextEnabled.addSource(pages.get(newPage).getState().getEnabledLiveData(), nextEnabled::setValue);
		}
	}

	/**
	 * Null until a page is first set. setCurrentPage treats null as -1.
	 */
	public final MutableLiveData<Integer> currentPage = new MutableLiveData<>();

	public final LiveData<Boolean> isFirstPage = app.coroutine.util.CoroutineUtils.map(currentPage, IsPositiveFunction.instance);

	public final LiveData<Boolean> showNext = app.coroutine.util.CoroutineUtils.map(currentPage, new IsNotLastPageFunction(this));

	public final MediatorLiveData<Boolean> nextEnabled = new MediatorLiveData<>();

	public final LiveData<Boolean> showClose = app.coroutine.util.CoroutineUtils.map(currentPage, new IsLastPageFunction(this));

}
