package de.talnolor.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import stubs.StandInServers;

/**
 * Starts the app under Robolectric as a user would: the stand-in servers from stubs/ on loopback, the
 * Application, the launcher activity; prints the texts on screen and saves a screenshot, then follows the
 * steps of the file named by -Dsteps (one a line: "tap id:NAME", "tap text:TEXT" (a text or an icon's description; a view
 * outside the window is scrolled into it first), "type id:NAME TEXT",
 * "back", "drawer", "menu TITLE" (the options menu's item), "intent URI" or "intent ACTION" (an intent delivered to
 * the activity, as a link or another app sends it), "position LAT LON" (the device's GPS reports it), "wait",
 * "wait MINUTES" (the device's clock moves on that many minutes; the alarms that come due meanwhile go off)),
 * printing the screen (and a toast that showed) and saving a screenshot after each. A permission the app asks
 * for is allowed, as a user tapping "Allow" would. -Dconfig=KEY=VALUE,... sets config switches before the start,
 * -Dqualifiers=... the screen's Robolectric qualifiers (e.g. w1024dp-h768dp-land).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    private final File screens = new File(System.getProperty("talnolor.root", "."), "build/app/target/screens");
    private Activity activity;
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller;
    private int step;
    private ShadowActivity.PermissionsRequest answered;
    private android.widget.Toast shownToast;

    @Test
    public void start() throws Exception {
        // -Dconfig=KEY=VALUE,... sets config switches, -Dqualifiers=... the screen (as Robolectric's qualifiers)
        for (String entry : System.getProperty("config", "").split(",")) {
            if (entry.contains("=")) {
                app.navigation.TalnolorConfig.instance.store.properties.setProperty(
                        entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
            }
        }
        if (!System.getProperty("qualifiers", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        StandInServers.start();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The activity binds the navigation service, the network maps' list the download service; Robolectric hands a
        // bound service's binder over only when told, so each service is created and its binder handed over as Android would.
        Intent service = new Intent(context, app.navigation2.NavigationService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.setupService(app.navigation2.NavigationService.class).onBind(service));
        Intent download = new Intent(context, app.map.MapDownloadService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(download,
                download.getComponent(), Robolectric.setupService(app.map.MapDownloadService.class).onBind(download));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, PackageManager.MATCH_ALL);
        String name = found.isEmpty() ? "de.talnolor.main.TalnolorApp" : found.get(0).activityInfo.name;
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, launcher.setClassName(context, name)).setup();
        activity = controller.get();
        // The messaging service's stand-in hands the app its device token, as the service does on a first start
        stubs.PushDeliveryStandIn.issueToken(context);
        show("start");
        String steps = System.getProperty("talnolor.steps", "");
        if (steps.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            follow(line);
            show(line);
        }
    }

    private void follow(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "tap":
                View target = find(words.length > 2 ? words[1] + " " + words[2] : words[1], false);
                // A finger's tap on a disabled view does nothing; performClick would fire it all the same
                if (!target.isEnabled()) {
                    break;
                }
                if (target.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else {
                    target.performClick();
                }
                break;
            case "type":
                View typed = find(words[1], false);
                // A field made of a layout around its text field takes the text in that text field
                TextView field = typed instanceof TextView ? (TextView) typed : firstEditText(typed);
                field.setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                android.app.Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "drawer":
                DrawerLayout drawer = findDrawer(activity.getWindow().getDecorView());
                drawer.openDrawer(android.view.Gravity.START, false);
                break;
            case "menu":
                android.view.Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
                for (int i = 0; i < menu.size(); i++) {
                    if (line.substring(5).contentEquals(menu.getItem(i).getTitle())) {
                        menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                    }
                }
                break;
            case "intent":
                String uri = line.substring(7);
                controller.newIntent(uri.contains(":") ? new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)) : new Intent(uri));
                break;
            case "position":
                de.talnolor.main.AppStartTest.positionAt(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "wait":
                for (int minute = 0; words.length > 1 && minute < Integer.parseInt(words[1]); minute++) {
                    minutePasses();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle();
        // An activity recreated by the step (a new theme) is the one on screen
        activity = controller.get();
    }

    /**
     * The device's clock moves on a minute: to each alarm that comes due meanwhile, in the order of their times, which
     * goes off with the clock at its time, then on to the minute's end (by the main looper's clock, which the settling
     * after each alarm moves on too).
     */
    private void minutePasses() {
        AlarmManager manager = (AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = Shadows.shadowOf(manager);
        long end = android.os.SystemClock.elapsedRealtime() + 60000;
        java.util.Optional<ShadowAlarmManager.ScheduledAlarm> due;
        while ((due = alarms.getScheduledAlarms().stream()
                .filter(alarm -> ahead(alarm) < end - android.os.SystemClock.elapsedRealtime())
                .min(java.util.Comparator.comparingLong(StartApp::ahead))).isPresent()) {
            // The zone moves in whole seconds: the clock moves on to the end of the second the alarm is due in
            clockMoves(manager, Math.max(0, (ahead(due.get()) + 999) / 1000 * 1000));
            // The alarms for a time of day were set anew as the zone moved: the first of them all is the one due
            alarms.fireAlarm(alarms.getScheduledAlarms().stream().min(java.util.Comparator.comparingLong(StartApp::ahead)).get());
            settle();
        }
        clockMoves(manager, Math.max(0, end - android.os.SystemClock.elapsedRealtime()));
    }

    /**
     * The clock moves on whole seconds: the app and the stand-ins read the time of day in the default zone, so the zone
     * moves on, and the alarms set for a time of day (RTC) come as much closer, the others as the main looper's clock (the
     * time since boot) moves on.
     */
    private void clockMoves(AlarmManager manager, long millis) {
        int offset = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) + (int) millis;
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(offset,
                java.time.ZoneId.ofOffset("GMT", java.time.ZoneOffset.ofTotalSeconds(offset / 1000)).getId()));
        Shadows.shadowOf(manager).getScheduledAlarms().stream().filter(alarm -> alarm.type <= AlarmManager.RTC)
                .forEach(alarm -> manager.setExact(alarm.type, alarm.triggerAtTime - millis, alarm.operation));
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** How long until the alarm is due: a wall-clock (RTC) alarm's by the clock, another's by the time since boot. */
    private static long ahead(ShadowAlarmManager.ScheduledAlarm alarm) {
        return alarm.triggerAtTime
                - (alarm.type <= AlarmManager.RTC ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime());
    }

    /** The window on top: the last dialog that still shows, else the activity's. */
    private View root() {
        android.app.Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static android.app.Dialog topDialog() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View find(String selector, boolean scroll) {
        View root = root();
        if (selector.startsWith("id:")) {
            int id = activity.getResources().getIdentifier(selector.substring(3), "id", activity.getPackageName());
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View view : all) {
                if (view.getId() == id && onScreen(view, scroll)) {
                    return view;
                }
            }
        } else if (selector.startsWith("text:")) {
            String text = selector.substring(5);
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View view : all) {
                // A text, or an icon's description (what a screen reader reads out for it)
                CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
                if (!(view instanceof EditText) && shown != null && text.contentEquals(shown) && onScreen(view, scroll)) {
                    View clickable = view;
                    // A list's row takes the tap as its list's item
                    while (!clickable.isClickable() && clickable.getParent() instanceof View
                            && !(clickable.getParent() instanceof android.widget.AdapterView)) {
                        clickable = (View) clickable.getParent();
                    }
                    if (clickable.getParent() instanceof android.widget.AdapterView) {
                        return clickable;
                    }
                    return clickable.isClickable() ? clickable : view;
                }
            }
        }
        if (!scroll) {
            // None within the window: one outside it, scrolled into it as a user scrolls to it
            return find(selector, true);
        }
        throw new IllegalArgumentException("no view on screen for " + selector);
    }

    /**
     * Shown, and within the window: a pager's pages beside the one on screen are shown but out of a finger's reach. With
     * scroll, a shown view outside the window is first scrolled into it by the scrolling views around it.
     */
    private static boolean onScreen(View view, boolean scroll) {
        if (scroll && view.isShown()) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        }
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static EditText firstEditText(View view) {
        List<View> all = new ArrayList<>();
        collect(view, all);
        for (View inner : all) {
            if (inner instanceof EditText) {
                return (EditText) inner;
            }
        }
        throw new IllegalArgumentException("no text field in " + view);
    }

    private static DrawerLayout findDrawer(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = findDrawer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private void settle() {
        // The main looper's clock moves on as real time does, so animations (the drawer's) run to their end.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            allowRequestedPermissions();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private void allowRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("(allowed: " + String.join(", ", request.requestedPermissions) + ")");
    }

    private void show(String title) throws Exception {
        settle();
        View root = root();
        System.out.println("=== " + (step == 0 ? "" : step + ": ") + title);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            System.out.println("(toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
        }
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View view : all) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                String kind = view instanceof EditText ? "[field] " : view.isClickable() ? "[button] " : "";
                System.out.println(kind + ((TextView) view).getText());
            }
        }
        screens.mkdirs();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, "step" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
        step++;
    }
}
