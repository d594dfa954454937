/*
 * Stores close details into a v_2 so that its later stream errors report the closed channel.
 */
package s.c.a.c.o.x;

public final class w_2 implements c0 {
    public final v_2 a;

    public w_2(v_2 stream) {
        this.a = stream;
    }

    @Override
    public final void a(k channelCloseInfo) {
        this.a.g = channelCloseInfo;
    }
}
