/*
 * Key of kind 7 hashed by number alone, so variant plays no part in matching.
 */
package app.history.key;

public class NumberHistoryKey extends HistoryKey {
    public int number;
    public int variant;

    public NumberHistoryKey(int number, int variant) {
        super(7);
        this.number = number;
        this.variant = variant;
    }

    @Override
    public long getHashKey() {
        return number;
    }
}
