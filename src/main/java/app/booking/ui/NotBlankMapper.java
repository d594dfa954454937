/*
 * Maps a String to whether it is non-empty. Both modes compute the same result: true only when the
 * text is non-null and its length is above zero.
 */
package app.booking.ui;

public final class NotBlankMapper<I, O> implements androidx.arch.core.util.Function {
    public final int mode;

    @Override
    public final Object apply(Object obj) {
        boolean nullOrEmpty = false;
        boolean textNullOrEmpty = true;
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                case 1:
                    // Only the length is checked, so " " maps to true, while null and "" map to
                    // false.
                    String text = (String) obj;
                    if (text != null) {
                        if (text.length() != 0) {
                            textNullOrEmpty = false;
                        }
                    }
                    return Boolean.valueOf(!textNullOrEmpty);
                default:
                    throw null;
            }
        } else {
            String text = (String) obj;
            if (text == null || text.length() == 0) {
                nullOrEmpty = true;
            }
            return Boolean.valueOf(!nullOrEmpty);
        }
    }

    public NotBlankMapper(int mode) {
        this.mode = mode;
    }
}
