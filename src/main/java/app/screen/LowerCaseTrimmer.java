/*
 * Kotlin lambda of arity one that lowercases a string with Locale.ROOT and trims surrounding
 * whitespace. transform is a typed shortcut that goes through the shared INSTANCE.
 */
package app.screen;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LowerCaseTrimmer extends Lambda implements Function1 {
    public static final LowerCaseTrimmer INSTANCE = new LowerCaseTrimmer();

    public LowerCaseTrimmer() {
        super(1);
    }

    /** The word lowercased and trimmed, as invoke gives it. */
    public static String transform(String word) {
        return (String) INSTANCE.invoke(word);
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        // Locale.ROOT gives the same result on every device language; for example, "TITLE" becomes
        // "title" even on a Turkish device.
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.ROOT");
        String lowerCase = str.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
        // Trimming happens after lowercasing, so "  Bus 5 " becomes "bus 5".
        return kotlin.text.StringsKt.trim(lowerCase).toString();
    }
}
