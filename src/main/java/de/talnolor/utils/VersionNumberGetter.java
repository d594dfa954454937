/*
 * Parses the version string from AppUtils.getVersion as a Double: "3.2" gives 3.2, while a value
 * like "3.2.1" makes parseDouble throw NumberFormatException.
 */
package de.talnolor.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VersionNumberGetter extends Lambda implements Function0 {
    public static final VersionNumberGetter instance = new VersionNumberGetter();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String g = AppUtils.getVersion();
        return Double.valueOf(Double.parseDouble(g));
    }

    public VersionNumberGetter() {
        super(0);
    }
}
