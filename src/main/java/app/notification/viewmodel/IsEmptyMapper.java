package app.notification.viewmodel;

import java.util.List;

/**
 * Maps the merged history list to true when it holds no items, RSS rows included.
 */
public final class IsEmptyMapper<I, O> implements r.c.a.c.Function {
    public static final IsEmptyMapper INSTANCE = new IsEmptyMapper();

    @Override // r.c.a.c.Function
    public final Object apply(Object obj) {
        List list = (List) obj;
        u.y.c.Intrinsics.e(list, "obj");
        return Boolean.valueOf(list.isEmpty());
    }
}
