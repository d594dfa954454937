/*
 * Records request/result pairs to JSON files and plays them back, keyed by a file name derived
 * from each request. Static initialization reads the recorder mode and the naming settings from
 * MainConfig and pushes one FileNamer onto the shared namers stack. record and playback each run
 * on the IO dispatcher through RecordSuspendLambda and PlaybackSuspendLambda. Both ask the
 * supplied FileNamer for the name, so the naming rules decide which stored result a request gets
 * back.
 */
package de.talnolor.net.hci;

import android.content.Context;

import app.core.security.EncryptionUtils;
import app.coroutine.util.CoroutineUtils;

import com.google.gson.Gson;

import de.talnolor.app.MainConfig;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.proguard.KeepFields;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

public final class HciRecorder {
    /**
     * Starts at 1 and keeps that value if reading or mapping the configured mode throws.
     */
    public static int mode = 1;
    public static final HciRecorder INSTANCE = new HciRecorder();
    public static final Stack<FileNamer> namers = new Stack<>();

    /**
     * Serialized as the whole file body. Playback reads back only the result; url and request are
     * stored next to it.
     */
    @KeepFields
    public static final class FileContent {
        private String url;
        private HCIRequest request;
        private HCIResult result;

        public FileContent(String url2, HCIRequest request2, HCIResult result2) {
            this.url = url2;
            this.request = request2;
            this.result = result2;
        }

        public final HCIResult getResult() {
            return this.result;
        }
    }

    public static final class FileNamer {
        public String namePattern;
        /**
         * Per-name call counts shared by every buildFileName call on this namer, whether it comes
         * from recording or from playback.
         */
        public final HashMap<String, Integer> nameCounts;
        public final String extension;
        public boolean uniqueNames;

        public FileNamer(String namePattern2, boolean uniqueNames2, String extension2) {
            this.namePattern = namePattern2;
            this.uniqueNames = uniqueNames2;
            this.extension = extension2;
            this.nameCounts = new HashMap<>();
        }

        public final String buildFileName(HCIRequest request, Gson parser) {
            int counter;
            // The hash covers only the JSON of the service request list, so two requests with
            // equal lists get the same name whatever their other fields. The substring below
            // assumes the digest has at least eight characters.
            String sha = EncryptionUtils.hexDigest("SHA-1", parser.toJson(request.getSvcReqL()), "UTF-8");
            String name = this.namePattern;
            // %H: full hash, %h: first 8 hash characters, %R: method of the first service request
            String pattern = StringsKt.replace(name, "%H", sha, false);
            String substring = sha.substring(0, 8);
            String pattern2 = StringsKt.replace(pattern, "%h", substring, false);
            List<HCIServiceRequestFrame> svcReqL = request.getSvcReqL();
            HCIServiceRequestFrame frame = CollectionsKt.firstOrNull(svcReqL);
            HCIServiceMethod meth;
            String methodName;
            // An empty request list, a frame with no method, or a method whose toString is null
            // all replace %R with an empty string.
            if (frame == null || (meth = frame.getMeth()) == null || (methodName = meth.toString()) == null) {
                methodName = "";
            }
            String pattern3 = StringsKt.replace(pattern2, "%R", methodName, false);
            StringBuilder builder = new StringBuilder();
            // Example with the default pattern hci_%R_%h, a method that prints as LOC and a hash
            // starting 1a2b3c4d: the base name is hci_LOC_1a2b3c4d. The first call stores count 0
            // and returns hci_LOC_1a2b3c4d.json; the second stores 1 and returns
            // hci_LOC_1a2b3c4d_1.json.
            if (this.uniqueNames) {
                Integer count = this.nameCounts.get(pattern3);
                if (count == null) {
                    counter = 0;
                } else {
                    counter = count.intValue() + 1;
                }
                this.nameCounts.put(pattern3, Integer.valueOf(counter));
                if (counter > 0) {
                    pattern3 = pattern3 + '_' + counter;
                }
            }
            builder.append(pattern3);
            builder.append(this.extension);
            return builder.toString();
        }
    }

    private HciRecorder() {
    }

    public final Object playback(Context context, HCIRequest request, Gson gson, FileNamer namer, Continuation<? super HCIResult> continuation) {
        return CoroutineUtils.withContext(Dispatchers.getIO(), new PlaybackSuspendLambda(gson, request, context, namer, null), continuation);
    }

    public final Object record(Context context, String url, HCIRequest request, HCIResult result, Gson gson, FileNamer namer, Continuation<? super Unit> continuation) {
        Object outcome = CoroutineUtils.withContext(Dispatchers.getIO(), new RecordSuspendLambda(namer, request, gson, url, result, context, null), continuation);
        // If withContext completes without suspending, its value is replaced by Unit.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }

    static {
        boolean uniqueNames = true;
        // Any failure while reading or mapping the mode is swallowed, so class initialization
        // still completes with the default mode.
        try {
            String modeName = MainConfig.instance.store.getString("HCI_RECORDER_MODE", "OFF");
            mode = app.enums.EnumMappings.de$talnolor$net$hci$HciRecorder$Mode$s$valueOf(modeName);
        } catch (Exception e) {
        }
        // The stack is cleared first, so initialization leaves exactly one namer on it.
        namers.clear();
        Stack<FileNamer> stack = namers;
        String namePattern = MainConfig.instance.store.getString("HCI_RECORDER_NAME_PATTERN", "hci_%R_%h");
        // Unique numbering is turned on only when the config flag is true. Its default is off.
        if (!MainConfig.instance.getBoolean("HCI_RECORDER_USE_UNIQUE_NAMES", false)) {
            uniqueNames = false;
        }
        stack.push(new FileNamer(namePattern, uniqueNames, ".json"));
    }
}
