/*
 * Identifies a history item by a kind and a hash; two keys match when both are equal.
 */
package app.history.key;

public abstract class HistoryKey {
    public final int kind;

    public HistoryKey(int kind) {
        this.kind = kind;
    }

    public boolean matches(HistoryKey model) {
        return kind == model.kind &&
                getHashKey() == model.getHashKey();
    }

    public abstract long getHashKey();

}
