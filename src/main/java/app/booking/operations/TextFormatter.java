/*
 * Contract for resolving text and for formatting counts, prices and durations as strings.
 */
package app.booking.operations;

public interface TextFormatter {

	String resolveText(String text);

	String formatCount(Integer count);

	String formatPrice(Integer amount, String currency);

	String formatDuration(Integer duration);
}
