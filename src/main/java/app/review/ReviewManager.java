package app.review;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import de.talnolor.R;
import de.talnolor.utils.AppUtils;

/**
 * Decides from the app's own counters when to ask the user for a review: app starts come in through
 * {@link #trigger(int)}, uses of key screens through {@link #registerEvent(int)}. The prompt is due once
 * both counts reach their minimum, and is asked only until the user has answered or closed it.
 */
public final class ReviewManager {

    /** Implemented by the holders of the review dialog. */
    public interface Listener {
    }

    private static final String PREFERENCES = "smartreview";
    private static final String KEY_TRIGGERS = "triggers";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_DONE = "done";
    private static final int MIN_TRIGGERS = 5;
    private static final int MIN_EVENTS = 3;

    private static ReviewManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private ReviewManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized ReviewManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReviewManager(context.getApplicationContext());
        }
        return instance;
    }

    public static ReviewManager create(Activity activity) {
        return getInstance(activity);
    }

    /** Counts one trigger (e.g. an app start) of the given type. */
    public void trigger(int type) {
        increment(KEY_TRIGGERS + type);
    }

    /** Counts one use of a screen or feature of the given type. */
    public void registerEvent(int type) {
        increment(KEY_EVENTS);
    }

    public boolean shouldShowReview() {
        return !preferences.getBoolean(KEY_DONE, false)
                && preferences.getInt(KEY_TRIGGERS + 1, 0) >= MIN_TRIGGERS
                && preferences.getInt(KEY_EVENTS, 0) >= MIN_EVENTS;
    }

    /** The user answered or closed the prompt: it is not asked again. */
    public void finishReview() {
        preferences.edit().putBoolean(KEY_DONE, true).apply();
    }

    public static void showFeedback(Context context) {
        AppUtils.sendMail(context, context.getString(R.string.haf_feedback_subject, context.getString(R.string.haf_app_name)),
                "", context.getString(R.string.haf_feedback_chooser), 0);
    }

    private void increment(String key) {
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
