package app.core.kidsapp.support;

import androidx.lifecycle.LiveData;

import java.util.List;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * The take-me-there items the kids' dial screens show, as the store holds them; the request and
 * the edit dial share one (SearchComponents.mapHelper).
 */
public class MapHelper {
    public final LiveData<List<RalneVikItem>> liveData = RalneVikStore.getInstance().getAllLive();
}
