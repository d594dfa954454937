package app.core.context;

/**
 * Something that hands out a Context; DialRequestViewModel takes one and reads its
 * ContextProvider.
 */
public interface ContextSource {
}
