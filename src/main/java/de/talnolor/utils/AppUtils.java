/*
 * Collects static helpers used across the app. They cover build facts read through lazily
 * evaluated getters, process-wide flags, device and permission checks, hand-off to the main
 * thread, resource lookups, one shared progress dialog, and intents that open other apps. Many
 * public methods forward to a single underlying helper. All thread helpers share one Handler on
 * the main looper. Every other-app helper goes through start, which adds FLAG_ACTIVITY_NEW_TASK
 * for non-activity contexts and turns a missing target app into false.
 */
package de.talnolor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import de.talnolor.android.BuildConfig;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * App-wide helpers: build info, device state, permissions, the UI thread and intents to other apps.
 */
public final class AppUtils {

    /**
     * Four names for the same BuildConfig.DEBUG value.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final boolean debug = BuildConfig.DEBUG;
    public static final boolean isDebug = BuildConfig.DEBUG;
    public static final boolean loggingEnabled = BuildConfig.DEBUG;

    /** Set by the main activity from the TABLET_ENABLED config key and the screen type. */
    public static boolean isTablet;
    public static boolean isLargeTablet;

    /**
     * These process-wide flags start out false; no code in this class sets them.
     */
    public static boolean showScreensAsDialog;
    public static boolean useToolbarDialog;
    public static boolean useToolbarDialogs;
    public static boolean refreshOnResult;
    public static boolean mapDisabled;
    public static boolean isMapDisabled;
    public static boolean mapsUnavailable;
    public static boolean mapUnsupported;
    public static boolean mapCommandHidden;
    public static boolean limitedMode;
    public static boolean isLiveMapDisabled;
    public static boolean navigationDisabled;
    public static final boolean isAndroidWearSupported = BuildConfig.HAS_WEAR;

    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread in
     * posting order.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Each Lazy runs its getter once, on first access, and returns the cached result afterwards;
     * the public getters cast that result to the expected type.
     */
    private static final Lazy<Object> hciVersion = LazyKt.lazy(BuildConfigStringGetter.hciVersion);
    private static final Lazy<Object> hciVersionNumber = LazyKt.lazy(VersionNumberGetter.instance);
    private static final Lazy<Object> versionCode = LazyKt.lazy(TalnolorVersionCodeGetter.instance);
    private static final Lazy<Object> buildYear = LazyKt.lazy(BuildConfigStringGetter.buildYear);
    private static final Lazy<Object> versionLabel = LazyKt.lazy(BuildConfigStringGetter.buildVersionLabel);
    private static final Lazy<Object> flavor = LazyKt.lazy(BuildConfigStringGetter.flavor);
    private static final Lazy<Object> jobVariant = LazyKt.lazy(BuildConfigStringGetter.buildJobVariant);

    /** The push customer type where the config gives none: the application id. */
    public static final Lazy<String> defaultCustomerType = LazyKt.lazy(BuildConfigStringGetter.applicationId);
    /** Added to a configured push customer type: the build's job variant ("" for none). */
    public static final Lazy<String> customerTypeSuffix = LazyKt.lazy(BuildConfigStringGetter.buildJobVariant);
    /** The build's own lines for the info screen, after the version ("" for none). */
    public static final Lazy<Object> HAF_INFO_LIB_LICENSE = LazyKt.lazy(BuildConfigStringGetter.buildDevelopInfo);

    /**
     * Private constructor: the class has no instances, and every member is static.
     */
    private AppUtils() {
    }

