/*
 * Key of kind 0 whose hash is always 0.
 */
package app.history.key;

public class ZeroHistoryKey extends HistoryKey {
    @Override
    public long getHashKey() {
        return 0;
    }

    protected ZeroHistoryKey() {
        super(0);
    }

}
