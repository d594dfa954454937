/*
 * Maps int keys to objects using two parallel arrays kept sorted by key, so lookups are binary
 * searches over the first size slots. Removal only marks a value with the shared DELETED sentinel
 * and sets garbage; compact later squeezes those slots out. Every index-based accessor (size,
 * keyAt, valueAt) compacts first, so indices count live entries only. put can reuse a deleted slot
 * in place, and both put and append grow the arrays through ArrayHelpers.capacityFor when they are
 * full.
 */
package app.collection;

public class SparseMap<E> implements Cloneable {
    /**
     * Sentinel marking a removed entry; it is compared by reference, so only this exact object
     * marks a slot as removed.
     */
    public static final Object DELETED = new Object();
    /**
     * True while at least one slot holds DELETED; only compact clears it.
     */
    public boolean garbage = false;
    public int[] keys;
    /**
     * Count of used slots in keys and values, deleted ones included until compact runs; slots past
     * size hold stale data.
     */
    public int size;
    public Object[] values;

    public SparseMap() {
        this(10);
    }

    public SparseMap(int initialCapacity) {
        // A zero capacity uses the shared empty arrays from ArrayHelpers instead of allocating,
        // and the first insertion then grows them.
        if (initialCapacity == 0) {
            this.keys = ArrayHelpers.EMPTY_INTS;
            this.values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            int capacity = ArrayHelpers.capacityFor(initialCapacity);
            this.keys = new int[capacity];
            this.values = new Object[capacity];
        }
    }

    public void append(int mKey, E mValue) {
        // Keys must stay ascending, so a key not above the current last key (for keys {3, 7},
        // append(5) or append(7)) goes through put, which finds its place or overwrites.
        if (this.size != 0 && mKey <= this.keys[this.size - 1]) {
            put(mKey, mValue);
            return;
        }
        // Compacting first may free enough room to avoid growing the arrays.
        if (this.garbage && this.size >= this.keys.length) {
            compact();
        }
        int i = this.size;
        if (i >= this.keys.length) {
            int capacity = ArrayHelpers.capacityFor(i + 1);
            int[] newKeys = new int[capacity];
            Object[] newValues = new Object[capacity];
            // Whole old arrays are copied, not just size entries; slots past size carry stale data
            // that is overwritten before use.
            System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, newValues, 0, this.values.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        this.keys[i] = mKey;
        this.values[i] = mValue;
        this.size = i + 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SparseMap<E> clone() {
        try {
            SparseMap<E> sparseMap = (SparseMap<E>) super.clone();
            // super.clone copies fields only, so the arrays are cloned to keep the copy's inserts
            // and removals apart from this map; the stored values themselves are shared.
            sparseMap.keys = (int[]) this.keys.clone();
            sparseMap.values = (Object[]) this.values.clone();
            return sparseMap;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final void compact() {
        int n = this.size;
        int[] keyArray = this.keys;
        Object[] valueArray = this.values;
        int kept = 0;
        for (int i = 0; i < n; i++) {
            Object value = valueArray[i];
            if (value != DELETED) {
                // Each live entry moves down to the next free position, and the old value slot is
                // nulled so it no longer holds the reference; values {a, DELETED, c} become {a, c,
                // null} with size 2.
                if (i != kept) {
                    keyArray[kept] = keyArray[i];
                    valueArray[kept] = value;
                    valueArray[i] = null;
                }
                kept++;
            }
        }
        this.garbage = false;
        this.size = kept;
    }

    public E get(int mKey) {
        return get(mKey, null);
    }

    @SuppressWarnings("unchecked")
    public E get(int mKey, E valueIfNone) {
        // Only the first size keys are searched; a miss or a slot marked DELETED yields
        // valueIfNone, so the sentinel is never returned.
        int index = ArrayHelpers.binarySearch(this.keys, this.size, mKey);
        return (index < 0 || this.values[index] == DELETED) ? valueIfNone : (E) this.values[index];
    }

    public int keyAt(int index) {
        // Compacting first makes index count only live entries, so keyAt(i) pairs with valueAt(i)
        // and with size().
        if (this.garbage) {
            compact();
        }
        return this.keys[index];
    }

    public void put(int mKey, E mValue) {
        int index = ArrayHelpers.binarySearch(this.keys, this.size, mKey);
        if (index >= 0) {
            this.values[index] = mValue;
            return;
        }
        // a negative search result encodes the insertion point
        index ^= -1;
        // The insertion point lies between keys[index-1] and keys[index], and keys[index] is
        // larger than mKey, so reusing its deleted slot keeps keys sorted without shifting; keys
        // {2, 5 deleted, 9} with put(4) gives index 1 and stores 4 there.
        if (index < this.size && this.values[index] == DELETED) {
            this.keys[index] = mKey;
            this.values[index] = mValue;
            return;
        }
        if (this.garbage && this.size >= this.keys.length) {
            compact();
            // compact moves entries, so the insertion point must be searched again.
            index = ArrayHelpers.binarySearch(this.keys, this.size, mKey) ^ -1;
        }
        if (this.size >= this.keys.length) {
            int capacity = ArrayHelpers.capacityFor(this.size + 1);
            int[] newKeys = new int[capacity];
            Object[] newValues = new Object[capacity];
            System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, newValues, 0, this.values.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        // The tail shifts right by one to open index; when index equals size the new key is the
        // largest and nothing moves.
        if (this.size - index != 0) {
            System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
            System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
        }
        this.keys[index] = mKey;
        this.values[index] = mValue;
        this.size++;
    }

    public void remove(int mKey) {
        int index = ArrayHelpers.binarySearch(this.keys, this.size, mKey);
        // Removing an absent or already deleted key changes nothing; otherwise the slot stays
        // until compact, so get still finds the key but reports no value.
        if (index >= 0 && this.values[index] != DELETED) {
            this.values[index] = DELETED;
            this.garbage = true;
        }
    }

    public int size() {
        if (this.garbage) {
            compact();
        }
        return this.size;
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (this.garbage) {
            compact();
        }
        return (E) this.values[index];
    }

    @Override
    public String toString() {
        // size() compacts first, so the loop over this.size sees only live entries and keyAt and
        // valueAt do not shift indices mid-loop; 28 characters per entry only presizes the
        // builder.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.size * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            int keyAt = keyAt(i);
            stringBuilder.append(keyAt);
            stringBuilder.append('=');
            E valueAt = valueAt(i);
            // A map stored inside itself prints as a marker instead of recursing into toString
            // without end.
            if (valueAt != this) {
                stringBuilder.append(valueAt);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
