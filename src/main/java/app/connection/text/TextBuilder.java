package app.connection.text;

/**
 * Marks what an alternatives item builds its alternatives text with (FrequencyTextBuilder).
 */
public interface TextBuilder {
}
