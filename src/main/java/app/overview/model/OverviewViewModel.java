/*
 * Holds an overview screen's inputs: a profile, settings and connection request parameters, all
 * fixed at construction. It exposes LiveData fields for a title, a subtitle, one-shot connection
 * requests and one-shot loading flags.
 */
package app.overview.model;

import app.binding.SingleEvent;
import app.conn.search.ConnectionRequestParams;
import app.core.storage.profile.Profile;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OverviewViewModel extends ViewModel {
    public final Profile request;
    public final AppSettings settings;
    public final ConnectionRequestParams connection;
    public MutableLiveData<CharSequence> title;
    public MutableLiveData<CharSequence> subtitle;
    /**
     * Both event streams are created here with no value, so observers receive nothing until
     * something posts to them.
     */
    public final MutableLiveData<SingleEvent<ConnectionRequestParams>> connections;
    public final MutableLiveData<SingleEvent<Boolean>> loading;

    public OverviewViewModel(Profile request, AppSettings settings, ConnectionRequestParams connection) {
        this.connections = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.request = request;
        this.settings = settings;
        this.connection = connection;
    }
}
