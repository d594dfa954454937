package app.core.text;

import android.text.TextUtils;
import android.widget.TextView;

import app.display.ViewUtils;

/**
 * Texts of a memo-like line: a name with its short form, set on a view that hides when empty.
 */
public final class MemoText {

    private MemoText() {
    }

    /** "Name (SHORT)"; the name alone when the short form is missing or the same. */
    public static String joinNames(String name, String shortName) {
        if (TextUtils.isEmpty(shortName) || shortName.equals(name)) {
            return name;
        }
        return name + " (" + shortName + ")";
    }

    public static void applyText(TextView view, CharSequence text) {
        ViewUtils.setTextOrGone(view, text);
    }
}
