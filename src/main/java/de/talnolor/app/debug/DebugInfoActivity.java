/*
 * Hosts the debug screen, which has a tab strip and a swipeable pager kept in step with each
 * other. The tab and pager views come from lazies whose getters call findViewById, so they resolve
 * only after setContentView in onCreate. onCreate adds four tabs and gives the pager a
 * DebugPagerAdapter. It then links the two views both ways: pager swipes move the tab indicator,
 * and tab taps go to a DebugTabSelectedListener built with this activity.
 */
package de.talnolor.app.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.debug.log.DebugPagerAdapter;
import app.debug.log.DebugTabSelectedListener;
import app.coroutine.util.CoroutineUtils;

import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Activity for the different debugging options.
 * Contains viewpager to display the different options.
 */
public final class DebugInfoActivity extends AppCompatActivity {
	public static final int DEFAULT_TAB_INDEX = 0;

	/**
	 * Both lazies run their getter the first time getValue is called. Reading them before
	 * setContentView would therefore look up a view that is not there yet.
	 */
	public final Lazy pagerLazy;
	public final Lazy tabLayoutLazy;

	{
		// Getter handed to CoroutineUtils.lazy. It finds the tab strip by id in this activity's
		// current content view.
		final class TabLayoutGetter extends Lambda implements Function0 {
			public TabLayoutGetter() {
				super(0);
			}

			@Override
			public Object invoke() {
				return (TabLayout) findViewById(de.talnolor.common.R.id.tabs_debug_info);
			}
		}
		tabLayoutLazy = CoroutineUtils.lazy(new TabLayoutGetter());

		final class PagerGetter extends Lambda implements Function0 {
			public PagerGetter() {
				super(0);
			}

			@Override
			public Object invoke() {
				return (ViewPager) findViewById(de.talnolor.common.R.id.pager_debug_info);
			}
		}
		pagerLazy = CoroutineUtils.lazy(new PagerGetter());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getTabLayout or getPager, because each lazy resolves its view once and
		// keeps the result.
		setContentView(de.talnolor.android.R.layout.haf_activity_debuginfo);

		TabLayout tabLayout = getTabLayout();
		if (tabLayout != null) {
			TabLayout.Tab tabLogging = getTabLayout().newTab();
			tabLogging.setText(de.talnolor.common.R.string.haf_debuginfo_logging);
			// The flag is true only while the strip is empty, so the first tab added (logging)
			// starts selected and the later ones do not.
			tabLayout.addTab(tabLogging, tabLayout.getTabCount() == 0);

			TabLayout.Tab tabRuntime = getTabLayout().newTab();
			tabRuntime.setText(de.talnolor.common.R.string.haf_debuginfo_runtime);
			tabLayout.addTab(tabRuntime, tabLayout.getTabCount() == 0);

			TabLayout.Tab tabBuildInfo = getTabLayout().newTab();
			tabBuildInfo.setText(de.talnolor.common.R.string.haf_debuginfo_build_info);
			tabLayout.addTab(tabBuildInfo, tabLayout.getTabCount() == 0);

			TabLayout.Tab tabLibVersions = getTabLayout().newTab();
			tabLibVersions.setText(de.talnolor.common.R.string.haf_debuginfo_lib_versions);
			tabLayout.addTab(tabLibVersions, tabLayout.getTabCount() == 0);

			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

			ViewPager viewPager = getPager();
			if (viewPager != null) {
				// The adapter is set only when the tab strip was found, since this block sits
				// inside the tabLayout null check.
				viewPager.setAdapter(new DebugPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this));
			}
		}

		ViewPager viewPager = getPager();
		if (viewPager != null) {
			// Swipes on the pager update the selected tab. The reverse direction, tab taps, is
			// handled by the listener added below.
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(getTabLayout()));
		}
		TabLayout tabLayout1 = getTabLayout();
		if (tabLayout1 != null) {
			DebugTabSelectedListener listener = new DebugTabSelectedListener(this);
			tabLayout1.addOnTabSelectedListener(listener);
		}
	}

	public final ViewPager getPager() {
		return (ViewPager) pagerLazy.getValue();
	}

	public final TabLayout getTabLayout() {
		return (TabLayout) tabLayoutLazy.getValue();
	}

}
