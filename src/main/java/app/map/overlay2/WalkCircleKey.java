/*
 * Key for walk circles, pairing circle attributes with an optional center; two keys are equal when
 * both parts are equal under Objects.equals, so it can be used in hashed collections.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.WalkCircle;

import java.util.Objects;

public final class WalkCircleKey {

    public final WalkCircle attributes;
    public final GeoPoint center;

    public WalkCircleKey(@NonNull WalkCircle attributes, @Nullable GeoPoint center) {
        this.attributes = attributes;
        this.center = center;
    }

    public WalkCircle getAttributes() {
        return attributes;
    }

    public GeoPoint getCenter() {
        return center;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The same instance is equal at once; otherwise only another WalkCircleKey whose
        // attributes and center are both equal matches, and a null center equals only a null
        // center.
        if (this != o) {
            if (o instanceof WalkCircleKey) {

                WalkCircleKey other = (WalkCircleKey) o;

                if (Objects.equals(this.attributes, other.attributes) && Objects.equals(this.center, other.center)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        WalkCircle attributes = this.attributes;
        // The hash is 31 times the attributes' hash plus the center's hash, with a null part
        // counting as 0; attributes hashing to 2 and a center hashing to 5 give 67.
        int result = 31 * (attributes != null ? attributes.hashCode() : 0);
        if (this.center != null) {
            result += this.center.hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        return "MapWalkCircle(attributes=" + this.attributes + ", center=" + this.center + ")";
    }
}
