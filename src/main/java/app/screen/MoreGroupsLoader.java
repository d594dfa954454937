/*
 * A zero-argument function that loads the more screen's groups from a raw JSON resource. invoke
 * opens the resource id given at construction through the fragment's resources and reads it as
 * UTF-8 through a buffered reader. It then parses the text into MoreScreenBase with JsonConverter
 * and returns that object's group list. The reader is closed both after a successful parse and
 * after a failure.
 */
package app.screen;

import android.content.res.Resources;

import app.coroutine.util.CoroutineUtils;
import app.json.JsonConverter;

import de.talnolor.data.more.MoreScreenBase;
import de.talnolor.data.more.MoreScreenGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.nio.charset.Charset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class MoreGroupsLoader extends Lambda<List<MoreScreenGroup>> implements Function0<List<MoreScreenGroup>> {
    public final int resId;
    public final MoreScreenFragment screen;

    public MoreGroupsLoader(MoreScreenFragment moreScreenFragment, int i) {
        // super(0) declares the lambda's arity as zero arguments, matching Function0.
        super(0);
        this.screen = moreScreenFragment;
        this.resId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public List<MoreScreenGroup> invoke() {
        Resources resources = this.screen.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        int i = this.resId;
        Intrinsics.checkNotNullParameter(resources, "$this$getMoreScreenGroups");
        // openRawResource throws Resources.NotFoundException for an unknown id, before any reader
        // exists.
        InputStream openRawResource = resources.openRawResource(i);
        Intrinsics.checkNotNullExpressionValue(openRawResource, "openRawResource(resId)");
        Charset charset = Charsets.UTF_8;
        InputStreamReader inputStreamReader = new InputStreamReader(openRawResource, charset);
        // A new InputStreamReader is never a BufferedReader, so this always wraps it in an
        // 8192-character buffer.
        BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
        MoreScreenBase moreScreenBase;
        try {
            moreScreenBase = new JsonConverter().fromJson(bufferedReader, MoreScreenBase.class);
        } catch (Throwable th) {
            // On a parse failure the reader is closed through closeFinally with the error, and the
            // error is rethrown to the caller.
            CoroutineUtils.closeFinally(bufferedReader, th);
            throw th;
        }
        // On success the reader is closed with no error before the groups are returned.
        CoroutineUtils.closeFinally(bufferedReader, null);
        return moreScreenBase.getGroupList();
    }
}
