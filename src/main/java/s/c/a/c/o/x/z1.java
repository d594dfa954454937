/*
 * Declares a binder interface type that adds no methods to IInterface.
 */
package s.c.a.c.o.x;

import android.os.IInterface;

public interface z1 extends IInterface {
}
