package app.collection;

/**
 * Array helpers of SparseMap: the shared empty arrays, the capacity a grown array gets, and the
 * binary search over the sorted part [0, size) of a key array.
 */
public final class ArrayHelpers {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private ArrayHelpers() {
    }

    /** The number of 4-byte slots that fill an allocation of the smallest power-of-two size (less 12 bytes of header) holding need ints. */
    public static int capacityFor(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            int size = (1 << i) - 12;
            if (bytes <= size) {
                bytes = size;
                break;
            }
        }
        return bytes / 4;
    }

    /** The index of value in array[0, size), or the bitwise complement of its insertion point. */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
