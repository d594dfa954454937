/*
 * A row of the station table; each row names its layout resource.
 */
package app.stationtable.ui;

public interface StationTableItem {

    int layoutResId();
}
