/*
 * Runs the body of HciRecorder.playback: it gets the request's file name from the namer, loads the
 * recorded JSON and returns the HCIResult stored in it. It tries the class-path assets first and
 * then the app's private files directory, so a bundled recording wins over one written by record.
 * If neither source has the file, it logs the name and throws a RuntimeException. Parse failures
 * are rethrown as RuntimeException carrying the parser's message.
 */
package de.talnolor.net.hci;

import android.content.Context;
import android.util.Log;

import app.coroutine.util.CoroutineUtils;

import com.google.gson.Gson;

import de.talnolor.hci.model.HCIRequest;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.net.hci.HciRecorder$playback$2", f = "HciRecorder.kt", l = {}, m = "invokeSuspend")
public final class PlaybackSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final HciRecorder.FileNamer $namer;
    public final Gson $parser;
    public final HCIRequest $request;

    @Override
    public final Object invokeSuspend(Object obj) {
        InputStream inputStream;
        CoroutineUtils.throwOnFailure(obj);
        this.$parser.toJson(this.$request);
        HciRecorder hciRecorder = HciRecorder.INSTANCE;
        Context context = this.$context;
        // With unique names on, this call advances the namer's counter. A repeated playback of the
        // same request therefore looks for the next numbered file, for example the _1 suffix on
        // the second call.
        String fileName = this.$namer.buildFileName(this.$request, this.$parser);
        ClassLoader classLoader = HciRecorder.class.getClassLoader();
        InputStream inputStream2 = null;
        if (classLoader != null) {
            // Looked up as a class-path resource with an assets/ prefix, for example
            // assets/hci_LOC_1a2b3c4d.json.
            inputStream = classLoader.getResourceAsStream("assets/" + fileName);
        } else {
            inputStream = null;
        }
        if (inputStream == null) {
            try {
                // A missing private file raises FileNotFoundException, which is treated the same
                // as an absent resource.
                inputStream = context.openFileInput(fileName);
            } catch (FileNotFoundException e) {
                inputStream = null;
            }
            if (inputStream == null) {
                inputStream = null;
            }
        }
        if (inputStream != null) {
            inputStream2 = inputStream;
        } else {
            Log.e("HciRecorder", "result file not found: " + fileName);
        }
        if (inputStream2 != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream2);
            try {
                // Deserializes the whole FileContent and returns only its result. The reader uses
                // the platform default charset.
                return ((HciRecorder.FileContent) this.$parser.fromJson(inputStreamReader, HciRecorder.FileContent.class)).getResult();
            } catch (Exception e2) {
                throw new RuntimeException("HciRecorder: Error reading result: " + e2.getMessage());
            } finally {
                // The stream and the reader are both closed, with close errors ignored, whether
                // parsing succeeded or threw.
                try {
                    inputStream2.close();
                } catch (Throwable th) {
                }
                try {
                    inputStreamReader.close();
                } catch (Throwable th) {
                }
            }
        } else {
            throw new RuntimeException("HciRecorder: no result stored for this request");
        }
    }

    public PlaybackSuspendLambda(Gson parser, HCIRequest request, Context context, HciRecorder.FileNamer namer, Continuation continuation) {
        super(2, continuation);
        this.$parser = parser;
        this.$request = request;
        this.$context = context;
        this.$namer = namer;
    }

    // Builds a fresh instance that carries the same captured arguments but is bound to the given
    // completion continuation. The first argument is ignored.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PlaybackSuspendLambda(this.$parser, this.$request, this.$context, this.$namer, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Creates the bound instance and runs its body at once with Unit as the resume value.
        return ((PlaybackSuspendLambda) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
