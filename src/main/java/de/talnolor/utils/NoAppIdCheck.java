/*
 * Returns true, as a Boolean, when BuildConfig cannot be found or has no APPLICATION_ID field.
 * Only the field's presence is checked; its value is never read, so a field holding null still
 * gives false.
 */
package de.talnolor.utils;

import java.lang.reflect.Field;

import app.coroutine.util.CoroutineUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoAppIdCheck extends Lambda implements Function0 {
    public static final NoAppIdCheck instance = new NoAppIdCheck();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Class buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
        Field field = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "APPLICATION_ID") : null;
        return Boolean.valueOf(!(field != null));
    }

    public NoAppIdCheck() {
        super(0);
    }
}
