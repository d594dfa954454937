/*
 * File filter that accepts names containing "_RES.". That matches response body files such as
 * abc_RES.json but not abc_RES_H.txt, whose suffix has an underscore after _RES.
 */
package app.logging;

import java.io.File;
import java.io.FileFilter;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseFileFilter implements FileFilter {
    public static final ResponseFileFilter INSTANCE = new ResponseFileFilter();

    @Override
    public final boolean accept(File file) {
        Intrinsics.checkNotNullExpressionValue(file, "it");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "it.name");
        return StringsKt.contains(name, "_RES.", false);
    }
}
