/*
 * Reads String constants from the app's BuildConfig class at runtime by reflection, so nothing
 * here links against that class at compile time. For each lookup, CoroutineUtils finds the class
 * by name, then the named field, then reads the field's value. Each step is skipped, giving null,
 * when the step before it found nothing. Instances are Kotlin Function0 values, so callers get the
 * string by calling invoke(), and the lookup runs again on every call. All seven constants share
 * one invoke method, which switches on the index passed to the constructor.
 */
package de.talnolor.utils;

import java.lang.reflect.Field;

import app.coroutine.util.CoroutineUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Each instance reads one String field of de.talnolor.android.BuildConfig by reflection, picked by
 * index. A missing class, a missing field or a non-String value gives "", except for HCI_VERSION,
 * which throws.
 */
public final class BuildConfigStringGetter extends Lambda implements Function0 {
    /**
     * The argument is the switch index in invoke: 0 to 6 each name one BuildConfig field. Any
     * other index reaches the default branch.
     */
    public static final BuildConfigStringGetter applicationId = new BuildConfigStringGetter(0);
    public static final BuildConfigStringGetter buildJobVariant = new BuildConfigStringGetter(1);
    public static final BuildConfigStringGetter flavor = new BuildConfigStringGetter(2);
    public static final BuildConfigStringGetter hciVersion = new BuildConfigStringGetter(3);
    public static final BuildConfigStringGetter buildYear = new BuildConfigStringGetter(4);
    public static final BuildConfigStringGetter buildDevelopInfo = new BuildConfigStringGetter(5);
    public static final BuildConfigStringGetter buildVersionLabel = new BuildConfigStringGetter(6);
    /**
     * Fixed at construction and read on every invoke. No lookup result is cached, so a changed or
     * newly loaded field value is seen on the next call.
     */
    public final int index;

    @Override
    public final Object invoke() {
        Class buildConfigClass;
        switch (this.index) {
            case 0:
                buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
                Field field = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "APPLICATION_ID") : null;
                Object valueOf = field != null ? CoroutineUtils.getFieldValue(field, null) : null;
                // A value of any other type, such as an Integer, is dropped here. The cast below
                // then cannot fail, and the case falls back to "".
                if (!(valueOf instanceof String)) {
                    valueOf = null;
                }
                String str = (String) valueOf;
                return str == null ? "" : str;
            case 1:
                buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
                Field field2 = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "BUILD_JOB_VARIANT") : null;
                Object valueOf2 = field2 != null ? CoroutineUtils.getFieldValue(field2, null) : null;
                if (!(valueOf2 instanceof String)) {
                    valueOf2 = null;
                }
                String str2 = (String) valueOf2;
                return str2 == null ? "" : str2;
            case 2:
                buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
                Field field3 = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "FLAVOR") : null;
                Object valueOf3 = field3 != null ? CoroutineUtils.getFieldValue(field3, null) : null;
                if (!(valueOf3 instanceof String)) {
                    valueOf3 = null;
                }
                String str3 = (String) valueOf3;
                return str3 == null ? "" : str3;
            case 3:
                buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
                Field field4 = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "HCI_VERSION") : null;
                Object valueOf4 = field4 != null ? CoroutineUtils.getFieldValue(field4, null) : null;
                if (!(valueOf4 instanceof String)) {
                    valueOf4 = null;
                }
                String str4 = (String) valueOf4;
                // There is no "" default here. A missing BuildConfig class, a missing field or a
                // non-String value all end in IllegalStateException, so callers of hciVersion must
                // handle that exception.
                if (str4 != null) {
                    return str4;
                }
                throw new IllegalStateException("Unknown HCI version");
            case 4:
                buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
                Field field5 = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "BUILD_YEAR") : null;
                Object valueOf5 = field5 != null ? CoroutineUtils.getFieldValue(field5, null) : null;
                if (!(valueOf5 instanceof String)) {
                    valueOf5 = null;
                }
                String str5 = (String) valueOf5;
                return str5 == null ? "" : str5;
            case 5:
                buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
                Field field6 = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "BUILD_DEVELOP_INFO") : null;
                Object valueOf6 = field6 != null ? CoroutineUtils.getFieldValue(field6, null) : null;
                if (!(valueOf6 instanceof String)) {
                    valueOf6 = null;
                }
                String str6 = (String) valueOf6;
                return str6 == null ? "" : str6;
            case 6:
                buildConfigClass = CoroutineUtils.findClass("de.talnolor.android.BuildConfig");
                Field field7 = buildConfigClass != null ? CoroutineUtils.findField(buildConfigClass, "BUILD_VERSION_LABEL") : null;
                Object valueOf7 = field7 != null ? CoroutineUtils.getFieldValue(field7, null) : null;
                if (!(valueOf7 instanceof String)) {
                    valueOf7 = null;
                }
                String str7 = (String) valueOf7;
                return str7 == null ? "" : str7;
            default:
                // Throwing null raises a NullPointerException, so an instance built with an index
                // outside 0 to 6 fails on its first invoke.
                throw null;
        }
    }

    public BuildConfigStringGetter(int i) {
        // The 0 given to Lambda is the arity, matching the no-argument invoke of Function0.
        super(0);
        this.index = i;
    }
}
