/*
 * Opens the full floor list when the more row is tapped. It builds a BottomSheetDialog, fills it
 * with a MellaRexBottomSheetContent bound to the view's view model and lifecycle owner, keeps the
 * dialog in view.mapSupport and shows it.
 */
package app.mellarex;

import android.view.View;

import de.talnolor.maps.mellarex.MellaRexBottomSheetContent;
import de.talnolor.maps.mellarex.MellaRexView;

public final class MoreButtonClickListener implements View.OnClickListener {
    public final MellaRexAdapter.ChooserHost host;

    public MoreButtonClickListener(MellaRexAdapter.ChooserHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host != null) {
            // The host must be a ChooserViewHost; the cast is how the listener reaches the view.
            MellaRexView view = ((ChooserViewHost)host).view;
            // Nothing opens until there is a view model holding a non-null floor list.
            if (view.viewModel == null || view.viewModel.floors.getValue() == null) return;
            view.mapSupport = new com.google.android.material.bottomsheet.BottomSheetDialog(view.getContext(), 0);

            MellaRexBottomSheetContent content = new MellaRexBottomSheetContent(view.getContext());
            // The EntryListenerHost lets a row tap in the sheet dismiss view.mapSupport and post
            // the selection.
            content.setup(view.viewModel, view.lifecycleOwner, new EntryListenerHost(view));
            view.mapSupport.setContentView(content);
            view.mapSupport.show();
        }
    }
}
