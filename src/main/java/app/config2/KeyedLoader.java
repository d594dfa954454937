/*
 * Pairs a string key with a coroutine-based load of a T.
 */
package app.config2;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface KeyedLoader<T> {
    String getKey();

    Object load(Context context, Continuation<? super T> continuation);
}
