/*
 * Binds an integer request option and its owning OptionUiBuilder to a progress snap listener that
 * is set up with a maximum and a starting progress.
 */
package app.ui.list;

import app.display.ProgressSnapListener;

import de.talnolor.data.request.options.model.IntRequestOption;

public class IntRangeOption extends ProgressSnapListener {
    public final OptionUiBuilder owner;
    public final IntRequestOption option;

    public IntRangeOption(OptionUiBuilder owner, int max, int initialProgress, IntRequestOption option) {
        super(max, initialProgress);
        this.owner = owner;
        this.option = option;
    }
}