    /**
     * Reads the properties file res/raw/NAME of the app. Returns null when there is no such
     * resource or it can't be read.
     */
    public static Properties loadProperties(Context context, String name) {
        // getIdentifier returns 0 when no raw resource has that name; this is logged and answered
        // with null rather than an exception.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            Log.e("AppUtils", "missing raw resource " + name);
            return null;
        }
        Properties properties = new Properties();
        // try-with-resources closes the stream whether load succeeds or throws.
        try (InputStream in = context.getResources().openRawResource(id)) {
            properties.load(in);
            return properties;
        } catch (IOException e) {
            Log.e("AppUtils", "could not read " + name, e);
            return null;
        }
    }

    // ---- build info

    public static String getHciVersion() {
        // Casts the cached value; a ClassCastException would surface here if the getter supplied
        // another type.
        return (String) hciVersion.getValue();
    }

    public static String getVersion() {
        return getHciVersion();
    }

    public static String getServerUrl() {
        return getHciVersion();
    }

    public static String getClientId() {
        return getHciVersion();
    }

    public static String getLanguage() {
        return getHciVersion();
    }

    public static double getHciVersionNumber() {
        return (Double) hciVersionNumber.getValue();
    }

    public static double getServerVersion() {
        return getHciVersionNumber();
    }

    public static double getDensity() {
        return getHciVersionNumber();
    }

    public static double getScreenDensity() {
        return getHciVersionNumber();
    }

    public static int getVersionCode() {
        return (Integer) versionCode.getValue();
    }

    public static int getClientIndex() {
        return getVersionCode();
    }

    /** The version name, with the build label ("4.7.0 (43)") when full, else the bare number. */
    public static String getVersionName(boolean full) {
        // The name is cut at the first space when full is false. When the name has no space,
        // indexOf gives -1 and the name is returned whole either way.
        String name = BuildConfig.VERSION_NAME;
        int space = name.indexOf(' ');
        return full || space < 0 ? name : name.substring(0, space);
    }

    public static String getAppVersion(boolean full) {
        return getVersionName(full);
    }

    public static String getAppName() {
        return (String) versionLabel.getValue();
    }

    public static String getCopyrightYear() {
        return (String) buildYear.getValue();
    }

    public static String getCopyright() {
        return getCopyrightYear();
    }

    public static String getCopyrightText() {
        return getCopyrightYear();
    }

    public static String getCopyrightInfo() {
        return getCopyrightYear();
    }

    /** The keys of this build's variant (flavor, then job variant), for variant resource files. */
    public static String[] getVariantKeys() {
        List<String> keys = new ArrayList<>();
        // Empty values are dropped and the order stays flavor, then job variant. For example,
        // flavor "x" with an empty job variant gives {"x"}.
        for (Object key : new Object[]{flavor.getValue(), jobVariant.getValue()}) {
            if (!((String) key).isEmpty()) {
                keys.add((String) key);
            }
        }
        return keys.toArray(new String[0]);
    }

    public static String[] getResourceSuffixes() {
        return getVariantKeys();
    }

    /**
     * Whether the app runs embedded in a host app (the host then hears of no app close); this
     * build is an app of its own.
     */
    public static boolean isEmbedded() {
        return false;
    }

    /**
     * Whether the map offers indoor floors (the floor chooser and its tile layers): in every build.
     */
    public static boolean isIndoorSupported(Context context) {
        return true;
    }

    public static boolean isWearSupported() {
        return BuildConfig.HAS_WEAR;
    }

    public static boolean hasWearSupport() {
        return BuildConfig.HAS_WEAR;
    }

    public static boolean isWearAvailable() {
        return BuildConfig.HAS_WEAR;
    }

    /**
     * Favorite locations are mirrored to a watch only in builds with watch support.
     */
    public static boolean isFavoriteSyncEnabled() {
        return BuildConfig.HAS_WEAR;
    }

    /**
     * The stored locations are synced through the journey-planner backend's location lookups, so only
     * while it is switched on (HCI_ENABLED=1 in the app's config).
     */
    public static boolean isHistorySyncEnabled(Context context) {
        // The file is read again on every call. A missing or unreadable file, or an absent key,
        // counts as disabled; trim also lets a value like " 1 " count as enabled.
        Properties config = loadProperties(context, "haf_config_merge");
        return config != null && "1".equals(config.getProperty("HCI_ENABLED", "0").trim());
    }

    // ---- threads

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline, before this method returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * Runs the runnable on the UI thread and, called from another thread, waits until it has run (the
     * link handlers' worker threads use the progress dialog that it shows right after).
     */
    public static void executeOnUiThread(Runnable runnable) {
        // The FutureTask lets the caller block in get until the runnable has finished on the UI
        // thread. Called on the UI thread itself, the task has already run inline, so get returns
        // at once.
        java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<>(runnable, null);
        runOnUiThread(task);
        try {
            task.get();
        } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
            // ExecutionException carries whatever the runnable threw; both cases are rethrown
            // unchecked with the cause attached.
            throw new RuntimeException(e);
        }
    }

    public static void postToUiThread(Runnable runnable) {
        // This always queues, even on the UI thread, so the runnable runs only after the current
        // message has finished, unlike runOnUiThread.
        uiHandler.post(runnable);
    }

    public static void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void runOnHandler(Handler handler, Runnable runnable) {
        // Same inline-or-post choice as runOnUiThread, but for the given handler's looper.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        // Starts a new, unpooled thread for every call.
        new Thread(runnable).start();
    }

    /** Queues the task on the UI thread, to run once the caller's turn is done (the tasks show screens; EvvoBexRunnable starts its own thread for the search). */
    public static void executeTask(Runnable runnable) {
        uiHandler.post(runnable);
    }

    // ---- device state

    public static boolean isOnline(Context context) {
        // A missing connectivity service and no active network both count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isDeviceOnline(Context context) {
        return isOnline(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }

    public static boolean hasNetworkConnection(Context context) {
        return isOnline(context);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location off.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRightToLeft(Context context) {
        return isRtl(context);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean isGranted(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean canSendSms(Context context) {
        return hasSmsApp(context);
    }

    public static boolean hasSmsApp(Context context) {
        // The empty smsto: URI only asks whether some app can send SMS; nothing is sent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canMakePhoneCalls(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE marks a device without telephony, such as a Wi-Fi-only tablet.
        return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isSpeechAvailable(Context context) {
        // True when at least one installed activity handles the speech recognition intent.
        return !context.getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    // ---- resources and views

    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, references are followed. If the theme lacks the attribute,
        // the fresh TypedValue keeps resourceId 0, which is returned.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static int getAttr(Context context, int attr) {
        return getAttrResourceId(context, attr);
    }

    public static int[] getResourceIdArray(Context context, int arrayRes, int defaultId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // Entries that are not resource references get defaultId.
            ids[i] = array.getResourceId(i, defaultId);
        }
        // After recycle, the TypedArray goes back to the pool and must not be read again.
        array.recycle();
        return ids;
    }

    public static int dp(Context context, int dp) {
        // For example, 3 dp at density 2.75 gives round(8.25) = 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static ProgressDialog progressDialog;

    /**
     * Shows a spinning progress dialog with the message (one at a time) until hideProgress.
     */
    public static void showProgress(Context context, String message) {
        // Dismissing any earlier dialog first keeps at most one dialog on screen, and its
        // reference is not overwritten while it is still shown.
        hideProgress();
        // The dialog is indeterminate with an empty title; the static field holds it until
        // hideProgress.
        progressDialog = ProgressDialog.show(context, "", message, true);
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // The window token of any attached view identifies the window whose keyboard closes; a
            // null view does nothing.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // Focus is requested first because the input method attaches to the focused view.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * On a screen change: the frame keeps its screens, but no focused field and no open keyboard of the
     * screen before stay behind.
     */
    public static void clearContentFrame(Activity activity, ViewGroup frame) {
        // Focus is cleared before the keyboard is hidden, so no field of the previous screen can
        // reopen it.
        frame.clearFocus();
        hideKeyboard(activity, frame);
    }

    public static File createImageFile() throws IOException {
        // The file goes in the default temp directory. createTempFile also adds random characters
        // after the prefix, so two calls in the same millisecond still get distinct files.
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg");
    }

    public static Intent createSpeechIntent(String languageModel) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel);
        return intent;
    }

    // ---- other apps

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no calling task to put it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "no app for " + intent);
            return false;
        }
    }

    public static void openAppSettings(Context context) {
        // A package: URI naming this app opens its system details page.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean openExternalUrl(Context context, String url) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openUrlExternally(Context context, String url) {
        return openExternalUrl(context, url);
    }

    public static boolean openUrl(Context context, String url, int flags, int unused) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The caller's flags are added to those of the view intent before it is started.
        intent.addFlags(flags);
        return start(context, intent);
    }

    public static boolean openInBrowser(Context context, String url, int flags, int unused) {
        return openUrl(context, url, flags, unused);
    }

    public static boolean openAppLink(Context context, String url) {
        return openExternalUrl(context, url);
    }

    public static boolean openUniversalLink(Context context, String url, int flags) {
        return openUrl(context, url, flags, 0);
    }

    public static boolean openPhoneApp(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the number in the dialer and places no call.
        return start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void dialPhoneNumber(Context context, String phoneNumber) {
        openPhoneApp(context, phoneNumber);
    }

    public static boolean openSmsApp(Context context, String message, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        // sms_body is the extra that messaging apps take as prefilled text.
        intent.putExtra("sms_body", message);
        return start(context, intent);
    }

    public static void sendSms(Context context, String text, String phoneNumber) {
        openSmsApp(context, text, phoneNumber);
    }

    public static void sendMail(Context context, String subject, String text, String chooserTitle, int unused) {
        // The mailto: URI narrows the choice to email apps; start is given the chooser, not the
        // mail intent itself.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, chooserTitle));
    }

    public static void shareText(Context context, String subject, String text, String chooserTitle, int unused) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text/plain type with a subject and text lets any app that accepts shared text appear
        // in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, chooserTitle));
    }
}
