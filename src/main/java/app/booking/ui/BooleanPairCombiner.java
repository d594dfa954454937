/*
 * Combines two nullable Booleans in one of two ways, chosen by mode: mode 0 gives true when the
 * first is TRUE and the second is not, and mode 1 gives true when both are TRUE. The two shared
 * instances are complementary tests, so for a TRUE first value exactly one of them yields true,
 * and for any other first value both yield false.
 */
package app.booking.ui;

import java.util.Objects;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BooleanPairCombiner extends Lambda implements Function2 {

    public static final BooleanPairCombiner ACTIVE_WITHOUT_FLAG = new BooleanPairCombiner(0);
    public static final BooleanPairCombiner ACTIVE_WITH_FLAG = new BooleanPairCombiner(1);
    /**
     * Selects the branch in invoke. Only 0 and 1 are handled.
     */
    public final int mode;

    public BooleanPairCombiner(int mode) {
        super(2);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch(this.mode) {
            case 0:
                Boolean active = (Boolean)first;
                Boolean flag = (Boolean)second;
                return Boolean.valueOf(Objects.equals(active, Boolean.TRUE) && !Objects.equals(flag, Boolean.TRUE));
            case 1:
                Boolean activeValue = (Boolean)first;
                Boolean flagValue = (Boolean)second;
                return Boolean.valueOf(Objects.equals(activeValue, Boolean.TRUE) && Objects.equals(flagValue, Boolean.TRUE));
            default:
                // Any other mode ends here, and throwing null raises a NullPointerException.
                throw null;
        }
    }
}
