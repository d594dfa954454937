package app.options.via;

import app.conn.search.ConnectionRequestParams;
import app.navigation.TalnolorConfig;

import de.talnolor.data.Location;
import de.talnolor.ui.view.ViaListView;

import androidx.lifecycle.Observer;

/**
 * Mirrors params.viaStations into the anti-via list: one row per configured anti-via slot,
 * showing the location name and delete button only where a location is set.
 */
public final class ViaInputBinder implements Observer {
    public final ViaOptionsUi optionsUi;
    public final ViaListView viaList;

    public ViaInputBinder(ViaOptionsUi viaOptionsUi, ViaListView viaListView) {
        this.optionsUi = viaOptionsUi;
        this.viaList = viaListView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ViaListView viaListView = this.viaList;
        ConnectionRequestParams connectionRequestParams = (ConnectionRequestParams) obj;
        if (connectionRequestParams != null && viaListView != null) {
            // viaStations must hold at least getAntiViaCount() entries, or indexing throws.
            for (int i = 0; i < TalnolorConfig.instance.getAntiViaCount(); i++) {
                Location[] locationArr = connectionRequestParams.viaStations;
                int hasLocation = locationArr[i] != null ? 1 : 0;
                viaListView.setViaInputText(i, hasLocation != 0 ? locationArr[i].getName() : null);
                viaListView.setViaDeleteVisibility(i, hasLocation != 0 ? 0 : 8);
            }
        }
    }
}
