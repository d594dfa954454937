/*
 * Key made of a name and three integer parts, ordered and compared field by field. tag is a
 * mutable extra that takes no part in ordering, equality or hashing.
 */
package app.model;

public class ResourceKey implements Comparable {
    public final String name;
    public final int major;
    public final int minor;
    public final int patch;
    public Object tag;

    public ResourceKey(String name, int major, int minor, int patch) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public int compareTo(Object obj) {
        ResourceKey other = (ResourceKey)obj;
        // Orders by name first, then major, minor and patch. For example, "a/1/2/3" against
        // "a/1/4/0" returns 2 - 4 = -2, so it sorts first.
        return !this.name.equals(other.name)
                ? this.name.compareTo(other.name)
                : (this.major != other.major
                    ? this.major - other.major
                    : (this.minor != other.minor
                        ? this.minor - other.minor
                        : (this.patch - other.patch)));
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o != null && o instanceof ResourceKey) {
            ResourceKey other = (ResourceKey)o;
            return this.name.equals(other.name) && this.major == other.major && this.minor == other.minor && this.patch == other.patch;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Each step multiplies the running value by a part plus 37. For example, major = 1
        // multiplies by 38.
        int x = (this.name.hashCode() + 37) * 17;
        x = (this.major + 37) * x;
        x = (this.minor + 37) * x;
        x = (this.patch + 37) * x;
        return x;
    }

    public String toString() {
        // Joins the parts with slashes, e.g. "x/1/0/2".
        return this.name + "/" + this.major + "/" + this.minor + "/" + this.patch;
    }
}
