/*
 * Value of two int resource ids, an icon and a tint, compared and hashed by both.
 */
package app.map.params;

public final class PositionIcon {

    public final int iconResId;

    public final int tintResId;

    public PositionIcon(int iconResId, int tintResId) {
        this.iconResId = iconResId;
        this.tintResId = tintResId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PositionIcon) {
                PositionIcon otherParams = (PositionIcon)other;
                return this.iconResId == otherParams.iconResId
                        && this.tintResId == otherParams.tintResId;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // For example, ids 2 and 5 give 2*31 + 5 = 67; large ids simply wrap on overflow, and
        // pairs that collide are told apart by equals.
        return this.iconResId * 31 + this.tintResId;
    }

    @Override
    public String toString() {
        return "PositionIcon(iconResId=" + this.iconResId + ", tintResId=" + this.tintResId + ")";
    }
}
