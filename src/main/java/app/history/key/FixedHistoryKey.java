/*
 * Key of kind 6 with a constant hash, so such keys always match each other.
 */
package app.history.key;

public class FixedHistoryKey extends HistoryKey {
    public FixedHistoryKey() {
        super(6);
    }

    @Override
    public long getHashKey() {
        return 1917069454;
    }
}
