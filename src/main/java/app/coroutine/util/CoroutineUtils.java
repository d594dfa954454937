package app.coroutine.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import app.navigation.SettingsHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.binding.SingleEvent;
import app.kernel.RequestStatus;
import app.kernel.ValidationResult;
import app.navigation.NetworkException;
import app.navigation.TalnolorException;
import app.widget.WidgetScheduler;
import de.talnolor.utils.AppUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * Small helpers shared across the app: Kotlin runtime calls, LiveData bindings for views, toasts,
 * reflection, streams and strings.
 */
public final class CoroutineUtils {

    private CoroutineUtils() {
    }

    // ---- Kotlin runtime

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> createLazy(Function0<? extends T> initializer) {
        return lazy(initializer);
    }

    public static <T> Lazy<T> lazyValue(Function0<? extends T> initializer) {
        return lazy(initializer);
    }

    public static <T> Lazy<T> lazyProvider(Function0<? extends T> initializer) {
        return lazy(initializer);
    }

    /** Runs the task on a background thread of its own. */
    public static void runAsync(Function0<?> task) {
        AppUtils.runInBackground(task::invoke);
    }

    /** The same as runAsync: LogDetailsActivity loads a log entry this way. */
    public static void launch(Function0<?> task) {
        runAsync(task);
    }

