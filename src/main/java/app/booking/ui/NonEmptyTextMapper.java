/*
 * Maps a string value to whether it holds any text, for use in visibility bindings; the index
 * selects the case.
 */
package app.booking.ui;

public final class NonEmptyTextMapper<I, O> implements androidx.arch.core.util.Function {

    public final int index;

    /*
    I: String?
    O: Boolean
    */
    public NonEmptyTextMapper(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object value) {
        // Indexes 0 to 2 give false for null or "" and true otherwise; index 3 needs a non-null
        // string, and any other index throws a NullPointerException.
        switch (this.index) {
            case 0:
                String str = (String) value;
                return !(str == null || str.length() == 0);
            case 1:
                str = (String) value;
                return !(str == null || str.length() == 0);
            case 2:
                str = (String) value;
                return !(str == null || str.length() == 0);
            case 3:
                return ((String) value).length() > 0;
            default:
                throw null;
        }
    }
}
