/*
 * Narrows a's method a to return V, and adds b, which takes the same pair plus a V.
 */
package u.z;

import u.c0.h;

public interface b_2<T, V> extends a<T, V> {
    @Override
    V a(T thisRef, h<?> property);

    void b(T thisRef, h<?> property, V value);
}
