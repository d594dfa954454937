/*
 * Runs a fixed sequence of onboarding pages in a pager that the user cannot swipe. The page list
 * is rebuilt on each attach and handed to the activity-scoped KidsOnboardingViewModel. Its
 * currentPage drives the pager position, the previous, next and close buttons, and back handling,
 * and back, previous and next all go through setCurrentPage. nextEnabled follows the enabled state
 * of the current page, so the pages must be set on the view model before the current page is
 * restored or rewired.
 */
package app.kids.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.ui.base.LiveDataBindingFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.DisableableViewPager;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;

public class KidsOnboardingFragment extends LiveDataBindingFragment
{

	/**
	 * Holds six pages in order: location permission, contacts, avatar, home edit, favorite edit
	 * and a final done layout.
	 */
	public final List<OnboardingPage> pages = new ArrayList<>();
	public KidsOnboardingViewModel viewModel;
	public DisableableViewPager pager;

	// goes back one page when back is pressed
	public final androidx.activity.OnBackPressedCallback backCallback = new androidx.activity.OnBackPressedCallback(false)
	{
		// The callback is created disabled, so this runs only after it has been enabled.
		@Override
		public void handleOnBackPressed()
		{
			// On page 0 this asks for -1, which setCurrentPage ignores.
			viewModel.setCurrentPage(pager.getCurrentItem() - 1);
		}
	};

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);

		// Registered with the fragment as owner, so the callback is removed when the fragment is
		// destroyed.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);

		// The view model is scoped to the activity, so the current page survives the fragment
		// being recreated.
		viewModel = new ViewModelProvider(requireActivity()).get(KidsOnboardingViewModel.class);
		// A page kept from an earlier attach: nextEnabled follows the state of its old page object.
		Integer kept = viewModel.currentPage.getValue();
		// Only pages before the last one ever have a source added, because the last page sets
		// false directly. The lookup is therefore limited to indices below size - 1: with 6 pages,
		// a kept index of 5 gives null.
		LiveData<Boolean> keptState = kept != null && kept < viewModel.pages.size() - 1 ? viewModel.pages.get(kept).getState().getEnabledLiveData() : null;

		// The page objects hold this fragment, so new ones are built on each attach instead of
		// reusing those stored in the view model.
		pages.clear();
		pages.add(new LocationPermissionPage(this));
		pages.add(new ContactsPage(this, getViewNavigator()));
		pages.add(new AvatarPage(this, getViewNavigator()));
		pages.add(new RalneVikEditPage(this, getViewNavigator(), RalneVikEditPage.RalneVikTarget.HOME));
		pages.add(new RalneVikEditPage(this, getViewNavigator(), RalneVikEditPage.RalneVikTarget.FAVORITE));
		pages.add(new LayoutPage(this, R.layout.haf_view_calrotro_onboarding_page_done));
		viewModel.pages = pages;
		// A stored index that is missing or past the last page restarts at page 0. A valid one is
		// kept, and nextEnabled then follows the state of its new page object instead.
		if (viewModel.currentPage.getValue() == null || viewModel.currentPage.getValue() >= pages.size()) {
			// setCurrentPage sees a null value as old page -1, so the first page is set without
			// removing any source.
			viewModel.setCurrentPage(0);
		} else if (keptState != null) {
			viewModel.nextEnabled.removeSource(keptState);
			viewModel.nextEnabled.addSource(pages.get(kept).getState().getEnabledLiveData(), viewModel.nextEnabled::setValue);
		}

		// Registered with the fragment as owner, so it lasts across view recreations, unlike the
		// pager observer below.
		viewModel.currentPage.observe(this, new BackButtonStateObserver(this));
	}

	@Override
	public boolean allowsNavigationBar()
	{
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.haf_screen_kids_app_onboarding, container, false);

		final OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(pages);
		pager = v.findViewById(de.talnolor.common.R.id.navigation_swipe);
		// Swiping is disabled so that only the buttons and back change pages.
		// PagerPositionObserver moves the pager when currentPage changes.
		pager.setPagingEnabled(false);
		pager.setAdapter(adapter);

		CirclePageIndicator indicator = v.findViewById(de.talnolor.common.R.id.navigation_page_indicator);
		indicator.setViewPager(pager);

		final View previous = v.findViewById(de.talnolor.common.R.id.button_previous_item);
		bindVisibility(previous, viewModel.isFirstPage);
		previous.setOnClickListener(new PreviousPageClickListener(this));

		final View next = v.findViewById(de.talnolor.common.R.id.button_next_item);
		if (next != null) {
			CoroutineUtils.bindVisibility(next, this, viewModel.showNext);
		}
		if (next != null) {
			CoroutineUtils.bindEnabled(next, this, viewModel.nextEnabled);
		}
		next.setOnClickListener(new NextPageClickListener(this));

		final View close = v.findViewById(de.talnolor.common.R.id.button_close);
		if (close != null) {
			CoroutineUtils.bindVisibility(close, this, viewModel.showClose);
		}
		close.setOnClickListener(new OnboardingFinishClickListener(this));

		// Registered with the view lifecycle and given the adapter, so each new view's pager
		// follows currentPage.
		viewModel.currentPage.observe(getViewLifecycleOwner(), new PagerPositionObserver(this, adapter));

		return v;
	}

}
