package app.core.data;

/**
 * One of the info texts a matched journey carries (MatchingJourney.getInfoTexts); no caller reads
 * a member of it yet.
 */
public interface InfoText {
}
