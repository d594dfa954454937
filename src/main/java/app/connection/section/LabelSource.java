/*
 * Adds a short or long label and a summary text to Group2.
 */
package app.connection.section;

import app.data.push.Group2;

public interface LabelSource extends Group2 {
    String getLabel(boolean longLabel);

    String getSummary();

}
