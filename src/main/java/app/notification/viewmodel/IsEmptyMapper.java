/*
 * Maps a list to whether it is empty, which gives the history its empty state; a null list throws
 * in the Intrinsics check rather than counting as empty.
 */
package app.notification.viewmodel;

import java.util.List;

public final class IsEmptyMapper<I, O> implements androidx.arch.core.util.Function {
    public static final IsEmptyMapper INSTANCE = new IsEmptyMapper();

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        List list = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "obj");
        return Boolean.valueOf(list.isEmpty());
    }
}
