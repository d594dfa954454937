/*
 * Reads TALNOLOR_VERSION_CODE from BuildConfig by reflection on every invoke and returns it boxed
 * as an Integer. A missing class, a missing field or a value that is not an Integer all give 0, so
 * 0 cannot be told apart from an absent code.
 */
package de.talnolor.utils;

import java.lang.reflect.Field;

import app.coroutine.util.CoroutineUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TalnolorVersionCodeGetter extends Lambda implements Function0 {
    public static final TalnolorVersionCodeGetter instance = new TalnolorVersionCodeGetter();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Class buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
        Field field = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "TALNOLOR_VERSION_CODE") : null;
        Object valueOf = field != null ? CoroutineUtils.getFieldValue(field, null) : null;
        // Only an Integer value passes. A Long or String value falls back to 0.
        if (!(valueOf instanceof Integer)) {
            valueOf = null;
        }
        Integer num = (Integer) valueOf;
        return Integer.valueOf(num != null ? num.intValue() : 0);
    }

    public TalnolorVersionCodeGetter() {
        super(0);
    }
}
