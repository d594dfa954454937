package app.map.overlay3;

import android.content.Context;

import java.util.Set;

import u.Unit;
import u.y.b.Function1;

/**
 * Loads data for the map.
 */
public interface DataLoader<T> {

    /**
     * Loads data, which is returned over callbacks.
     */
    void load(Context context, r.p.x owner, Function1<? super Set<? extends T>, Unit> onSuccess,
              Function1<? super Set<? extends T>, Unit> onError);

    /**
     * Discards what was loaded; load reports its results as a set through either callback.
     */
    void clear();

}
