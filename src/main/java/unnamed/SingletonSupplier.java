package unnamed;

import u.y.b.Function0;
import u.y.c.Lambda;

/**
 * The five shared instances carry ids 0 to 4. Each id returns the a_4 field of a different class.
 */
public final class SingletonSupplier extends Lambda implements Function0 {
    /**
     * New instances are needed only for ids outside FIRST to FIFTH, and those throw on invoke.
     */
    public static final SingletonSupplier FIRST = new SingletonSupplier(0);
    public static final SingletonSupplier SECOND = new SingletonSupplier(1);
    public static final SingletonSupplier THIRD = new SingletonSupplier(2);
    public static final SingletonSupplier FOURTH = new SingletonSupplier(3);
    public static final SingletonSupplier FIFTH = new SingletonSupplier(4);
    public final int id;

    public SingletonSupplier(int id) {
        super(0);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Each case reads that class's b field before returning its a_4. Any other id throws
        // NullPointerException.
        switch (this.id) {
            case 0: {
                v.b.q.o instance = v.b.q.o.b;
                return v.b.q.o.a_4;
            }
            case 1: {
                v.b.q.m instance = v.b.q.m.b;
                return v.b.q.m.a_4;
            }
            case 2: {
                v.b.q.k instance = v.b.q.k.b_4;
                return v.b.q.k.a_4;
            }
            case 3: {
                v.b.q.n instance = v.b.q.n.b_4;
                return v.b.q.n.a_4;
            }
            case 4: {
                v.b.q.b_2 instance = v.b.q.b_2.b_4;
                return v.b.q.b_2.a_4;
            }
            default:
                throw null;
        }
    }
}
