/*
 * Captures the name and the X() set of a d so that X() can return that same set later.
 */
package s.c.a.c.o.x;

import java.util.Set;

import s.c.a.c.o.c;

public final class w3 implements c {
    public final String f;
    public final Set<?> g;

    public w3(c source) {
        // Throws ClassCastException unless source is a d.
        d itemHolder = (d) source;
        String name = itemHolder.g;
        Set<?> set = itemHolder.X();
        this.f = name;
        this.g = set;
    }

    @Override
    public final Set<?> X() {
        return this.g;
    }
}
