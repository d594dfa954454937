/*
 * Supplies a label string on demand through a single getter.
 */
package app.shortcuts;

public interface LabelProvider {

    String getLabel();
}
