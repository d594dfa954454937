/*
 * LiveData mapping function that turns a String into whether it has at least one character. Kinds
 * 0 and 1 give the same result, and any other kind throws.
 */
package app.booking.operations;

public final class NotEmptyMapper<I, O> implements androidx.arch.core.util.Function {
    public static final NotEmptyMapper isNotEmpty;
    public static final NotEmptyMapper isNotEmptyCopy;

    public final int kind;

    static {
        isNotEmpty = new NotEmptyMapper(0);
        isNotEmptyCopy = new NotEmptyMapper(1);
    }

    public NotEmptyMapper(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            default:
                // Throwing null raises a NullPointerException, so a mapper built with a kind other
                // than 0 or 1 fails on its first apply.
                throw null;
            case 1: {
                String s = (String) o;
                // XOR with true negates the emptiness test: null or "" gives false, and "a" gives
                // true.
                return (s == null || s.length() == 0) ^ true;
            }
            case 0:
        }
        String s = (String) o;
        return (s == null || s.length() == 0) ^ true;
    }
}
