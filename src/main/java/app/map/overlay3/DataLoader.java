package app.map.overlay3;

import android.content.Context;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads data for the map.
 */
public interface DataLoader<T> {

    /**
     * Loads data, which is returned over callbacks.
     */
    void load(Context context, androidx.lifecycle.LifecycleOwner owner, Function1<? super Set<? extends T>, Unit> onSuccess,
              Function1<? super Set<? extends T>, Unit> onError);

    /**
     * Discards what was loaded; load reports its results as a set through either callback.
     */
    void clear();

}
