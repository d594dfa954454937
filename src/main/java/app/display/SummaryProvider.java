/*
 * Supplies display text on demand; ConnectionOptionsSummary implements it.
 */
package app.display;

public interface SummaryProvider {

    String getSummary();

}
