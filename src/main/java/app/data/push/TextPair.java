/*
 * Two fixed strings held together as first and second.
 */
package app.data.push;

public class TextPair {
    public final String first;
    public final String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