    /** Runs the task on a background thread, then hands its result to the callback on the UI thread. */
    public static <T> void launchAsync(Function0<? extends T> task, kotlin.jvm.functions.Function1<? super T, ?> callback) {
        AppUtils.runInBackground(() -> {
            T result = task.invoke();
            AppUtils.runOnUiThread(() -> callback.invoke(result));
        });
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    /** The initial capacity of a hash map that holds the given number of entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    public static <T> T withContext(CoroutineContext context, Function2 block, Continuation<? super T> continuation) {
        return (T) BuildersKt.withContext(context, block, continuation);
    }

    public static <T> T runBlocking(Function2 block) {
        try {
            return (T) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- services: plug-ins that the app uses when they are present

    /** Feature 2: the app's own ticket service; feature 3: the ticket shop connector. */
    public static final int FEATURE_APP_SERVICE = 2;
    public static final int FEATURE_TICKET_CONNECTOR = 3;

    private static final java.util.Map<Class<?>, Object> services = new java.util.HashMap<>();

    /**
     * The implementation of the service class: one given to registerService, else the first plug-in that
     * the class path lists for it (java.util.ServiceLoader), made once; null if there is none.
     */
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null && !services.containsKey(type)) {
            java.util.Iterator<T> plugins = java.util.ServiceLoader.load(type, type.getClassLoader()).iterator();
            service = plugins.hasNext() ? plugins.next() : null;
            services.put(type, service);
        }
        return type.cast(service);
    }

    /** Whether the feature's service (FEATURE_APP_SERVICE, FEATURE_TICKET_CONNECTOR) is present. */
    public static boolean isServiceSupported(int feature) {
        switch (feature) {
            case FEATURE_APP_SERVICE:
                return getService(AppService.class) != null;
            case FEATURE_TICKET_CONNECTOR:
                return getService(de.talnolor.ticketing.TicketEosConnector.class) != null;
            default:
                return false;
        }
    }

    /** Puts the service in use: getService of its class and of its superclasses returns it from now on. */
    public static synchronized void registerService(Context context, Object service) {
        for (Class<?> type = service.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            services.put(type, service);
        }
    }

    /**
     * Web tickets are fetched by the app itself where the config names the page they are loaded
     * from (TICKETING_WEB_LOAD_TICKETS_URL); without it the web ticket shop is switched off.
     */
    public static boolean isTicketFetchingEnabled() {
        return app.navigation.SettingsHolder.instance != null && app.navigation.SettingsHolder.instance.containsKey("TICKETING_WEB_LOAD_TICKETS_URL");
    }

    // ---- reflection

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Field findField(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    public static Object getFieldValue(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    // ---- results

    /** The data of a successful result, else the default. */
    public static <T> T resultOrDefault(app.display.Result<? extends T> result, T defaultValue) {
        return result instanceof app.display.Result.Success ? ((app.display.Result.Success<? extends T>) result).data : defaultValue;
    }

    // ---- streams

    public static long copyTo(InputStream in, OutputStream out, int bufferSize, int defaults) {
        return ByteStreamsKt.copyTo(in, out, bufferSize > 0 ? bufferSize : 8192);
    }

    /** The greatest element by natural order, or null for an empty array. */
    public static <T extends Comparable<? super T>> T maxOrNull(T[] array) {
        T max = null;
        for (T element : array) {
            if (max == null || element.compareTo(max) > 0) {
                max = element;
            }
        }
        return max;
    }

    // ---- strings

    /** HTTP headers as "Name: value" lines. */
    public static String headersToText(java.util.Map<String, String> headers) {
        StringBuilder text = new StringBuilder();
        for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
            text.append(header.getKey()).append(": ").append(header.getValue()).append("\n");
        }
        return text.toString();
    }

    /** Reads "Name: value" lines back into a map. */
    public static java.util.Map<String, String> parseHeaders(List<String> lines) {
        java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
        for (String line : lines) {
            int separator = line.indexOf(": ");
            if (separator > 0) {
                headers.put(line.substring(0, separator), line.substring(separator + 2));
            }
        }
        return headers;
    }

    /**
     * Splits at each character that the separators hold (Location reads its fields with "\n\u00A7":
     * either a line break or a section sign ends a field); empty fields are kept.
     */
    public static String[] split(String text, String separators) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (separators.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    public static String join(Object[] parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts[i]);
        }
        return builder.toString();
    }

    public static String joinToString(Object[] parts, String separator) {
        return join(parts, separator);
    }

    public static String arrayToString(Object[] parts, String separator) {
        return parts == null ? null : join(parts, separator);
    }

    /** Reads "key=value" lines into a map; a value runs from the first '=' to the line's end. */
    public static java.util.Map<String, String> parseQueryString(String query) {
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        for (String line : query.split("\n")) {
            int separator = line.indexOf('=');
            if (separator > 0) {
                values.put(line.substring(0, separator), line.substring(separator + 1));
            }
        }
        return values;
    }

    public static int indexOf(Object[] array, Object element) {
        for (int i = 0; i < array.length; i++) {
            if (element == null ? array[i] == null : element.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    public static Object getArg(Object[] args, int index) {
        return args != null && index < args.length ? args[index] : null;
    }

    public static Object getFirstArg(Object[] args) {
        return getArg(args, 0);
    }

    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }

    public static boolean isTrue(Boolean value) {
        return toBoolean(value);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Integer getIntegerOrNull(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optInt(key) : null;
    }

    public static Double getDoubleOrNull(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optDouble(key) : null;
    }

    public static String getString(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : defaultValue;
    }

    public static String getColumnString(Cursor cursor, String column, String defaultValue) {
        return getString(cursor, column, defaultValue);
    }

    // ---- resources

    /** The scheduler of the home-screen widgets' redrawing. */
    public static WidgetScheduler getWidgetScheduler(Context context) {
        return new WidgetScheduler(context);
    }

    /**
     * The app's user agent: name and version of the app, Android release and device model, e.g.
     * "Name/4.7.0 (Android 13; Model)". Web screens and the HCI client name the app with it.
     */
    public static String getUserAgent(Context context) {
        return AppUtils.getAppName() + "/" + AppUtils.getAppVersion(false)
                + " (Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + ")";
    }

    /** The string resource of the given name, or the fallback if the app has none. */
    public static String getStringByName(Context context, String name, String fallback) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? resources.getString(id) : fallback;
    }

    public static String getStringByKey(Context context, String name, String fallback) {
        return getStringByName(context, name, fallback);
    }

    /** The string resource of the given name, or null if the app has none. */
    public static String getResourceString(Context context, String name, int defaults) {
        return getStringByName(context, name, null);
    }

    public static String getResourceStringOrDefault(Context context, String name, String fallback) {
        return getStringByName(context, name, fallback);
    }

    /**
     * The first day from first to last, not before the day of start (when given), that the test
     * accepts; null when none does or the range is missing. A subscription's next departure is
     * looked for so among its operating days.
     */
    public static app.data.push.CalendarDate findOperatingDay(app.data.push.CalendarDate first, app.data.push.CalendarDate last,
            app.data.push.CalendarDate start, kotlin.jvm.functions.Function1<? super app.data.push.CalendarDate, Boolean> test) {
        if (first == null || last == null) {
            return null;
        }
        int from = start != null ? Math.max(first.getDays(), start.getDays()) : first.getDays();
        for (int day = from; day <= last.getDays(); day++) {
            app.data.push.CalendarDate date = new app.data.push.CalendarDate(day, 0);
            if (test.invoke(date)) {
                return date;
            }
        }
        return null;
    }

    /** A library's version as the licence and version lists show it after the name: "(1.2)"; "" for none. */
    public static CharSequence formatVersion(String version) {
        return version == null || version.isEmpty() ? "" : "(" + version + ")";
    }

    /** Shows the text under the title in a dialog with an OK button; its links can be tapped. */
    public static void showTextDialog(Context context, CharSequence title, CharSequence text) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        }
    }

    /**
     * Opens the URL in the app that handles it; without allowBrowser only an app other than a web
     * browser may take it. False when none can.
     */
    public static boolean openDeepLink(Context context, String url, boolean allowBrowser) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        if (!allowBrowser) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** The plain text of an HTML text ("" for null). */
    public static String displayText(String html) {
        return html == null ? "" : fromHtml(html).toString();
    }

    /** Shows an HTML text in the view. */
    public static void applyText(TextView view, String html) {
        view.setText(fromHtml(html));
    }

    /** The run of digits, or of other characters, that starts at the index. */
    public static String getChunk(String text, int length, int index) {
        boolean digits = isDigit(text.charAt(index));
        int end = index + 1;
        while (end < length && isDigit(text.charAt(end)) == digits) {
            end++;
        }
        return text.substring(index, end);
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static int compareStrings(String a, String b) {
        return a.compareToIgnoreCase(b);
    }

    /** The message shown for a failed request: the string haf_error_code_CODE. */
    public static CharSequence getErrorMessage(Context context, RequestStatus status) {
        String text = getStringByName(context, "haf_error_code_" + status.state.name(), null);
        return text != null ? text : getStringByName(context, "haf_error_code_UNKNOWN", status.state.name());
    }

    /**
     * The message for a request the user has not filled in (haf_error_INPUT_INCOMPLETE_START and
     * so on: which of start and destination is missing). The location, given for other kinds of
     * invalid input, is not part of these messages.
     */
    public static String buildSearchError(Context context, ValidationResult result, Object invalidLocation) {
        return getStringByName(context, "haf_error_" + result.name(), context.getString(de.talnolor.common.R.string.haf_error_code_REQUEST_INCOMPLETE));
    }

    /** The message shown for a failed push request: the server's text that the exception carries. */
    public static CharSequence createErrorMessage(Context context, TalnolorException exception) {
        return exception.message;
    }

    /** The message shown for a failed download: as for a request that ended in HTTP_ERROR. */
    public static CharSequence createErrorMessage(Context context, NetworkException exception) {
        return getErrorMessage(context, new RequestStatus(RequestStatus.ErrorCode.HTTP_ERROR, exception.message));
    }

    public static CharSequence getErrorText(Context context, RequestStatus status) {
        return getErrorMessage(context, status);
    }

    public static CharSequence getStatusMessage(Context context, RequestStatus status) {
        return getErrorMessage(context, status);
    }

    public static CharSequence errorText(Context context, RequestStatus status) {
        return getErrorMessage(context, status);
    }

    public static CharSequence describeError(Context context, RequestStatus status) {
        return getErrorMessage(context, status);
    }

    // ---- messages

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int textId, int duration) {
        Toast.makeText(context, textId, duration).show();
    }

    public static void showToastRes(Context context, int textId, int duration) {
        showToast(context, textId, duration);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int textId, int duration) {
        showToast(context, textId, duration);
    }

    public static void showMessage(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    /**
     * Tells the user that the server asks for a newer app version (annotated) or refuses this one (denied); the button goes on.
     * Shown from the main thread, as ClientUpdateTask calls it from the startup tasks' thread.
     */
    public static void showVersionDialog(Context activity, app.clientinfo.ClientInfo.VersionState state,
                                         android.content.DialogInterface.OnClickListener onContinue) {
        AppUtils.runOnUiThread(() -> new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(state == app.clientinfo.ClientInfo.VersionState.DENIED ? de.talnolor.android.R.string.haf_version_denied : de.talnolor.android.R.string.haf_version_annotated)
                .setPositiveButton(android.R.string.ok, onContinue)
                .setCancelable(false)
                .show());
    }

    /** A subscription (alert) could not be made: a toast, long or short. */
    public static void showSubscribeError(Context context, boolean longDuration) {
        showToast(context, de.talnolor.common.R.string.haf_error_push, longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static Snackbar makeSnackbar(View view, int textId, int duration) {
        return Snackbar.make(view, textId, duration);
    }

    public static Snackbar makeSnackbar(View view, CharSequence text, int duration) {
        return createSnackbar(view, text, duration);
    }

    public static Snackbar createSnackbar(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    // ---- swipe refresh

    public static void styleSwipeRefresh(SwipeRefreshLayout layout) {
        TypedValue accent = new TypedValue();
        layout.getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        layout.setColorSchemeColors(accent.data);
    }

    public static void styleRefreshLayout(SwipeRefreshLayout layout) {
        styleSwipeRefresh(layout);
    }

    public static void configureSwipeRefresh(SwipeRefreshLayout layout) {
        styleSwipeRefresh(layout);
    }

    public static void setupSwipeRefresh(SwipeRefreshLayout layout) {
        styleSwipeRefresh(layout);
    }

    public static void applyRefreshStyle(SwipeRefreshLayout layout) {
        styleSwipeRefresh(layout);
    }

    /** A scope on the main thread, for work started from views that updates them when done (map flyouts). */
    public static kotlinx.coroutines.CoroutineScope scope() {
        return kotlinx.coroutines.CoroutineScopeKt.MainScope();
    }

    // ---- LiveData

    public static <T> void observe(LiveData<T> data, LifecycleOwner owner, Observer<? super T> observer) {
        data.observe(owner, observer);
    }

    public static <T> void observe(LiveData<T> data, LifecycleOwner owner, String tag, Observer<? super T> observer, int defaults) {
        data.observe(owner, observer);
    }

    /** observe under a tag that names the observer (the form without the defaults mask). */
    public static <T> void observe(LiveData<T> data, LifecycleOwner owner, String tag, Observer<? super T> observer) {
        observe(data, owner, tag, observer, 0);
    }

    /** Hands each event's content once to the observer, for the given scope (default ""). */
    public static <T> void observeEvent(LiveData<SingleEvent<T>> events, LifecycleOwner owner, String scope, Observer<? super T> observer, int defaults) {
        String eventScope = scope != null ? scope : "";
        events.observe(owner, event -> {
            T content = event != null ? event.consumeForScope(eventScope) : null;
            if (content != null) {
                observer.onChanged(content);
            }
        });
    }

    /** observeEvent without the defaults mask. */
    public static <T> void observeEvent(LiveData<SingleEvent<T>> events, LifecycleOwner owner, String scope, Observer<? super T> observer) {
        observeEvent(events, owner, scope, observer, 0);
    }

    /** Hands each value to the observer, leaving out null. */
    public static <T> void observeNonNull(LiveData<T> data, LifecycleOwner owner, Observer<? super T> observer) {
        data.observe(owner, value -> {
            if (value != null) {
                observer.onChanged(value);
            }
        });
    }

    /** observeEvent in the default scope (its $default form, as the screens call it). */
    public static <T> void observeSingleEvent(LiveData<SingleEvent<T>> events, LifecycleOwner owner, Observer<? super T> observer) {
        observeEvent(events, owner, null, observer, 0);
    }

    /** See observeSingleEvent. */
    public static <T> void observeLiveData(LiveData<SingleEvent<T>> events, LifecycleOwner owner, Observer<? super T> observer) {
        observeSingleEvent(events, owner, observer);
    }

    /** See observeSingleEvent. */
    public static <T> void observeEvents(LiveData<SingleEvent<T>> events, LifecycleOwner owner, Observer<? super T> observer) {
        observeSingleEvent(events, owner, observer);
    }

    /** The image view shows the drawable (see bindImageView). */
    public static void bindImage(ImageView view, LifecycleOwner owner, LiveData<? extends Drawable> drawable) {
        bindImageView(view, owner, drawable);
    }

    /** The layout is shown while the value is true (see bindVisibility). */
    public static void bindLiveDataToLayout(View view, LifecycleOwner owner, LiveData<Boolean> visible) {
        bindVisibility(view, owner, visible);
    }

    public static <T> void postEvent(MutableLiveData<SingleEvent<T>> events, T content) {
        events.postValue(new SingleEvent<>(content));
    }

    /**
     * Transformations.map for an androidx.arch Function: lifecycle 2.6 keeps that overload only for
     * Kotlin (hidden from Java) and takes a Kotlin function instead.
     */
    public static <X, Y> LiveData<Y> map(LiveData<X> source, androidx.arch.core.util.Function<X, Y> mapper) {
        return androidx.lifecycle.Transformations.map(source, mapper::apply);
    }

    /** Transformations.switchMap for an androidx.arch Function (hidden from Java in lifecycle 2.6, as map). */
    public static <X, Y> LiveData<Y> switchMap(LiveData<X> source, androidx.arch.core.util.Function<X, LiveData<Y>> mapper) {
        return androidx.lifecycle.Transformations.switchMap(source, mapper::apply);
    }

    /** True while both sources are true. */
    public static LiveData<Boolean> and(LiveData<Boolean> first, LiveData<Boolean> second) {
        return combineLatest(first, second, (a, b) -> toBoolean(a) && toBoolean(b));
    }

    /** Holds the function of the latest values of both sources, recomputed when either changes. */
    public static <A, B, R> LiveData<R> combineLatest(LiveData<A> first, LiveData<B> second, Function2<? super A, ? super B, ? extends R> combiner) {
        MediatorLiveData<R> result = new MediatorLiveData<>();
        result.addSource(first, a -> result.setValue(combiner.invoke(a, second.getValue())));
        result.addSource(second, b -> result.setValue(combiner.invoke(first.getValue(), b)));
        return result;
    }

    public static <A, B, R> LiveData<R> combine(LiveData<A> first, LiveData<B> second, Function2<? super A, ? super B, ? extends R> combiner) {
        return combineLatest(first, second, combiner);
    }

    public static void bindVisibility(View view, LifecycleOwner owner, LiveData<Boolean> visible) {
        visible.observe(owner, value -> view.setVisibility(toBoolean(value) ? View.VISIBLE : View.GONE));
    }

    public static void bindVisible(View view, LifecycleOwner owner, LiveData<Boolean> visible) {
        bindVisibility(view, owner, visible);
    }

    public static void bindVisibilityTo(View view, LifecycleOwner owner, LiveData<Boolean> visible) {
        bindVisibility(view, owner, visible);
    }

    public static void bindEnabled(View view, LifecycleOwner owner, LiveData<Boolean> enabled) {
        enabled.observe(owner, value -> view.setEnabled(toBoolean(value)));
    }

    public static void bindChecked(CompoundButton button, LifecycleOwner owner, LiveData<Boolean> checked) {
        checked.observe(owner, value -> button.setChecked(toBoolean(value)));
    }

    /** Two-way: the button shows the data's value, and checking it writes it back. */
    public static void bindChecked(CompoundButton button, LifecycleOwner owner, MutableLiveData<Boolean> checked) {
        checked.observe(owner, value -> button.setChecked(toBoolean(value)));
        button.setOnCheckedChangeListener((view, isChecked) -> {
            if (toBoolean(checked.getValue()) != isChecked) {
                checked.setValue(isChecked);
            }
        });
    }

    /** The switch bound two-way to the data (see bindChecked). */
    public static void bindSwitch(CompoundButton button, LifecycleOwner owner, MutableLiveData<Boolean> checked) {
        bindChecked(button, owner, checked);
    }

    public static void bindText(TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> text) {
        text.observe(owner, view::setText);
    }

    /** An input field bound to data it may change: two-way, as bindEditText. */
    public static void bindText(EditText editText, LifecycleOwner owner, MutableLiveData<String> text) {
        bindEditText(editText, owner, text);
    }

    public static void bindLiveData(TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> text) {
        bindText(view, owner, text);
    }

    public static void bindTextView(TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> text) {
        bindText(view, owner, text);
    }

    public static void bindHeaderText(TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> text) {
        bindText(view, owner, text);
    }

    /** Two-way: the field shows the data's value, and typing writes it back. */
    public static void bindEditText(EditText editText, LifecycleOwner owner, MutableLiveData<String> text) {
        text.observe(owner, value -> {
            if (!String.valueOf(value).equals(editText.getText().toString()) && value != null) {
                editText.setText(value);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(text.getValue())) {
                    text.setValue(s.toString());
                }
            }
        });
    }

    public static void bindImageView(ImageView view, LifecycleOwner owner, LiveData<? extends Drawable> drawable) {
        drawable.observe(owner, view::setImageDrawable);
    }

    public static void bindDrawable(ImageView view, LifecycleOwner owner, LiveData<? extends Drawable> drawable) {
        bindImageView(view, owner, drawable);
    }

    public static void bindImageDrawable(ImageView view, LifecycleOwner owner, LiveData<? extends Drawable> drawable) {
        bindImageView(view, owner, drawable);
    }

    public static void bindRefreshing(SwipeRefreshLayout layout, LifecycleOwner owner, LiveData<Boolean> refreshing) {
        refreshing.observe(owner, value -> layout.setRefreshing(toBoolean(value)));
    }

    // ---- null-safe pairs

    /** The function of both values, or null if either is null. */
    public static <A, B, R> R letBoth(A first, B second, Function2<? super A, ? super B, ? extends R> block) {
        return first != null && second != null ? block.invoke(first, second) : null;
    }

    public static <A, B, R> R ifBothNotNull(A first, B second, Function2<? super A, ? super B, ? extends R> block) {
        return letBoth(first, second, block);
    }

    /**
     * A price given in the currency's minor unit (cents) as money text in the currency, e.g. 150
     * and "EUR" give "€1.50" (the order and symbol as the locale writes money). The locale is the
     * default one unless given (bit 4 of defaults: not given).
     */
    public static String formatPrice(Context context, int amount, String currency, java.util.Locale locale, int defaults) {
        java.text.NumberFormat format = java.text.NumberFormat.getCurrencyInstance((defaults & 4) != 0 || locale == null ? java.util.Locale.getDefault() : locale);
        java.util.Currency unit = java.util.Currency.getInstance(currency);
        format.setCurrency(unit);
        int digits = Math.max(unit.getDefaultFractionDigits(), 0);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(java.math.BigDecimal.valueOf(amount, digits));
    }

    /** An amount of money in the currency's minor unit, as formatPrice writes it. */
    public static String formatAmount(Context context, int amount, String currency, java.util.Locale locale, int defaults) {
        return formatPrice(context, amount, currency, locale, defaults);
    }

    /** The text of a price range from min to max (block formats it), or null unless both are known. */
    public static String formatPriceRange(Integer min, Integer max, Function2<? super Integer, ? super Integer, ?> block) {
        return (String) letBoth(min, max, block);
    }

    public static <A, B, R> R safeLet(A first, B second, Function2<? super A, ? super B, ? extends R> block) {
        return letBoth(first, second, block);
    }

    // ---- Kotlin runtime calls that the decompiled callers make through this helper

    /** The continuation intercepted by its dispatcher (kotlin.coroutines.intrinsics' intercepted). */
    public static <T> Continuation<T> wrapContinuation(Continuation<T> continuation) {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation);
    }

    /** Job.cancel's default form: the job is cancelled with the given cause (null for none). */
    public static void cancel(kotlinx.coroutines.Job job, java.util.concurrent.CancellationException cause, int defaultsMask, Object marker) {
        job.cancel((defaultsMask & 1) != 0 ? null : cause);
    }

    /** The elements of the nested collections, in order, as one list. */
    public static <T> List<T> flatten(Collection<? extends Collection<? extends T>> collections) {
        ArrayList<T> all = new ArrayList<>();
        for (Collection<? extends T> collection : collections) {
            all.addAll(collection);
        }
        return all;
    }

    // ---- requests

    /** A search time for a new request: the given time, or now when it is missing or past. */
    public static app.data.push.CalendarDate adjustRequestTime(app.data.push.CalendarDate requestTime) {
        app.data.push.CalendarDate now = new app.data.push.CalendarDate();
        return requestTime == null || requestTime.getTimeMillis() < now.getTimeMillis() ? now : requestTime;
    }

    /** The product bits boxed for a request's nullable products property (Kotlin's boxInt). */
    public static Integer formatProductBits(int productBits) {
        return Integer.valueOf(productBits);
    }

    /** See formatProductBits. */
    public static Integer productsFromBits(int productBits) {
        return formatProductBits(productBits);
    }

    /** See formatProductBits. */
    public static Integer productsToString(int productBits) {
        return formatProductBits(productBits);
    }

    /** A failed request's status: cancelled, no server connection or unknown, with the screen's message. */
    public static RequestStatus createErrorStatus(Exception exception, String message) {
        RequestStatus.ErrorCode code;
        if (exception instanceof java.util.concurrent.CancellationException) {
            code = RequestStatus.ErrorCode.CANCELLED;
        } else if (exception instanceof NetworkException) {
            code = RequestStatus.ErrorCode.SERVER_CONNECTION_ERROR;
        } else {
            code = RequestStatus.ErrorCode.UNKNOWN;
        }
        return new RequestStatus(code, message);
    }

    // ---- configured tab lists

    /** containsTab with the tag first. */
    public static boolean isTabOfType(String tab, String key) {
        return containsTab(key, tab);
    }

    /** The same as toTrackingType. */
    public static String getTabType(String tab) {
        return toTrackingType(tab);
    }

    // ---- text and views

    /** The text in bold, as the request log shows its keys. */
    public static CharSequence highlight(String text) {
        android.text.SpannableString bold = new android.text.SpannableString(text);
        bold.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, bold.length(), 0);
        return bold;
    }

    /** Sets the text of a TextView. */
    public static void setText(View view, String text) {
        ((TextView) view).setText(text);
    }

    /** The image of a dial's center view, which the avatar is lined up with; null for other views. */
    public static View findInnerView(View view) {
        return view instanceof de.talnolor.ui.view.DialCenterView ? ((de.talnolor.ui.view.DialCenterView) view).imageView : null;
    }

    /** Bytes as UTF-8 text. */
    public static String decodeBytes(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A form's data as the body that WebView.postUrl sends: its UTF-8 bytes. */
    public static byte[] encodePostData(String postData) {
        return postData != null ? postData.getBytes(java.nio.charset.StandardCharsets.UTF_8) : new byte[0];
    }

    /** See resultOrDefault. */
    public static <T> T orDefault(app.display.Result<? extends T> result, T defaultValue) {
        return resultOrDefault(result, defaultValue);
    }

    // ---- history tabs

    /** The type names the *_HISTORY_TABS settings list, by the tags of the tabs they add. */
    private static final Map<String, String> TAB_TYPES = new HashMap<>();

    static {
        TAB_TYPES.put("st", "STATION");
        TAB_TYPES.put("str", "STATIONTABLE");
        TAB_TYPES.put("loc", "LOCATION");
        TAB_TYPES.put("cro", "RELATION");
        TAB_TYPES.put("cr", "CONNECTION");
        TAB_TYPES.put("map", "MAP");
        TAB_TYPES.put("nearby", "NEARBY");
        TAB_TYPES.put("drag_and_drop", "DRAG_AND_DROP");
        TAB_TYPES.put("htd_topseller", "TICKET_TOPSELLER");
        TAB_TYPES.put("htd_favorites", "TICKET_FAVORITES");
    }

    /** The type of the tab with this tag, as tracking reports it (the tag itself if unknown). */
    public static String toTrackingType(String tag) {
        String type = TAB_TYPES.get(tag);
        return type != null ? type : tag;
    }

    /** Whether the setting (e.g. STATIONTABLE_HISTORY_TABS) lists the type of the tab with this tag. */
    public static boolean containsTab(String settingKey, String tag) {
        String type = TAB_TYPES.get(tag);
        return type != null && SettingsHolder.instance != null
                && Arrays.asList(SettingsHolder.instance.getStringArray(settingKey, "")).contains(type);
    }

    /** Whether the setting lists the type of any of the tabs with these tags. */
    public static boolean containsConfiguredTab(String settingKey, List<String> tags) {
        for (String tag : tags) {
            if (containsTab(settingKey, tag)) {
                return true;
            }
        }
        return false;
    }

    // ---- web pages

    /** Lets the page follow the dark theme: algorithmic darkening from API 33, forced darkening before. */
    public static void enableDarkMode(WebView webView) {
        if (Build.VERSION.SDK_INT >= 33) {
            webView.getSettings().setAlgorithmicDarkeningAllowed(true);
        } else if (Build.VERSION.SDK_INT >= 29) {
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
        }
    }

    /** A link the app's web view screen opens itself: it names the page to load in its url parameter. */
    public static boolean canOpenInWebView(Context context, android.net.Uri uri) {
        return uri != null && uri.isHierarchical() && uri.getQueryParameter("url") != null;
    }

    /** The web view screen was started for such a link (see canOpenInWebView). */
    public static boolean isTargetUrl(android.app.Activity activity, android.net.Uri data) {
        return canOpenInWebView(activity, data);
    }

    /** A web view as the app's screens use it: scripts and DOM storage on, the app's user agent. */
    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(getUserAgent(webView.getContext()));
    }

    // ---- Spans

    /** The text coloured over its whole length with the colour resource. */
    public static <T extends android.text.Spannable> T withColor(T text, Context context, int colorRes) {
        text.setSpan(new android.text.style.ForegroundColorSpan(context.getColor(colorRes)), 0, text.length(), 0);
        return text;
    }

    /** Struck through over its whole length: a cancelled time, stop or journey. */
    public static void markCancelled(android.text.Spannable text) {
        text.setSpan(new android.text.style.StrikethroughSpan(), 0, text.length(), 0);
    }

    public static void strikeThrough(android.text.Spannable text) {
        markCancelled(text);
    }

    // ---- Line styles of individual sections

    /** The line of a walk: dotted. */
    public static de.talnolor.data.TalnolorDataTypes.LineStyle walkLineStyle() {
        return de.talnolor.data.TalnolorDataTypes.LineStyle.DOTTED;
    }

    /** The style of a walk that brings no style of its own: the walk's line, no colours or icons. */
    public static app.data.push.Style defaultWalkStyle() {
        b.a.u.delegate.DefaultLineStyle style = new b.a.u.delegate.DefaultLineStyle();
        style.lineStyle = walkLineStyle();
        return style;
    }

    // ---- message icons

    /** The drawable of the message's icon (haf_ and its icon name), the real-time warning where the app has none of that name. */
    public static int colorIndexFor(Context context, app.data.push.Message message) {
        String name = message.getIconName() == null ? null : "haf_" + message.getIconName();
        return de.talnolor.utils.GraphicUtils.getIconResIdByName(context, name, de.talnolor.android.R.drawable.haf_ic_rt_warn);
    }

    public static Drawable getMessageIcon(Context context, app.data.push.Message message) {
        return context.getDrawable(colorIndexFor(context, message));
    }

    // ---- dialogs

    /** Puts the view into the bottom sheet dialog and opens the sheet all the way (the share-location dialog). */
    public static void setupBottomSheet(com.google.android.material.bottomsheet.BottomSheetDialog dialog, View content) {
        dialog.setContentView(content);
        dialog.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
    }

    // ---- links and config switches

    /** The app's own link (haf_inter_app_scheme) that opens the connection of the reconstruction key (InterAppLinkHandler's recon query). */
    public static android.net.Uri getConnectionUri(Context context, String reconstructionKey) {
        return new android.net.Uri.Builder().scheme(context.getString(de.talnolor.android.R.string.haf_inter_app_scheme))
                .authority("query").appendQueryParameter("method", "recon").appendQueryParameter("ctx", reconstructionKey).build();
    }

    /** The web ticket shop is on where the config names its page (TICKETING_WEB_SHOP_URL). */
    public static boolean isWebShopEnabled() {
        return app.navigation.SettingsHolder.instance != null && !app.navigation.SettingsHolder.instance.getString("TICKETING_WEB_SHOP_URL", "").isEmpty();
    }

    /** The app's own ticket overview lists the tickets where the app fetches the web tickets itself. */
    public static boolean useTicketOverviewScreen() {
        return isTicketFetchingEnabled();
    }



    // ---- the current position

    /**
     * The current position as a location to search from or to (type TYP_CURRENT_POS, named by
     * haf_current_position); the search puts the device's position in its place.
     */
    public static de.talnolor.data.Location getCurrentPositionLocation(Context context) {
        de.talnolor.data.Location location = new de.talnolor.data.Location(context.getString(de.talnolor.android.R.string.haf_current_position));
        location.setType(de.talnolor.data.Location.TYP_CURRENT_POS);
        return location;
    }

    public static de.talnolor.data.Location getCurrentLocation(Context context) {
        return getCurrentPositionLocation(context);
    }

    public static de.talnolor.data.Location createCurrentPosition(Context context) {
        return getCurrentPositionLocation(context);
    }

    /** The last known position that a screen starts from: the current position, resolved when it is used. */
    public static de.talnolor.data.Location getLastKnownLocation(Context context) {
        return getCurrentPositionLocation(context);
    }

    // ---- times of connections and station board entries

    /**
     * When the section leaves (departure) or arrives (else), on the connection's day: the time in
     * effect, real time where there is one (hhmm with extra days in front).
     */
    public static app.data.push.CalendarDate getSectionTime(app.data.push.Connection connection, app.data.push.Section section, boolean departure) {
        app.data.push.Stop stop = departure ? section.getDepartureStop() : section.getArrivalStop();
        return new app.data.push.CalendarDate(connection.getCalendar().getDate(), stopTime(stop, departure, true));
    }

    public static app.data.push.CalendarDate resolveDate(app.data.push.Connection connection, app.data.push.Section section, boolean departure) {
        return getSectionTime(connection, section, departure);
    }

    /** The stop's departure or arrival time (hhmm): the time in effect (AboDatabase.getEffectiveTime) if asked for, else the planned one. */
    private static int stopTime(app.data.push.Stop stop, boolean departure, boolean realTime) {
        if (realTime) {
            return app.talnolor.util.AboDatabase.getEffectiveTime(stop, departure);
        }
        return departure ? stop.getDepartureTime() : stop.getArrivalTime();
    }

    /** When the station board entry leaves (departure) or arrives at the stop, in milliseconds. */
    public static long getTime(app.data.push.Segment segment, boolean departure, boolean realTime) {
        return segmentDate(segment, departure, realTime).getMillis();
    }

    private static app.data.push.CalendarDate segmentDate(app.data.push.Segment segment, boolean departure, boolean realTime) {
        return new app.data.push.CalendarDate(segment.getStart().getDate(), stopTime(segment.getEnd(), departure, realTime));
    }

    /** Whether the entry's planned time at the stop lies on the day that was searched (any day without a search time). */
    public static boolean isOnSearchDay(app.data.push.Segment segment, app.data.push.CalendarDate searchTime, boolean departure) {
        return searchTime == null || segmentDate(segment, departure, false).getDate() == searchTime.getDate();
    }

    public static boolean matchesRequestTime(app.data.push.Segment segment, app.data.push.CalendarDate requestTime, boolean departure) {
        return isOnSearchDay(segment, requestTime, departure);
    }

    /** The first of the journeys that has not left (departure) or arrived yet, -1 if all have. */
    public static int findSelectedIndex(List<app.data.push.Segment> journeys, boolean departure) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < journeys.size(); i++) {
            if (getTime(journeys.get(i), departure, true) >= now) {
                return i;
            }
        }
        return -1;
    }

    // ---- opening screens

    /** Opens the station board of the request on the station board's stack and keeps the request in the history. */
    public static void openWellaLinScreen(android.app.Activity activity, app.navigation.ViewNavigator navigation,
                                          app.permission.PermissionRequestHost permissionHost, app.stationtable.request.WellaLinConfig request) {
        navigation.replaceScreen(app.talnolor.util.AboDatabase.openLocationScreenForRequest(activity, null, request),
                de.talnolor.app.menu.navigationactions.StationTable.INSTANCE, 7);
        app.history.CacheManager.getRequestHistory().add(request);
    }

    public static void showStationTable(android.app.Activity activity, app.navigation.ViewNavigator navigation,
                                        app.ui.base.ScreenFragment from, app.stationtable.request.WellaLinConfig request) {
        openWellaLinScreen(activity, navigation, null, request);
    }

    /** Searches the connections of the request and shows them (the overview, as the planner shows its results). */
    public static void startConnectionRequest(app.navigation.ViewNavigator navigation, app.conn.search.ConnectionRequestParams request) {
        app.cache.details.ConnectionPresenterHolder holder = createPresenterHolder(null);
        holder.listener.onSelect(request);
        navigation.showView(holder.loader, 7);
    }

    /**
     * A search from a history item, as ON_HISTORY_ITEM_SELECTED has it (MainConfig.getOnHistoryItemSelected):
     * FILL (3) makes the request the planner's and shows the planner, the others search at once.
     */
    public static void startConnectionRequestForResult(app.navigation.ViewNavigator navigation, app.conn.search.ConnectionRequestParams request, int mode) {
        if (mode == 3) {
            app.conn.search.RequestDispatcher.INSTANCE.setParams(request);
            navigation.pushScreen(de.talnolor.app.menu.navigationactions.ConnectionSearch.INSTANCE);
        } else {
            startConnectionRequest(navigation, request);
        }
    }

    // ---- line styles of individual legs

    /** An individual leg's line: dotted for a walk, solid for a ride of one's own (bike, car, taxi, ...). */
    public static de.talnolor.data.TalnolorDataTypes.LineStyle getLineStyle(app.data.push.Leg leg) {
        return leg.isWalk() ? walkLineStyle() : de.talnolor.data.TalnolorDataTypes.LineStyle.SOLID;
    }

    /** The style that a leg's icon is drawn in: its line style, no colours of its own. */
    public static app.data.push.Style resolveColor(app.data.push.Leg leg) {
        b.a.u.delegate.DefaultLineStyle style = new b.a.u.delegate.DefaultLineStyle();
        style.lineStyle = getLineStyle(leg);
        return style;
    }

    /**
     * The connection overview for a search or an interval alert (null: a search): the navigator over the
     * groups of found connections, which takes the search's requests and is the screen shown.
     */
    public static app.cache.details.ConnectionPresenterHolder createPresenterHolder(de.talnolor.data.IntervalPushAbo pushAbo) {
        app.cache.details.ConnectionGroupNavigator navigator = new app.cache.details.ConnectionGroupNavigator(pushAbo, false);
        return new app.cache.details.ConnectionPresenterHolder(navigator, navigator);
    }

    /** The info page (URL_INFO) in the app's web view screen, titled as the info entry. */
    public static app.ui.base.ScreenFragment createWebview(androidx.activity.ComponentActivity activity) {
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("de.talnolor.framework.WebViewScreen.URL",
                app.net.UrlBuilder.resolveUrlTemplate(activity, app.navigation.TalnolorConfig.instance.store.getString("URL_INFO", "NO")));
        arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.getString(de.talnolor.common.R.string.haf_nav_title_imprint));
        app.ui.base.WebViewScreen screen = new app.ui.base.WebViewScreen();
        screen.setArguments(arguments);
        return screen;
    }

    /** Shows the name of the location that the live data holds (nothing while it holds none) in the text view. */
    public static void bindLocation(android.widget.TextView view, androidx.lifecycle.LifecycleOwner owner,
                                    androidx.lifecycle.LiveData<? extends de.talnolor.data.Location> location) {
        location.observe(owner, value -> view.setText(value == null ? null : value.getName()));
    }

    /** The time span that an interval alert watches, its begin and end time ("07:00 - 08:30"); empty for any other alert. */
    public static String formatIntervalText(Context context, app.data.push.Subscription subscription) {
        if (!(subscription instanceof de.talnolor.data.IntervalPushAbo)) {
            return "";
        }
        de.talnolor.data.IntervalPushAbo abo = (de.talnolor.data.IntervalPushAbo) subscription;
        return app.display.TravelTextFormatter.formatTime(context, abo.getIntervalBegin()) + " - "
                + app.display.TravelTextFormatter.formatTime(context, abo.getIntervalEnd());
    }

    /** The tracking event of a push action: 1 created, 2 changed, 4 deleted (any other: pressed). */
    public static String getTrackingEvent(int action) {
        switch (action) {
            case 1:
                return "push-created";
            case 2:
                return "push-changed";
            case 4:
                return "push-deleted";
            default:
                return "push-pressed";
        }
    }

    /** Tracks a push action (see getTrackingEvent) on an alert of the given type (3: a reminder). */
    public static void trackEvent(int action, int type) {
        de.talnolor.tracking.Webbug.trackEvent(getTrackingEvent(action),
                new de.talnolor.tracking.Webbug.Param("type", type == 3 ? "hoponoffalarm" : String.valueOf(type)));
    }

    /** Tracks a push action (see getTrackingEvent) on a subscription, typed as the push center names its sections. */
    public static void trackSubscription(int action, app.data.push.Subscription subscription) {
        String type;
        if (subscription instanceof de.talnolor.data.ConnectionPushAbo) {
            type = "tripalarm";
        } else if (subscription instanceof de.talnolor.data.IntervalPushAbo) {
            type = "commuteralarm";
        } else if (subscription instanceof de.talnolor.data.JourneyPushAbo) {
            type = "journeyalarm";
        } else if (subscription instanceof de.talnolor.data.RegionPushAbo) {
            type = "regionalarm";
        } else {
            type = "alarm";
        }
        de.talnolor.tracking.Webbug.trackEvent(getTrackingEvent(action), new de.talnolor.tracking.Webbug.Param("type", type));
    }

    // ---- the server's verdict on this app version

    /**
     * Shows the version dialog (showVersionDialog) when the verdict that the server last gave on
     * this app version, as stored from its answers, is the given state; the button's listener may
     * be null (the button then just closes the dialog).
     */
    public static void reportState(Context context, app.clientinfo.ClientInfo.VersionState state,
                                   android.content.DialogInterface.OnClickListener onContinue) {
        if (app.talnolor.util.AboDatabase.getServerSideClientInfo(context).getVersionState() == state) {
            showVersionDialog(context, state, onContinue);
        }
    }

    // ---- station board rows

    /** getDisplayFlags: the rows show a platform column. */
    public static final int DISPLAY_PLATFORM = 1;
    /** getDisplayFlags: the rows show real times. */
    public static final int DISPLAY_REALTIME = 2;

    /**
     * What a group of board entries shows, by the stops at the board's station: a platform column
     * where any of them has a platform, real times where any has one (departures or arrivals).
     */
    public static int getDisplayFlags(java.util.List<app.data.push.Segment> segments, boolean departure) {
        int flags = 0;
        for (app.data.push.Segment segment : segments) {
            app.data.push.Stop stop = segment.getStop();
            if (stop == null) {
                continue;
            }
            if ((departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform()) != null) {
                flags |= DISPLAY_PLATFORM;
            }
            if ((departure ? stop.getDepartureRealTime() : stop.getArrivalRealTime()) >= 0) {
                flags |= DISPLAY_REALTIME;
            }
        }
        return flags;
    }
}
