/*
 * Runs the body of HciRecorder.record: it gets the file name from the namer, serializes url,
 * request and result together as one FileContent JSON document, and writes it as UTF-8 into the
 * app's private files. Any Exception during naming, serializing or writing is logged at debug
 * level and not rethrown, so a failed recording does not fail the caller.
 */
package de.talnolor.net.hci;

import android.content.Context;
import android.util.Log;

import app.coroutine.util.CoroutineUtils;

import com.google.gson.Gson;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

@DebugMetadata(c = "de.talnolor.net.hci.HciRecorder$record$2", f = "HciRecorder.kt", l = {}, m = "invokeSuspend")
public final class RecordSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final HciRecorder.FileNamer $namer;
    public final Gson $parser;
    public final HCIRequest $request;
    public final HCIResult $result;
    public final String $url;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        try {
            // The name is built before serialization, so with unique names on the namer's counter
            // advances even if the write later fails.
            String fileName = this.$namer.buildFileName(this.$request, this.$parser);
            String json = this.$parser.toJson(new HciRecorder.FileContent(this.$url, this.$request, this.$result));
            // MODE_PRIVATE overwrites an existing file of the same name.
            FileOutputStream out = this.$context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                out.write(bytes);
            } catch (Throwable th) {
                // When the write fails, the stream is closed with the original error attached, and
                // that error is then rethrown to the outer handler.
                CoroutineUtils.closeFinally(out, th);
                throw th;
            }
            Unit unit = Unit.INSTANCE;
            // On success the stream is closed with no cause before Unit is returned.
            CoroutineUtils.closeFinally(out, null);
            return unit;
        } catch (Exception e) {
            return Log.d("HciRecorder", "HciRecorder: Error while recording request.");
        }
    }

    public RecordSuspendLambda(HciRecorder.FileNamer namer, HCIRequest request, Gson parser, String url, HCIResult result, Context context, Continuation continuation) {
        super(2, continuation);
        this.$namer = namer;
        this.$request = request;
        this.$parser = parser;
        this.$url = url;
        this.$result = result;
        this.$context = context;
    }

    // Builds a fresh instance with the same captured arguments, bound to the given completion. The
    // first argument is unused.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RecordSuspendLambda(this.$namer, this.$request, this.$parser, this.$url, this.$result, this.$context, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RecordSuspendLambda) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
