/*
 * A horizontal banner that shows the current navigation instruction, opens the navigation map when
 * its text is tapped, and has a stop button that asks for confirmation before ending navigation.
 * bindNavigation attaches the banner to a session and registers a BannerCallback. That callback
 * refreshes the text on progress and shows or hides the banner on phase changes and navigation
 * events. Visibility requests from the callback and from setNavigationActivated go through
 * postVisibility, which posts a BannerUpdateTask to the main looper. screenManager must be set
 * before bindNavigation runs for a session that is navigating, because that path uses it without a
 * null check.
 */
package de.talnolor.navigation.view;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.Connection;
import app.navigation2.NavigationAlarmManager;
import app.navigation2.NavigationCallback;
import app.nav.banner.BannerUpdateTask;
import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationListener;
import b.a.navigation.manager.NavigationManager;
import b.a.navigation.manager.NavigationStatusListener;
import app.navigation.screen.NavigationScreen;
import app.navigation.TalnolorConfig;
import app.navigation.AppContextProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;


public class NavigationBannerView extends LinearLayout {
    public static final int DEFAULT_FLAG = 0;
    public TextView instructionView;
    public BannerCallback listener;
    /**
     * Stored even when the banner stays hidden, so the events that restore visibility (ordinals 0
     * and 18) reuse the last requested state. It starts as true.
     */
    public boolean navigationActivated = true;
    /**
     * Fixed at construction and true only when the configured navigation mode equals 2. When it is
     * false, setNavigationActivated can never make the banner visible.
     */
    public boolean navigationAllowed;
    public NavigationManager navigationSession;
    public AppContextProvider screenManager;

    public NavigationBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        this.navigationAllowed = TalnolorConfig.instance.getNavigationMode() == 2;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_navigation_banner, this);
        this.instructionView = (TextView) findViewById(R.id.text_instruction);
        TextView textView = this.instructionView;
        // Both views are looked up by id and may be missing from the inflated layout, so each
        // click handler is attached only when its view was found.
        if (textView != null) {
            textView.setOnClickListener(new MapClickListener());
        }
        View button = findViewById(de.talnolor.common.R.id.button_stop_navigation);
        if (button != null) {
            button.setOnClickListener(new StopClickListener());
        }
    }

    public void bindNavigation(NavigationManager session) {
        this.navigationSession = session;
        // The callback is created and registered once per session, so repeated binds of the same
        // session do not add duplicate listeners.
        if (this.listener == null || this.listener.manager != session) {
            this.listener = new BannerCallback(session);
            session.addListener(this.listener);
        }
        // For a session that is already navigating, the text is filled in at once from its section
        // index and retry count instead of waiting for the next progress callback. This path
        // assumes the session is a NavigationAlarmManager.
        if (session.navigating) {
            BannerCallback bannerCallback = this.listener;
            NavigationAlarmManager navigationManager = (NavigationAlarmManager) session;
            bannerCallback.onProgressChanged(navigationManager.sectionIndex, navigationManager.retryCount);
            boolean activate = true;
            ScreenFragment currentView = this.screenManager.getScreenState().getView(true);
            // The banner is activated only when a current screen exists and that screen allows the
            // navigation bar. With no current screen it stays inactive.
            if (currentView == null || !currentView.allowsNavigationBar()) {
                activate = false;
            }
            setNavigationActivated(activate);
            return;
        }
        // A session that is not navigating hides the banner through this helper, not through
        // postVisibility.
        s.c.a.d.t.h.INSTANCE.setNavigationBannerVisibility(this.screenManager.getNavigation(), false);
    }

    public final void postVisibility(boolean visible) {
        // A new main-looper Handler is created on each call, so callers on any thread can request
        // a change. The view itself is updated later, when BannerUpdateTask runs.
        new Handler(Looper.getMainLooper()).post(new BannerUpdateTask(this, visible));
    }

    public void setNavigationActivated(boolean activated) {
        boolean visible;
        this.navigationActivated = activated;
        // All four conditions must hold. For example, activated=true with navigationAllowed=false
        // still posts false.
        if (activated && this.navigationAllowed && this.navigationSession != null && this.navigationSession.navigating) {
            visible = true;
        } else {
            visible = false;
        }
        postVisibility(visible);
    }

    public class BannerCallback implements NavigationListener, NavigationStatusListener {
        public final NavigationManager manager;

        public BannerCallback(NavigationManager manager2) {
            this.manager = manager2;
        }

        @Override
        public void onPhaseChanged(NavigationStatusListener.NavigationPhase navigationPhase, String content) {
            // Any phase change hides the banner, whatever the phase or content.
            NavigationBannerView.this.postVisibility(false);
        }

        @Override
        public void onProgressChanged(int current, int total) {
            // The text is rebuilt from the session's connection and both indices. For example,
            // onProgressChanged(2, 5) passes 2 and 5 to the text builder unchanged.
            Connection connection = this.manager.connection;
            String line = AboDatabase.buildBannerNotificationText(NavigationBannerView.this.getContext(), connection, current, total);
            NavigationBannerView.this.instructionView.setText(line);
        }

        @Override
        public boolean onNavigationEvent(NavigationEvent navigationEvent) {
            // Dispatch uses the event's ordinal. Ordinals 3 and 17 hide the banner, 0 and 18 fall
            // through to restore the last activated state, and every other event leaves visibility
            // as it is. The method returns true in every case.
            switch (navigationEvent.ordinal()) {
                case 0:
                    break;
                case 3:
                case 17:
                    NavigationBannerView.this.postVisibility(false);
                    return true;
                case 18:
                    break;
                default:
                    return true;
            }
            NavigationBannerView navigationBannerView = NavigationBannerView.this;
            navigationBannerView.postVisibility(navigationBannerView.navigationActivated);
            return true;
        }
    }

    public class StopClickListener implements View.OnClickListener {
        private StopClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Only the dialog callback's onStop branch does anything. It logs a tracking event,
            // then stops the session held at that moment, which is checked for null because it is
            // read after the dialog opened.
            s.c.a.d.t.h.INSTANCE.showStopDialog(NavigationBannerView.this.getContext(), false, new NavigationCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                    Webbug.trackEvent("navigation-stopped");
                    if (NavigationBannerView.this.navigationSession != null) {
                        NavigationBannerView.this.navigationSession.stop(true);
                    }
                }
            });
        }
    }

    public class MapClickListener implements View.OnClickListener {
        private MapClickListener() {
        }

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("navigation-banner-pressed");
            if (NavigationBannerView.this.screenManager != null) {
                app.navigation.ViewNavigator nav = NavigationBannerView.this.screenManager.getScreenState();
                boolean openConnection = false;
                ScreenFragment currentView = nav.getView(true);
                // This is a reference comparison. The flag is set only when the details screen
                // shows the same connection object as the session, not merely an equal one.
                if ((currentView instanceof ConnectionDetailsScreen) && NavigationBannerView.this.navigationSession != null && ((ConnectionDetailsScreen) currentView).connection == NavigationBannerView.this.navigationSession.connection) {
                    openConnection = true;
                }
                NavigationScreen navScreen = new NavigationScreen(null);
                Bundle args = MapScreen.createArguments("default");
                // The map screen keeps its start/stop button. When it is opened from the matching
                // details screen, its details action acts as back.
                args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false);
                args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", openConnection);
                args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
                navScreen.setArguments(args);
                nav.showView(navScreen, 7);
            }
        }
    }
}
