package app.locationinfo;

import androidx.lifecycle.MutableLiveData;

import app.tariff.TariffListAdapter;

import de.talnolor.data.ExternalLink;

/**
 * The state of the INFO tab's tariff box, which TariffObserver sets for the selected station and
 * the box's views and click listeners read: whether the box, its list, its content button and its
 * bar show, the list's adapter, and the links of the button and the bar.
 */
public class TariffViews {

    public final MutableLiveData<Boolean> tariffVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> tariffListVisible = new MutableLiveData<>(false);
    public final MutableLiveData<TariffListAdapter> tariffContent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> contentButtonVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> barVisible = new MutableLiveData<>(false);
    public final MutableLiveData<ExternalLink> contentLink = new MutableLiveData<>();
    public final MutableLiveData<ExternalLink> barLink = new MutableLiveData<>();
}
