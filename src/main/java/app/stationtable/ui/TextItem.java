/*
 * A station table row carrying only text, shown with the station table text layout.
 */
package app.stationtable.ui;

import de.talnolor.android.stationtable.R;

public class TextItem implements StationTableItem {

    public final CharSequence text;

    public TextItem(CharSequence text) {
        this.text = text;
    }

    @Override
    public int layoutResId() {
        return R.layout.haf_view_stationtable_text;
    }
}
