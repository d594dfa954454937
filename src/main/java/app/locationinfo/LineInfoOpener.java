package app.locationinfo;

import app.screen.LineInfoFragment;
import b.a.u.delegate.HimProduct;

/**
 * The listener of the station's line status rows: a tapped line opens its line information.
 */
public final class LineInfoOpener implements LineStatusAdapter.LineStatusListener, LocationInfoFragment.LineStatusCallback {
    public final LocationInfoFragment fragment;

    public LineInfoOpener(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLineInfo(HimProduct product) {
        fragment.getScreenNavigation().showView(new LineInfoFragment(product), 7);
    }
}
