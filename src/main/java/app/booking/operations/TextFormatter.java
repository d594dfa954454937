package app.booking.operations;

/**
 * Turns booking values into display texts. The boxed parameters admit null.
 */
public interface TextFormatter {

	String resolveText(String text);

	String formatCount(Integer count);

	String formatPair(Integer count, String name);

	String formatDuration(Integer duration);
}
