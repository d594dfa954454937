/*
 * Wraps a value that each named scope may take only once. handledScopes records the scopes that
 * have already consumed it.
 */
package app.binding;

import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

public final class SingleEvent<T> {
    public final T content;
    public final HashSet<String> handledScopes;

    public SingleEvent(T content) {
        this.content = content;
        handledScopes = new HashSet<>();
    }

    // Hands out the content once per scope, null afterwards.
    public final T consumeForScope(String scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(scope, "scope");
        // For example, the first call with "a" returns the content and a second call with "a"
        // returns null, while "b" still gets the content.
        if (handledScopes.contains(scope)) {
            return null;
        }
        HashSet<String> hashSet = handledScopes;
        hashSet.add(scope);
        return content;
    }
}
