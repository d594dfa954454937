package app.options.via;

import app.conn.search.ConnectionRequestParams;
import app.navigation.TalnolorConfig;

import de.talnolor.data.Location;
import de.talnolor.ui.view.ViaListView;

import androidx.lifecycle.Observer;

/**
 * Mirrors vias and viaDurations into the via list; a row without a location shows no
 * delete button, a disabled duration field and duration 0.
 */
public final class ViaValueBinder implements Observer {
    public final ViaOptionsUi optionsUi;
    public final ViaListView viaList;

    public ViaValueBinder(ViaOptionsUi viaOptionsUi, ViaListView viaListView) {
        this.optionsUi = viaOptionsUi;
        this.viaList = viaListView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ViaListView viaListView = this.viaList;
        ConnectionRequestParams connectionRequestParams = (ConnectionRequestParams) obj;
        if (connectionRequestParams != null) {
            // vias and viaDurations must each hold at least getMaxVias() entries.
            for (int i = 0; i < TalnolorConfig.instance.getMaxVias(); i++) {
                Location[] locationArr = connectionRequestParams.vias;
                boolean hasLocation = locationArr[i] != null;
                viaListView.setViaInputText(i, hasLocation ? locationArr[i].getName() : null);
                viaListView.setViaDeleteVisibility(i, hasLocation ? 0 : 8);
                viaListView.setDurationEnabled(i, hasLocation);
                viaListView.setDurationValue(i, hasLocation ? connectionRequestParams.viaDurations[i] : 0);
            }
        }
    }
}
