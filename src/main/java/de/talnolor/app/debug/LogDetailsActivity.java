/*
 * Shows one logged request, picked by an intent extra, on a two-tab pager with request and
 * response pages. onCreate checks that the entry's info file exists and then starts LogLoadTask.
 * That task fills a MutableLiveData, which LogEntryObserver watches while the activity's lifecycle
 * allows. Tabs, pager and view model come from lazies, so views resolve after setContentView. The
 * two share menu items pass the view model's shareLogs result back as whether the item was
 * handled.
 */
package de.talnolor.app.debug;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewpager.widget.ViewPager;

import app.logging.LogLoadTask;
import app.logging.RequestLoggerHolder;
import app.logging.RequestLogger;
import app.debug.log.LogDetailsViewModel;
import app.debug.log.LogEntryObserver;
import app.debug.log.LogPagerAdapter;
import app.debug.log.LogTabSelectionListener;
import app.coroutine.util.CoroutineUtils;

import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.MutableLiveData;

public final class LogDetailsActivity extends AppCompatActivity {
	public static final int DEFAULT_TAB_INDEX = 0;

	/**
	 * ViewModelLazy reads this activity's ViewModelStore and default factory through the two
	 * getter classes. Because of that, the same LogDetailsViewModel is returned for as long as the
	 * store keeps it.
	 */
	public final Lazy viewModelLazy;
	public final Lazy tabLayoutLazy;
	public final Lazy pagerLazy;

	{
		ViewModelFactoryGetter localViewModelFactoryGetter = new ViewModelFactoryGetter(this);
		this.viewModelLazy = new ViewModelLazy<LogDetailsViewModel>(Reflection.getOrCreateKotlinClass(LogDetailsViewModel.class), new ViewModelStoreGetter(this), localViewModelFactoryGetter);

		final class TabLayoutGetter extends Lambda implements Function0 {
			public TabLayoutGetter() {
				super(0);
			}

			@Override
			public Object invoke() {
				return (TabLayout) findViewById(de.talnolor.common.R.id.tabs_log_details);
			}
		}
		this.tabLayoutLazy = CoroutineUtils.lazy(new TabLayoutGetter());

		final class PagerGetter extends Lambda implements Function0 {
			public PagerGetter() {
				super(0);
			}

			@Override
			public Object invoke() {
				return (ViewPager) findViewById(de.talnolor.common.R.id.pager_log_details_view);
			}
		}
		this.pagerLazy = CoroutineUtils.lazy(new PagerGetter());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(de.talnolor.android.R.layout.haf_activity_log_details);

		// The extra is used as the log entry id. If the extra is present but null, the id falls
		// back to the empty string.
		if (getIntent().hasExtra("logEntryTimestamp")) {
			String logEntryId = getIntent().getStringExtra("logEntryTimestamp");
			if (logEntryId == null) {
				logEntryId = "";
			}
			RequestLogger logger = (RequestLogger) RequestLoggerHolder.instance;

			// Fails fast: onCreate throws if the entry's file ending in "_REQ_INFO.txt" is not on
			// disk. Loading does not start in that case.
			if (!logger.getLogFile(this, logEntryId, "_REQ_INFO.txt").exists()) {
				throw new IllegalArgumentException("No logs found with ID = " + logEntryId);
			}

			// The load runs through CoroutineUtils.launch and delivers into this LiveData. The
			// observer is tied to this activity, so updates reach it only while the lifecycle
			// allows.
			MutableLiveData logEntryLiveData = new MutableLiveData<>();
			CoroutineUtils.launch(new LogLoadTask(logger, this, logEntryId, logEntryLiveData));
			logEntryLiveData.observe(this, new LogEntryObserver(this));
		}

		// Initialize tab layout
		TabLayout tabLayout = getTabLayout();
		if (tabLayout != null) {
			TabLayout.Tab tab = getTabLayout().newTab();
			tab.setText(de.talnolor.common.R.string.haf_log_request_title);
			// The flag is true only for the first tab, so "request" starts selected.
			tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
		}

		TabLayout tabLayout2 = getTabLayout();
		if (tabLayout2 != null) {
			TabLayout.Tab tab = getTabLayout().newTab();
			tab.setText(de.talnolor.common.R.string.haf_log_response_title);
			tabLayout2.addTab(tab, tabLayout2.getTabCount() == 0);
		}

		TabLayout tabLayout3 = getTabLayout();
		if (tabLayout3 != null) {
			tabLayout3.setTabGravity(TabLayout.GRAVITY_FILL);
		}

		// Initialize pager
		ViewPager pager = getPager();
		if (pager != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			pager.setAdapter(new LogPagerAdapter(fragmentManager));
		}

		ViewPager pagerView = getPager();
		if (pagerView != null) {
			TabLayout tabLayout4 = getTabLayout();
			// Keeps the tab indicator in step with pager swipes. Tab taps reach
			// LogTabSelectionListener instead.
			pagerView.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout4));
		}

		TabLayout tabLayout5 = getTabLayout();
		if (tabLayout5 != null) {
			LogTabSelectionListener listener = new LogTabSelectionListener(this);
			tabLayout5.addOnTabSelectedListener(listener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(this).inflate(de.talnolor.android.R.menu.haf_logs_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean itemHandled;
		// Both share actions call the same method. menu_share passes false and the compact item
		// passes true. Any other item goes to the superclass.
		switch (itemId) {
			case de.talnolor.common.R.id.menu_share: {
				itemHandled = getViewModel().shareLogs(this, false);
				break;
			}
			case de.talnolor.common.R.id.menu_logs_share_compact: {
				itemHandled = getViewModel().shareLogs(this, true);
				break;
			}
			default: {
				itemHandled = super.onOptionsItemSelected(item);
			}
		}
		return itemHandled;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passing zero for both animations turns off the transition when this screen is left.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same as in onPause: no animation when the screen comes back to the front.
		overridePendingTransition(0, 0);
	}

	public final TabLayout getTabLayout() {
		return (TabLayout) tabLayoutLazy.getValue();
	}

	public final ViewPager getPager() {
		return (ViewPager) pagerLazy.getValue();
	}

	public final LogDetailsViewModel getViewModel() {
		return (LogDetailsViewModel) viewModelLazy.getValue();
	}
}
