/*
 * Compares objects by their toString text so that runs of digits count by their numeric value.
 * Each string is cut into chunks by getChunk, and the loop walks both strings chunk by chunk. The
 * first chunk pair that differs decides the result.
 */
package app.sort;

import app.coroutine.util.CoroutineUtils;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<Object> {
    @Override
    public int compare(Object first, Object second) {
        String text = first.toString();
        String otherText = second.toString();
        int length = text.length();
        int otherLength = otherText.length();
        int index = 0;
        int otherIndex = 0;
        while (index < length && otherIndex < otherLength) {
            String chunk = CoroutineUtils.getChunk(text, length, index);
            String otherChunk = CoroutineUtils.getChunk(otherText, otherLength, otherIndex);
            index += chunk.length();
            otherIndex += otherChunk.length();
            // Digit chunks are compared by their numeric value, all others as text.
            if (CoroutineUtils.isDigit(chunk.charAt(0)) && CoroutineUtils.isDigit(otherChunk.charAt(0))) {
                // Both parsed values are non-negative, so the subtraction cannot overflow. Digit
                // runs too long for an int make parseInt throw. Leading zeros compare equal here,
                // for example 07 and 7.
                int difference = Integer.parseInt(chunk) - Integer.parseInt(otherChunk);
                if (difference != 0) {
                    return difference;
                }
            } else {
                int result = CoroutineUtils.compareStrings(chunk, otherChunk);
                if (result != 0) {
                    return result;
                }
            }
        }
        // When every compared chunk is equal, the shorter text sorts first. For example, "a1"
        // sorts before "a1b", and "7" before "07".
        return length - otherLength;
    }
}
